/*
 * Runs the GPS signal test commands: START registers listeners, INF reports the latest
 * signal-to-noise ratio, and EXIT unregisters them. START creates a HandlerThread and posts task
 * to it, so the location and GPS status listeners are registered from that thread. After that,
 * each GPS status event calls updateSnr, which stores the strongest satellite SNR in lastSNR for
 * INF to read. The task body, stopWatchGpsSignal, updateSnr and getSNR all lock this GpsManager
 * instance, so setup, teardown and SNR reads never interleave.
 */
package com.oppo.autotest.gps;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.GpsInfo;
import com.oppo.autotest.data.ResponseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import static com.oppo.autotest.constants.Command.*;

public class GpsManager extends CommandExcutor {

    private LocationManager mLocationManager;

    private MyLocationListener myLocationListener;

    private MyGpsStatusListener myGpsStatusListener;

    /**
     * Strongest SNR from the last status update, truncated to int. It starts at 0, is kept when no
     * satellites are reported, and is not reset by stopWatchGpsSignal.
     */
    private int lastSNR = 0;

    private HandlerThread mThread;

    /**
     * Runs on the GpsSignal thread, so the listeners are registered from that thread's looper; it
     * locks GpsManager.this to share the monitor used by the synchronized methods.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            synchronized (GpsManager.this) {
                myLocationListener = new MyLocationListener();
                myGpsStatusListener = new MyGpsStatusListener();

                mLocationManager = (LocationManager) mContext
                        .getSystemService(Context.LOCATION_SERVICE);
                // Asks for updates at most every 1000 ms, with a 0-metre minimum distance.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        1000L, 0.0F, myLocationListener);
                mLocationManager.addGpsStatusListener(myGpsStatusListener);
            }
        }
    };

    /**
     * constructor
     * 
     * @param context mContext
     */
    public GpsManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        // A command type not matched below still gets a response, with success left as the
        // ResponseResult constructor set it.
        int commandInt = lastRequest.getCmdType();
        ResponseResult result = new ResponseResult();

        switch (commandInt) {
        case FM_AT_GPS_START:
            // The listeners are registered asynchronously on the new thread, so this success reply
            // can go out before the registration runs.
            startWatchGpsSignal();
            result.success = true;
            break;

        case FM_AT_GPS_INF:
            result.success = true;
            GpsInfo gpsInfo = new GpsInfo();
            gpsInfo.snr = getSNR();
            result.responseData = gpsInfo;
            break;

        case FM_AT_GPS_EXIT:
            stopWatchGpsSignal();
            result.success = true;
            break;

        default:
            break;
        }

        sendResponse(result);
    }

    /**
     * create thread to start watch gps signal
     */
    private void startWatchGpsSignal() {
        // Tears down any earlier thread and listeners first, so a repeated START leaves only one
        // set registered.
        stopWatchGpsSignal();
        mThread = new HandlerThread("GpsSignal"); // name of the
                                                  // children thread
        mThread.start();
        new Handler(mThread.getLooper()).post(task);
    }

    /**
     * disable gps signal watch service
     */
    private synchronized void stopWatchGpsSignal() {
        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
        // The manager is null if the posted task has not run yet, or if watching was already
        // stopped.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(myLocationListener);
            mLocationManager.removeGpsStatusListener(myGpsStatusListener);
        }
        // Nulling the manager makes any late status callback return early in updateSnr.
        myLocationListener = null;
        myGpsStatusListener = null;
        mLocationManager = null;
    }

    /**
     * Satellite Signal Strength Comparator class
     */
    private static class SnrComparator implements Comparator<GpsSatellite> {
        @Override
        public int compare(GpsSatellite g1, GpsSatellite g2) {
            // The arguments are swapped to sort by descending SNR. For example, SNRs 12.5, 30.2
            // and 8.0 sort as 30.2, 12.5, 8.0.
            return Float.compare(g2.getSnr(), g1.getSnr());
        }
    }

    /**
     * the lesener of GPS Status,call the updateSnr(); if the date is onchanged.
     */
    private class MyGpsStatusListener implements GpsStatus.Listener {
        @Override
        public void onGpsStatusChanged(int event) {
            // Every event type triggers a refresh, whatever its value.
            updateSnr();
        }
    }

    /**
     * GPS Location listener Class ,do not implement any method
     */
    private static class MyLocationListener implements LocationListener {

        /**
         * Location callbacks are ignored; this listener exists only so GPS location updates are
         * requested from the provider.
         */
        @Override
        public void onLocationChanged(Location location) {
            // No needs to implement
        }

        @Override
        public void onProviderDisabled(String provider) {
            // No needs to implement

        }

        @Override
        public void onProviderEnabled(String provider) {
            // No needs to implement
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // No needs to implement
        }

    }

    /**
     * update SNR
     */
    private synchronized void updateSnr() {
        // Guards against a status callback that arrives after stopWatchGpsSignal has cleared the
        // manager.
        if (mLocationManager == null) {
            return;
        }
        GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
        Iterable<GpsSatellite> list = gpsStatus.getSatellites();
        Iterator<GpsSatellite> itera = list.iterator();

        ArrayList<GpsSatellite> arraylist = new ArrayList<GpsSatellite>();
        // Copies the satellites into a list because the Iterable cannot be sorted in place.
        while (itera.hasNext()) {
            GpsSatellite gsate = itera.next();
            arraylist.add(gsate);
        }
        Collections.sort(arraylist, new SnrComparator());
        // With no satellites in view, the previous lastSNR is kept. With SNRs 30.2 and 12.5,
        // lastSNR becomes 30.
        if (arraylist.size() > 0) {
            GpsSatellite gsate = arraylist.get(0);
            lastSNR = (int) gsate.getSnr();
        }
    }

    /**
     * get SNR
     * 
     * @return the SNR vaule
     */
    private synchronized int getSNR() {
        return lastSNR;
    }

}
