/*
 * Shows a black full-screen view that draws each touch gesture as a white line, and closes when
 * the TOUCH_SCREEN_STOP broadcast arrives. The receiver is registered in onCreate and unregistered
 * in onDestroy, so it lives as long as the activity.
 */
package com.oppo.autotest.lcd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import static com.oppo.autotest.constants.Constants.TOUCH_SCREEN_STOP;

/**
 * Draw test: a full-screen view that draws the finger's path; closes on the stop broadcast.
 */
public class TouchScreenTestActivity extends Activity {

    private static final String TAG = "TouchScreenTestActivity";

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive action" + intent.getAction());
            // Any broadcast that reaches this receiver ends the activity; the filter admits only
            // TOUCH_SCREEN_STOP.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android refuses the no-title feature once content has been set, so this must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new DrawView(this));
        registerReceiver(receiver, new IntentFilter(TOUCH_SCREEN_STOP));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    static class DrawView extends View {
        /**
         * One Path holds every stroke drawn so far; it is never reset, so earlier strokes stay on
         * screen.
         */
        final Path path = new Path();
        private final Paint paint = new Paint();

        DrawView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A down event starts a new stroke without a connecting line; every other action, up
            // included, extends the current stroke to the event's point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Consuming the down event is what makes the view receive the rest of the gesture.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
