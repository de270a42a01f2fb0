package com.oppo.autotest.host;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host part: LocationManager's GpsStatus calls as a phone keeps them for an app that targets 17
 * (Robolectric refuses them above SDK R). Listeners are recorded; each GnssStatus that arrives
 * becomes the GpsStatus that getGpsStatus answers, and the listeners hear of it.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {

    private final List<GpsStatus.Listener> listeners = new CopyOnWriteArrayList<>();

    private volatile GnssStatus lastStatus = new GnssStatus.Builder().build();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return listeners.add(listener);
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<GpsStatus.Listener> getGpsStatusListeners() {
        return listeners;
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        return GpsStatus.create(lastStatus, 0);
    }

    @Override
    public void simulateGnssStatus(GnssStatus status) {
        lastStatus = status;
        super.simulateGnssStatus(status);
        for (GpsStatus.Listener listener : listeners) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
