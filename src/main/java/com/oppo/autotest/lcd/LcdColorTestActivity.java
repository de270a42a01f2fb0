/*
 * Full-screen activity that shows LCD test patterns in three stacked views: color_top,
 * color_middle and color_bottom. A receiver registered in onCreate finishes the activity on
 * LCD_TEST_EXIT and redraws on LCD_TEST_SHOW_COLOR, using the type and color extras. While
 * resumed, the system screen brightness is forced to 255; the value read just before that is
 * written back on pause.
 */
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

import static com.oppo.autotest.constants.Constants.*;

public class LcdColorTestActivity extends Activity {
    private static final String TAG = "LcdColorTestActivity";

    private View mBottomView;

    private View mMiddleView;

    private View mTopView;

    /**
     * 255 is the top of the SCREEN_BRIGHTNESS setting range.
     */
    private static final int MAXIMUM_BACKLIGHT = 255;

    /**
     * Starts at 255 and is overwritten on every resume; if the setting is missing, -1 is stored
     * and later written back by onPause.
     */
    private int mOldBrightness = MAXIMUM_BACKLIGHT;

    private PowerManager pm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, so this line must stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lcd_color_test);
        mTopView = findViewById(R.id.color_top);
        mMiddleView = findViewById(R.id.color_middle);
        mBottomView = findViewById(R.id.color_bottom);
        Log.d(TAG, "LcdColorTestActivity : ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LCD_TEST_EXIT);
        intentFilter.addAction(LCD_TEST_SHOW_COLOR);
        // Unregistered only in onDestroy, so patterns keep changing while the activity is paused.
        registerReceiver(receiver, intentFilter);

        pm = (PowerManager) getSystemService(POWER_SERVICE);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive action" + action);
            if (LCD_TEST_EXIT.equals(action)) {
                finish();
            } else if (LCD_TEST_SHOW_COLOR.equals(action)) {
                // A missing type falls back to a pure color, and a missing color falls back to
                // black.
                int type = intent.getIntExtra(LCD_COLOR_TYPE, LCD_COLOR_TYPE_PURE);
                int color = intent.getIntExtra(LCD_COLOR_KEY, Color.BLACK);
                showColor(type, color);
            }
        }
    };

    /**
     * Shows the test pattern of the given type; any type other than MIX, PICTURE or PICTURE_VERTICAL
     * fills the top view with the given color.
     */
    private void showColor(int type, int color) {

        // Mix mode shows three bands, red over green over blue.
        if (type == LCD_COLOR_TYPE_MIX) {
            mTopView.setVisibility(View.VISIBLE);
            mMiddleView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);

            mTopView.setBackgroundColor(Color.RED);
            mMiddleView.setBackgroundColor(Color.GREEN);
            mBottomView.setBackgroundColor(Color.BLUE);
        } else if (type == LCD_COLOR_TYPE_PICTURE) {
            mTopView.setVisibility(View.VISIBLE);
            mMiddleView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mTopView.setBackgroundResource(R.drawable.grey_scale);
        }else if(type == LCD_COLOR_TYPE_PICTURE_VERTICAL){
            mTopView.setVisibility(View.VISIBLE);
            mMiddleView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mTopView.setBackgroundResource(R.drawable.grey_scale_vertical);
        } else {
            // A pure color hides the lower two views, so the top view fills the layout with the
            // given color.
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
        // The current brightness is read before being overwritten, so onPause restores the value
        // from before the test rather than 255.
        fetchOldBrightness();
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MAXIMUM_BACKLIGHT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restores the brightness saved in the most recent onResume.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mOldBrightness);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
