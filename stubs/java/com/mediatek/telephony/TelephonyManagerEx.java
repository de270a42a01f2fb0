/*
 * Stand-in for MediaTek's com.mediatek.telephony.TelephonyManagerEx (per-SIM-slot telephony).
 * Only what this app calls; each call hands on to Android's TelephonyManager for that slot.
 */
package com.mediatek.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyManagerEx {

    private final TelephonyManager mTelephonyManager;

    public TelephonyManagerEx(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static TelephonyManagerEx getDefault() {
        return new TelephonyManagerEx(ActivityThread.currentApplication());
    }

    public String getDeviceId(int simId) {
        return mTelephonyManager.getImei(simId);
    }

    public int getSimState(int simId) {
        return mTelephonyManager.getSimState(simId);
    }
}
