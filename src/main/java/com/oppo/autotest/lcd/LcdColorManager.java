package com.oppo.autotest.lcd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.*;

public class LcdColorManager extends CommandExcutor {

    private static final String TAG = "LcdColorManager";

    public LcdColorManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        ResponseResult result = new ResponseResult();
        result.success = true;
        result.responseData = null;

        switch (lastRequest.getCmdType()) {
        case FM_AT_LCD_TEST_START:
            startLcdColorTest();
            break;
        case FM_AT_COLOR_RED:
            showLcdColor(result, 3, Color.RED);
            break;
        case FM_AT_COLOR_GREEN:
            showLcdColor(result, 3, Color.GREEN);
            break;
        case FM_AT_COLOR_BLUE:
            showLcdColor(result, 3, Color.BLUE);
            break;
        case FM_AT_COLOR_WHITE:
            showLcdColor(result, 3, Color.WHITE);
            break;
        case FM_AT_COLOR_BLACK:
            showLcdColor(result, 3, Color.BLACK);
            break;
        case FM_AT_COLOR_EXIT:
            stopLcdColorTest();
            break;
        case FM_AT_COLOR_MIX:
            showLcdColor(result, 1, 0);
            break;
        case FM_AT_GREY_PICTURE:
            showLcdColor(result, 2, 0);
            break;
        case FM_AT_GREY_PICTURE_VERTICAL:
            showLcdColor(result, 4, 0);
            break;
        default:
            break;
        }
        sendResponse(result);
    }

    private void showLcdColor(ResponseResult result, int type, int color) {
        Intent lcdtest = new Intent("com.oppo.autotest.lcdcolortest");
        lcdtest.putExtra("color_type", type);
        lcdtest.putExtra("color_key", color);
        mContext.sendBroadcast(lcdtest);
        Log.d(TAG, "TYPE :" + type + " color :" + color);
    }

    private void startLcdColorTest() {
        Intent startLcd = new Intent("com.oppo.autotest.lcdcolortest.start");
        // needed when starting an activity from a non-activity context
        startLcd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(startLcd);
    }

    private void stopLcdColorTest() {
        Intent startLcd = new Intent("com.oppo.autotest.lcdcolortest.stop");
        mContext.sendBroadcast(startLcd);
    }
}
