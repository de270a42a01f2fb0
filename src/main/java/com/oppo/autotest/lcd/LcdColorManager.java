/*
 * Turns LCD test commands into intents. START launches the color test activity by its action name,
 * each color or pattern command broadcasts LCD_TEST_SHOW_COLOR with a type and a color, and EXIT
 * broadcasts LCD_TEST_EXIT. Every command, including unknown ones, is answered with success=true
 * and no data. A broadcast is acted on only if LcdColorTestActivity has been created and
 * registered its receiver.
 */
package com.oppo.autotest.lcd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.*;
import static com.oppo.autotest.constants.Constants.*;

public class LcdColorManager extends CommandExcutor {

    private static final String TAG = "LcdColorManager";

    public LcdColorManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        ResponseResult result = new ResponseResult();
        // Success is set before dispatch, so it does not reflect whether any activity received the
        // broadcast.
        result.success = true;
        result.responseData = null;

        switch (lastRequest.getCmdType()) {
        case FM_AT_LCD_TEST_START:
            startLcdColorTest();
            break;
        case FM_AT_COLOR_RED:
            showLcdColor(result, LCD_COLOR_TYPE_PURE, Color.RED);
            break;
        case FM_AT_COLOR_GREEN:
            showLcdColor(result, LCD_COLOR_TYPE_PURE, Color.GREEN);
            break;
        case FM_AT_COLOR_BLUE:
            showLcdColor(result, LCD_COLOR_TYPE_PURE, Color.BLUE);
            break;
        case FM_AT_COLOR_WHITE:
            showLcdColor(result, LCD_COLOR_TYPE_PURE, Color.WHITE);
            break;
        case FM_AT_COLOR_BLACK:
            showLcdColor(result, LCD_COLOR_TYPE_PURE, Color.BLACK);
            break;
        case FM_AT_COLOR_EXIT:
            stopLcdColorTest();
            break;
        case FM_AT_COLOR_MIX:
            // The color 0 is ignored for mix and picture types, because the activity picks the
            // pattern from the type alone.
            showLcdColor(result, LCD_COLOR_TYPE_MIX, 0);
            break;
        case FM_AT_GREY_PICTURE:
            showLcdColor(result, LCD_COLOR_TYPE_PICTURE, 0);
            break;
        case FM_AT_GREY_PICTURE_VERTICAL:
            showLcdColor(result, LCD_COLOR_TYPE_PICTURE_VERTICAL, 0);
            break;
        default:
            break;
        }
        sendResponse(result);
    }

    private void showLcdColor(ResponseResult result, int type, int color) {
        // Both extras are always sent, and the receiver falls back to defaults only when one is
        // missing.
        Intent lcdtest = new Intent(LCD_TEST_SHOW_COLOR);
        lcdtest.putExtra(LCD_COLOR_TYPE, type);
        lcdtest.putExtra(LCD_COLOR_KEY, color);
        mContext.sendBroadcast(lcdtest);
        Log.d(TAG, "TYPE :" + type + " color :" + color);
    }

    private void startLcdColorTest() {
        Intent startLcd = new Intent("com.oppo.autotest.lcdcolortest.start");
        // needed when starting an activity from a non-activity context
        startLcd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(startLcd);
    }

    /**
     * The activity finishes on this broadcast; nothing happens if it is not running.
     */
    private void stopLcdColorTest() {
        Intent stopLcd = new Intent(LCD_TEST_EXIT);
        mContext.sendBroadcast(stopLcd);
    }
}
