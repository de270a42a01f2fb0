/*
 * Checks the agent's sensor, GPS, wifi, hall, charger and failing-hardware commands. Robolectric
 * shadows feed it fake inputs: sensor events, broadcasts, a GNSS status and wifi scan results.
 * Most jobs come as start, read and stop commands, for example 195, 196, 197 for light. A test
 * starts a job, injects inputs, reads answers from the returned buffer and stops the job. event
 * builds a SensorEvent for the default sensor of a type and passes it to the listeners registered
 * on the shared SensorManager. flag reads a one-byte answer as a boolean.
 */
package com.oppo.autotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;

import com.oppo.autotest.charger.ChargerManager;
import com.oppo.autotest.host.ShadowGpsLocationManager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.List;

public class SensorJobsTest extends AgentTestCase {

    /**
     * The field is initialised while the object is constructed, after the superclass part, so it
     * relies on app being set by then. event uses the shadow of this same manager, so it reaches
     * the listeners the agent registered on it.
     */
    private final SensorManager sensors = app.getSystemService(SensorManager.class);

    private void event(int type, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).build());
    }

    /**
     * Only a byte of 1 reads as true. It reads at the buffer's current position, so it must be the
     * first read of that answer.
     */
    private boolean flag(int cmd) throws Exception {
        Answer answer = send(cmd);
        assertTrue(answer.success);
        return answer.data.get() == 1;
    }

    @Test
    public void lightSensorLuxAndProximityNearOrFar() throws Exception {
        // Before any light event the lux reads -1. A reading of 123.6 then answers 123: the value
        // is cut toward zero, where rounding would give 124.
        assertTrue(send(195).success);
        assertEquals(-1, send(196).data.getInt());
        event(Sensor.TYPE_LIGHT, 123.6f);
        assertEquals(123, send(196).data.getInt());
        assertTrue(send(197).success);

        assertTrue(send(201).success);
        // Proximity 0 must read as near, flag true. 5 must read as far, flag false.
        event(Sensor.TYPE_PROXIMITY, 0f);
        assertTrue(flag(202));
        event(Sensor.TYPE_PROXIMITY, 5f);
        assertFalse(flag(202));
        assertTrue(send(203).success);
    }

    @Test
    public void mSensorPassesOnceEveryAxisMovedMoreThanTen() throws Exception {
        assertTrue(send(192).success);
        // Against 20,20,20: the second event moves x by 11 but y only by 10, so no pass yet. The
        // third moves y by 11 and z by 11, and then every axis has passed.
        event(Sensor.TYPE_MAGNETIC_FIELD, 20, 20, 20);
        event(Sensor.TYPE_MAGNETIC_FIELD, 31, 30, 20);
        assertFalse(flag(193));
        event(Sensor.TYPE_MAGNETIC_FIELD, 20, 9, 31);
        assertTrue(flag(193));
        assertTrue(send(194).success);
        // Stopping with 194 and starting again with 192 must clear the earlier pass.
        assertTrue(send(192).success);
        assertFalse("a new run starts unpassed", flag(193));
    }

    @Test
    public void gSensorPassesOnceEachAxisPointedAlongGravity() throws Exception {
        assertTrue(send(198).success);
        // +x at 9.8, +y at 9.8 and a z of 12.5 must leave the run unpassed, so that z reading does
        // not complete it. Adding -y and -z at 9.8 must pass.
        event(Sensor.TYPE_ACCELEROMETER, 9.8f, 0.5f, -0.5f);
        event(Sensor.TYPE_ACCELEROMETER, 2.5f, 9.8f, 0f);
        event(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 12.5f);
        assertFalse(flag(199));
        event(Sensor.TYPE_ACCELEROMETER, 0f, -9.8f, 0f);
        event(Sensor.TYPE_ACCELEROMETER, 1f, 1f, -9.8f);
        assertTrue(flag(199));
        assertTrue(send(200).success);
        assertTrue(send(198).success);
        assertFalse("a new run starts unpassed", flag(199));
    }

    @Test
    public void hallTestFollowsTheLidBroadcast() throws Exception {
        assertTrue(send(260).success);
        // lid_state 1 must read as flag true, 0 as false.
        broadcast(new Intent("com.oppo.intent.action.LID_STATE_CHANGED").putExtra("lid_state", 1));
        assertTrue(flag(261));
        broadcast(new Intent("com.oppo.intent.action.LID_STATE_CHANGED").putExtra("lid_state", 0));
        assertFalse(flag(261));
        assertTrue(send(262).success);
    }

    /**
     * Skips 16 and then 12 bytes, 28 in all, from the current position to reach the int read as
     * the best SNR.
     */
    private int snr() throws Exception {
        Answer answer = send(152);
        answer.data.position(answer.data.position() + 16 + 12);
        return answer.data.getInt();
    }

    @Test
    public void gpsAnswersTheBestSatelliteSnr() throws Exception {
        ShadowGpsLocationManager gps = Shadow.extract(app.getSystemService(LocationManager.class));
        assertTrue(send(151).success);
        // Waits until starting GPS has registered a status listener, so the simulated status below
        // has a listener to reach.
        waitFor(() -> !gps.getGpsStatusListeners().isEmpty());
        assertEquals(0, snr());
        // The two satellites report C/N0 of 25.5 and 41.2. The answer is 41: the larger value, cut
        // to an int.
        gps.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 25.5f, 40, 120, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 41.2f, 60, 200, true, true, true, false, 0, false, 0)
                .build());
        assertEquals(41, snr());
        assertTrue(send(153).success);
        assertTrue(gps.getGpsStatusListeners().isEmpty());
    }

    @Test
    public void wifiJoinsOnlyAnOpenFactoryApAndReportsRssi() throws Exception {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        assertTrue(send(144).success);
        // Only wifi-dl-line3 is open, capabilities [ESS] alone, with a wifi-dl name. The WPA2
        // network and guest are skipped, so exactly one network is configured, its SSID in quotes
        // as WifiConfiguration stores it.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("wifi-dl-secure", "00:00:00:00:00:01", "[WPA2-PSK-CCMP]", -40, 2412),
                ShadowScanResult.newInstance("guest", "00:00:00:00:00:02", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("wifi-dl-line3", "00:00:00:00:00:03", "[ESS]", -50, 2437)));
        broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        List<WifiConfiguration> joined = wifi.getConfiguredNetworks();
        assertEquals(1, joined.size());
        assertEquals("\"wifi-dl-line3\"", joined.get(0).SSID);
        // An RSSI broadcast of -55 is answered by 145. After 146 disables wifi, 145 answers 0.
        broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -55));
        assertEquals(-55, send(145).data.getInt());
        assertTrue(send(146).success);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(0, send(145).data.getInt());
    }

    @Test
    public void wifiDisableBeforeEnableThenScanOnEveryEnable() throws Exception {
        // Wifi is disabled through 146 and then turned on directly, so every 144 below starts with
        // the radio already enabled.
        assertTrue(send(146).success);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("guest", "00:00:00:00:00:02", "[ESS]", -40, 2412)));
        // A one-element array lets the anonymous receiver increment a count that the loop and the
        // lambda both read.
        int[] scans = {0};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scans[0]++;
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        for (int run = 1; run <= 4; run++) {
            assertTrue(send(144).success);
            // Copied to an effectively final local because the lambda cannot capture the changing
            // loop variable.
            int expected = run;
            waitFor(() -> scans[0] >= expected);
            // Run n must see exactly n scan-results broadcasts, one more for each 144.
            assertEquals("scans after enable " + run, run, scans[0]);
        }
    }

    @Test
    public void chargerFastChargeSwitchAndBatteryInfo() throws Exception {
        assertTrue(send(177).success);
        // 177 must set persist.sys.fastcharger to "true", and 179 must set it back to "false".
        assertEquals("true", SystemProperties.get("persist.sys.fastcharger"));
        assertTrue(send(179).success);
        assertEquals("false", SystemProperties.get("persist.sys.fastcharger"));
        // 178 answers, in order: two ints equal to 0, the status line as a string, current_now,
        // temp and voltage_now, and a last int equal to 0. The test reads the same sysfs files
        // through ChargerManager.readLine, so it matches whatever the host's files hold.
        Answer info = send(178);
        assertTrue(info.success);
        String battery = "/sys/class/power_supply/battery/";
        assertEquals(0, info.data.getInt());
        assertEquals(0, info.data.getInt());
        assertEquals(ChargerManager.readLine(battery + "status"), info.string());
        for (String file : new String[] {"current_now", "temp", "voltage_now"}) {
            assertEquals(file, Integer.parseInt(ChargerManager.readLine(battery + file)), info.data.getInt());
        }
        assertEquals(0, info.data.getInt());
        assertTrue(send(176).success);
        assertTrue(send(180).success);
    }

    @Test
    public void gyroSelfTestAndNfcAnswerFailure() throws Exception {
        // Each of these nine gyro self-test and NFC commands must answer failure.
        for (int cmd : new int[] {204, 205, 206, 218, 219, 220, 257, 258, 259}) {
            assertFalse("command " + cmd, send(cmd).success);
        }
    }
}
