package com.oppo.autotest.lcd;

import android.content.Context;
import android.content.Intent;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

public class TouchScreenManager extends CommandExcutor {

    public TouchScreenManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        ResponseResult result = new ResponseResult();

        switch (lastRequest.getCmdType()) {
        case 16: // for touch screen show
        {
            Intent intent = new Intent("com.oppo.autotest.touchscreen.start");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            result.success = true;
            break;
        }
        case 17: {
            Intent intent = new Intent("com.oppo.autotest.touchscreen.stop");
            mContext.sendBroadcast(intent);
            result.success = true;
            break;
        }
        case 28: {
            Intent intent = new Intent();
            intent.setClass(mContext, TouchPanelAutoTest.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            result.success = true;
            break;
        }
        case 31: {
            Intent intent = new Intent("com.oppo.autotest.touchScreenExit");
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
