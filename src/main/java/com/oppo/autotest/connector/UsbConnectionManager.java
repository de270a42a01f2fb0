/*
 * On the disconnect command, turns the ADB setting off and stops the service addressed by the same
 * action string the receiver uses, then sends a response. Any other code only sends the response.
 */
package com.oppo.autotest.connector;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.FM_AT_DISCONNECTED_USB;

public class UsbConnectionManager extends CommandExcutor {

    /**
     * This private field hides the inherited mContext; the constructor sets both to the same
     * context.
     */
    private Context mContext = null;

    private static final String TAG = "USBConnectionManager";

    public UsbConnectionManager(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void doCommand() {
        ResponseResult response = new ResponseResult();
        switch (lastRequest.getCmdType()) {
            case FM_AT_DISCONNECTED_USB:
                // The setting is written before the service stop is requested.
                Settings.Secure.putInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
                Log.i(TAG, "stop autotestserver service");
                Intent intent = new Intent("com.oppo.auotestserver");
                mContext.stopService(intent);
                break;
            default:
                break;
        }
        // No branch here sets success, so the response keeps the value ResponseResult starts with.
        sendResponse(response);
    }
}
