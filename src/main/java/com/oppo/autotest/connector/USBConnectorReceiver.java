/*
 * Maps two broadcast actions to service control: START_CMD starts and STOP_CMD stops the service
 * addressed by the same action-string intent. Any other action does nothing.
 */
package com.oppo.autotest.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import static com.oppo.autotest.constants.Constants.START_CMD;
import static com.oppo.autotest.constants.Constants.STOP_CMD;

public class USBConnectorReceiver extends BroadcastReceiver {

    private final static String TAG = "USBConnectorReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceiver : intent " + action);
        // Start and stop use an identical intent, so stopService targets the service that
        // startService launched.
        Intent intent_start = new Intent("com.oppo.auotestserver");
        if (action.equals(START_CMD)) {
            context.startService(intent_start);
        } else if (action.equals(STOP_CMD)) {
            context.stopService(intent_start);
        }
    }

}
