/*
 * Stand-in for MediaTek's framework interface com.mediatek.common.telephony.ITelephonyEx,
 * served by the phone as the "phoneEx" system service. Only what this app calls:
 * Stub.asInterface and getSerialNumber. The Stub answers the board serial that
 * MediaTek phones keep in the gsm.serial system property.
 */
package com.mediatek.common.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemProperties;

public interface ITelephonyEx extends IInterface {

    String getSerialNumber() throws RemoteException;

    class Stub extends Binder implements ITelephonyEx {
        private static final String DESCRIPTOR = "com.mediatek.common.telephony.ITelephonyEx";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITelephonyEx asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin instanceof ITelephonyEx) ? (ITelephonyEx) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public String getSerialNumber() {
            return SystemProperties.get("gsm.serial");
        }
    }
}
