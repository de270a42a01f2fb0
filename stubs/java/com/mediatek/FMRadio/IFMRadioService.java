/*
 * Stand-in for the MediaTek FM radio app's AIDL interface com.mediatek.FMRadio.IFMRadioService.
 * Only the calls this app makes. The Stub is the radio itself: it keeps the radio's state
 * (service init with a station, device open, powered up at a frequency, muted) and logs each change.
 */
package com.mediatek.FMRadio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

public interface IFMRadioService extends IInterface {

    boolean isServiceInit() throws RemoteException;

    void initService(int iCurrentStation) throws RemoteException;

    boolean openDevice() throws RemoteException;

    boolean isDeviceOpen() throws RemoteException;

    boolean powerUp(float frequency) throws RemoteException;

    boolean powerDown() throws RemoteException;

    boolean isPowerUp() throws RemoteException;

    boolean tune(float frequency) throws RemoteException;

    int setMute(boolean mute) throws RemoteException;

    /**
     * Unlike a generated AIDL Stub, this class is not abstract and defines no onTransact, so calls
     * reaching it through the binder from another process are not dispatched.
     */
    class Stub extends Binder implements IFMRadioService {
        private static final String DESCRIPTOR = "com.mediatek.FMRadio.IFMRadioService";
        private static final String TAG = "IFMRadioService";

        private boolean mServiceInit;
        private boolean mDeviceOpen;
        private boolean mPowerUp;
        private boolean mMute;
        private int mStation;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder with no local interface gives null here, where a generated AIDL stub wraps it
         * in a proxy.
         */
        public static IFMRadioService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin instanceof IFMRadioService) ? (IFMRadioService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public synchronized boolean isServiceInit() {
            return mServiceInit;
        }

        @Override
        public synchronized void initService(int iCurrentStation) {
            mServiceInit = true;
            mStation = iCurrentStation;
            Log.d(TAG, "initService station " + iCurrentStation);
        }

        @Override
        public synchronized boolean openDevice() {
            mDeviceOpen = true;
            Log.d(TAG, "openDevice");
            return true;
        }

        @Override
        public synchronized boolean isDeviceOpen() {
            return mDeviceOpen;
        }

        @Override
        public synchronized boolean powerUp(float frequency) {
            if (!mDeviceOpen) {
                Log.d(TAG, "powerUp refused: device not open");
                return false;
            }
            mPowerUp = true;
            mStation = Math.round(frequency * 10);
            Log.d(TAG, "powerUp at " + frequency + " MHz");
            return true;
        }

        @Override
        public synchronized boolean powerDown() {
            mPowerUp = false;
            Log.d(TAG, "powerDown");
            return true;
        }

        @Override
        public synchronized boolean isPowerUp() {
            return mPowerUp;
        }

        @Override
        public synchronized boolean tune(float frequency) {
            if (!mPowerUp) {
                Log.d(TAG, "tune refused: not powered up");
                return false;
            }
            mStation = Math.round(frequency * 10);
            Log.d(TAG, "tune to " + frequency + " MHz");
            return true;
        }

        @Override
        public synchronized int setMute(boolean mute) {
            mMute = mute;
            Log.d(TAG, "setMute " + mute);
            return 0;
        }

        /** The station the radio is on, in 0.1 MHz. */
        public synchronized int getStation() {
            return mStation;
        }

        public synchronized boolean isMute() {
            return mMute;
        }
    }
}
