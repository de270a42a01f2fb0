/*
 * Places or ends a voice call on command. One code dials the DEFAULT_NUM constant through the
 * telephony binder, and the other ends the current call through TelecomManager. Success starts
 * true and drops to false when the call throws one of the caught exceptions.
 */
package com.oppo.autotest.communication;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telecom.TelecomManager;

import com.android.internal.telephony.ITelephony;
import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.FM_AT_3GCALL_10010;
import static com.oppo.autotest.constants.Command.FM_AT_3GCALL_END;
import static com.oppo.autotest.constants.Constants.DEFAULT_NUM;

public class CommunicationManager extends CommandExcutor {

    public CommunicationManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        ResponseResult response = new ResponseResult();
        switch (lastRequest.getCmdType()) {
            case FM_AT_3GCALL_10010:
                response.success = true;
                // If no "phone" service is registered, asInterface returns null and dial throws
                // NullPointerException, which is caught and reported as failure. A RemoteException
                // from the binder is handled the same way.
                ITelephony phone = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
                try {
                    phone.dial(DEFAULT_NUM);
                } catch (RemoteException | NullPointerException e) {
                    response.success = false;
                }
                break;
            case FM_AT_3GCALL_END:
                response.success = true;
                // A null TelecomManager makes endCall throw NullPointerException, which is
                // reported as failure.
                TelecomManager telephony = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                try {
                    telephony.endCall();
                } catch (NullPointerException e) {
                    response.success = false;
                }
                break;
            default:
                break;
        }
        sendResponse(response);
    }
}
