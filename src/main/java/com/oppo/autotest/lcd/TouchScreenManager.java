/*
 * Maps four touch-screen commands to intents. Draw-test start launches the activity for the
 * TOUCH_SCREEN_START action, and draw-test exit broadcasts TOUCH_SCREEN_STOP. Panel autotest
 * launches TouchPanelAutoTest, and its exit broadcasts TOUCH_PANEL_AUTO_EXIT, which that activity
 * handles by finishing. Each known command replies with success; unknown ones still get a response
 * with success as constructed.
 */
package com.oppo.autotest.lcd;

import android.content.Context;
import android.content.Intent;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.*;
import static com.oppo.autotest.constants.Constants.*;

public class TouchScreenManager extends CommandExcutor {

    public TouchScreenManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        ResponseResult result = new ResponseResult();

        switch (lastRequest.getCmdType()) {
        case FM_AT_DRAW_TEST_START: // for touch screen show
        {
            Intent intent = new Intent(TOUCH_SCREEN_START);
            // A new task is needed to start an activity from this context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            result.success = true;
            break;
        }
        case FM_AT_DRAW_TEST_EXIT: {
            Intent intent = new Intent(TOUCH_SCREEN_STOP);
            // Success means only that the broadcast was sent, not that a running activity received
            // it.
            mContext.sendBroadcast(intent);
            result.success = true;
            break;
        }
        case FM_AT_TOUCHPANEL_AUTOTEST: {
            Intent intent = new Intent();
            intent.setClass(mContext, TouchPanelAutoTest.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            result.success = true;
            break;
        }
        case FM_AT_TOUCHPANEL_AUTOTEST_EXIT: {
            Intent intent = new Intent(TOUCH_PANEL_AUTO_EXIT);
            mContext.sendBroadcast(intent);
            result.success = true;
            break;
        }
        default:
            break;
        }
        sendResponse(result);
    }
}
