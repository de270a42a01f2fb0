package com.oppo.autotest.lcd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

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
        case 18:
            startLcdColorTest();
            break;
        case 19:
            showLcdColor(result, 3, Color.RED);
            break;
        case 20:
            showLcdColor(result, 3, Color.GREEN);
            break;
        case 21:
            showLcdColor(result, 3, Color.BLUE);
            break;
        case 22:
            showLcdColor(result, 3, Color.WHITE);
            break;
        case 23:
            showLcdColor(result, 3, Color.BLACK);
            break;
        case 24:
            stopLcdColorTest();
            break;
        case 27:
            showLcdColor(result, 1, 0);
            break;
        case 29:
            showLcdColor(result, 2, 0);
            break;
        case 30:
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
