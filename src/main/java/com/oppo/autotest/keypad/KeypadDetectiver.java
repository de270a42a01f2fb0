/*
 * Activity that records which keys are pressed during the keypad test. On resume it clears earlier
 * input and broadcasts a key-lock-mode request for power/home mode. Each key-down adds the code to
 * a set, rewrites the static keyPressed array from that set, and shows the codes on screen. A
 * KEY_PAD_TEST_FINISHED broadcast switches the lock mode back to normal and finishes the activity.
 * KeypadManager reads keyPressed while holding the array's own lock, which onKeyDown also takes.
 */
package com.oppo.autotest.keypad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.ServiceManager;
import android.util.Log;
import android.view.IWindowManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.HashSet;

import static com.oppo.autotest.constants.Constants.KEY_PAD_TEST_FINISHED;

public class KeypadDetectiver extends Activity {
    private static final String TAG = "KeypadDetectiver";

    /**
     * Static so KeypadManager can snapshot it. It holds up to 10 distinct key codes, and unused
     * slots stay 0 after a reset.
     */
    public static int[] keyPressed = new int[10];

    private PowerManager.WakeLock wl;

    PowerManager pm;

    TextView tv;

    private static final String ProcessName = "com.oppo.autotest";

    private static final String ACTION_MODE_LOCK = "com.oppo.intent.action.KEY_LOCK_MODE";

    private static final int KEY_LOCK_MODE_NORMAL = 0;
    private static final int KEY_LOCK_MODE_POWER = 1;
    private static final int KEY_LOCK_MODE_POWER_HOME = 2;

    /**
     * Six keys, used only for its length in onKeyDown.
     */
    private static final int[] mTestKeys = {
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_HOME,
            KeyEvent.KEYCODE_BACK,
            KeyEvent.KEYCODE_POWER,
            KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_VOLUME_UP
    };

    private int count = 0;
    private IntentFilter intentFilter = new IntentFilter();

    private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(KEY_PAD_TEST_FINISHED)) {
				// maybe command to finish
				Log.i(TAG, "rec KEY_PAD_TEST_FINISHED");
				// Restores normal key handling before the activity goes away.
				setEngineMode(false);
				finish();
		    }
		}
	};

    private Handler mH = new Handler();

    private HandlerThread mHandlerThread;

    private HashSet<Integer> mKeySet = new HashSet<Integer>();

    private IWindowManager mWindowManager;

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        // Clearing both the set and the array keeps keys from an earlier session out of the next
        // report.
        mKeySet.clear(); // clear to avoid last odd input
        resetKeyState();
        try {
            setEngineMode(true);
            Log.e(TAG, "setEngineeringMode(true)");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Key event test");

        tv = new TextView(this);
        setContentView(tv);
        resetKeyState();

        intentFilter.addAction(KEY_PAD_TEST_FINISHED);
        // Registered here and unregistered in onDestroy, so a finish broadcast is handled even
        // while the activity is paused.
        registerReceiver(receiver, intentFilter);

        pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Keeps the screen on, dimmed, for the activity's whole lifetime; it is released in
        // onDestroy.
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        wl.acquire();

        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();

        mWindowManager = IWindowManager.Stub.asInterface(ServiceManager
                .checkService(Context.WINDOW_SERVICE));
    }

    private void resetKeyState() {
        // Zeroes every slot, so the static array reports no keys until new presses arrive.
        for (int i = 0; i < keyPressed.length; i++)
            keyPressed[i] = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        unregisterReceiver(receiver);
        wl.release();
        mHandlerThread.quit();
    }

    /**
     * Sends the same lock-mode broadcast for this process in both cases: mode 2 (power and home)
     * when true, mode 0 (normal) when false. Any exception is silently ignored.
     */
    public void setEngineMode(boolean state) {
        try {
            if (state) {
                Intent intent = new Intent(ACTION_MODE_LOCK);
                intent.putExtra("KeyLockMode", KEY_LOCK_MODE_POWER_HOME);
                intent.putExtra("ProcessName", ProcessName);
                this.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(ACTION_MODE_LOCK);
                intent.putExtra("KeyLockMode", KEY_LOCK_MODE_NORMAL);
                intent.putExtra("ProcessName", ProcessName);
                this.sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The HashSet drops repeated presses of the same key.
        mKeySet.add(keyCode);
        Log.i(TAG, "onKeyEvent [" + keyCode + "]");
        String msg = "";
        int j = 0;
        // Rewrites the array from index 0 in HashSet iteration order, not press order. Keys beyond
        // the tenth distinct one appear in the text but not in the array.
        synchronized (keyPressed) {
            for (int i : mKeySet) {
                msg += "keycode" + i + "\n";
                if (j < keyPressed.length)
                    keyPressed[j++] = i;
            }
        }
        tv.setText(msg);
        if (mKeySet.size() == mTestKeys.length) {
        }
        // Returning true consumes every key-down, so keys such as back do not act on the activity.
        return true;
    }
}
