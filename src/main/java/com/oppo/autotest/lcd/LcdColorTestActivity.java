package com.oppo.autotest.lcd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oppo.autotest.R;

public class LcdColorTestActivity extends Activity {
    private static final String TAG = "LcdColorTestActivity";

    private View mBottomView;

    private View mMiddleView;

    private View mTopView;

    private static final int MAXIMUM_BACKLIGHT = 255;

    private int mOldBrightness = MAXIMUM_BACKLIGHT;

    private PowerManager pm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lcd_color_test);
        mTopView = findViewById(R.id.color_top);
        mMiddleView = findViewById(R.id.color_middle);
        mBottomView = findViewById(R.id.color_bottom);
        Log.d(TAG, "LcdColorTestActivity : ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.oppo.autotest.lcdcolortest.stop");
        intentFilter.addAction("com.oppo.autotest.lcdcolortest");
        registerReceiver(receiver, intentFilter);

        pm = (PowerManager) getSystemService(POWER_SERVICE);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive action" + action);
            if ("com.oppo.autotest.lcdcolortest.stop".equals(action)) {
                finish();
            } else if ("com.oppo.autotest.lcdcolortest".equals(action)) {
                int type = intent.getIntExtra("color_type", 3);
                int color = intent.getIntExtra("color_key", Color.BLACK);
                showColow(type, color);
            }
        }
    };

    /**
     * Shows the test pattern of the given type; any type other than 1, 2 or 4
     * fills the top view with the given color.
     */
    private void showColow(int type, int color) {

        if (type == 1) {
            mTopView.setVisibility(View.VISIBLE);
            mMiddleView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);

            mTopView.setBackgroundColor(Color.RED);
            mMiddleView.setBackgroundColor(Color.GREEN);
            mBottomView.setBackgroundColor(Color.BLUE);
        } else if (type == 2) {
            mTopView.setVisibility(View.VISIBLE);
            mMiddleView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mTopView.setBackgroundResource(R.drawable.grey_scale);
        }else if(type == 4){
            mTopView.setVisibility(View.VISIBLE);
            mMiddleView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mTopView.setBackgroundResource(R.drawable.grey_scale_vertical);
        } else {
            mTopView.setVisibility(View.VISIBLE);
            mMiddleView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mTopView.setBackgroundColor(color);
        }
    }

    private void fetchOldBrightness() {
        mOldBrightness = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchOldBrightness();
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MAXIMUM_BACKLIGHT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mOldBrightness);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
