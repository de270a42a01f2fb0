/*
 * Activity that runs the touch-panel raw-data test in an external app and shows the result.
 * onCreate starts that app's RawDataTest activity with fixed extras, plus an iniformat extra read
 * from a proc file when that file yields text. The android.intent.action.goodix result broadcast
 * is sent through myHandler, which paints PASS or FAIL. A TOUCH_PANEL_AUTO_EXIT broadcast finishes
 * the activity.
 */
package com.oppo.autotest.lcd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.oppo.autotest.R;

import java.io.BufferedReader;
import java.io.FileReader;

import static com.oppo.autotest.constants.Constants.TOUCH_PANEL_AUTO_EXIT;

public class TouchPanelAutoTest extends Activity {

	private static final String TAG = "TouchPanelAutoTest";

	private static final int DRAW_MSG = 1;

	private TextView tx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touchpanelautotest);
		tx = findViewById(R.id.txt);
		tx.setText("Plase don`t touch,Testing...");
		IntentFilter mTpTestFilter = new IntentFilter();
		mTpTestFilter.addAction("android.intent.action.goodix");
		registerReceiver(mTptestReceiver, mTpTestFilter);

		IntentFilter mTouchScreenExitFilter = new IntentFilter();
		mTouchScreenExitFilter
				.addAction(TOUCH_PANEL_AUTO_EXIT);
		// The same receiver handles both the result broadcast and the exit broadcast.
		registerReceiver(mTptestReceiver, mTouchScreenExitFilter);

		Intent intentAction = new Intent();
		ComponentName comp = new ComponentName("com.goodix.rawdata",
				"com.goodix.rawdata.RawDataTest");
		intentAction.setComponent(comp);
		// Fixed extras for the external test: command 1, frequences 1, and finish automatically,
		// including on success.
		intentAction.putExtra("command", 1);
		intentAction.putExtra("frequences", 1);
		intentAction.putExtra("autofinish", true);
		intentAction.putExtra("successfinish", true);
		String iniformat = getInitSensorId();
		Log.d("tester", "iniformat1 = " + iniformat);
		// The iniformat extra is added only when the proc file was read and held text after
		// trimming.
		if (!TextUtils.isEmpty(iniformat)) {
			intentAction.putExtra("iniformat", iniformat);
		}
		startActivity(intentAction);
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		unregisterReceiver(mTptestReceiver);
		super.onDestroy();
	}

	public String getInitSensorId() {
		// Reads the whole file in 1024-char chunks and returns it trimmed. Any exception is logged
		// and gives an empty string.
		String firDir = "/proc/touchpanel/glove_mode_check";
		try (FileReader localFileReader = new FileReader(firDir);
				BufferedReader localBufferedReader = new BufferedReader(
						localFileReader, 1024)) {
			char[] buf = new char[1024];
			StringBuffer bs = new StringBuffer();
			int mCount = 0;
			while (true) {
				mCount = localBufferedReader.read(buf);
				if (-1 == mCount)
					break;
				bs.append(buf, 0, mCount);
			}
			return bs.toString().trim();
		} catch (Exception e) {
			Log.e("test_getModemVersion", "file error", e);
		}
		return "";
	}

	BroadcastReceiver mTptestReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(TAG, "Receice Broadcast: android.intent.action.goodix"
					+ " action=" + action);
			if ("android.intent.action.goodix".equals(action)) {
				// Only a testResult of 0 counts as a pass; a missing extra defaults to -1, which
				// shows FAIL.
				int testResult = intent.getIntExtra("testResult", -1);
				Log.d(TAG,
						"Receice Broadcast: android.intent.action.goodix"
								+ " testResult=" + testResult);
				Message msg = new Message();
				msg.what = DRAW_MSG;
				if (testResult == 0) {
					msg.arg1 = 0;
				} else {
					msg.arg1 = 1;
				}
				// Passes the result through myHandler, which paints the text on the looper of the
				// thread that created the activity.
				myHandler.sendMessage(msg);
			}else if (TOUCH_PANEL_AUTO_EXIT.equals(action)){
				finish();
			}
		}
	};

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 is 0 for pass and 1 for any other result.
			if (msg.arg1 == 0) {
				tx.setTextColor(Color.GREEN);
				tx.setText("PASS!!!");
			} else {
				tx.setTextColor(Color.RED);
				tx.setText("FAIL!!!");
			}
		}
	};
}
