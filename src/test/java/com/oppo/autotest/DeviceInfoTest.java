/*
 * Checks the device-information and phone commands through the socket. Each test sets up phone
 * state with Robolectric shadows, settings or the call-log provider that AgentHost installs. It
 * then reads the effect back from the answer or from that state.
 */
package com.oppo.autotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog.Calls;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.oppo.autotest.constants.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfoTest extends AgentTestCase {

    @Test
    public void screenTimeoutKeptOnThenAllowed() throws Exception {
        assertTrue(send(1).success);
        // Command 1 sets the screen timeout to one day, 86,400,000 ms; command 5 sets it back to
        // 30,000 ms.
        assertEquals(24 * 60 * 60 * 1000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(send(5).success);
        assertEquals(30 * 1000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void pcbSerialFromPhoneExOrEmptyWhenAbsent() throws Exception {
        ShadowSystemProperties.override("gsm.serial", "PCB0042");
        assertEquals("PCB0042", send(3).string());
        // With the phoneEx service unavailable, the command still succeeds and answers an empty
        // string.
        ShadowServiceManager.setServiceAvailability("phoneEx", false);
        Answer absent = send(3);
        assertTrue(absent.success);
        assertEquals("", absent.string());
    }

    @Test
    public void simStateBitPerSlot() throws Exception {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_ABSENT);
        // Slot 0 ready alone answers 0x01 and slot 1 ready alone answers 0x10, so slot 0 reports
        // in bit 0 and slot 1 in bit 4.
        assertEquals(0x01, send(4).data.get());
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_READY);
        assertEquals(0x10, send(4).data.get());
    }

    @Test
    public void masterClearStartsEngineerModeAfterADelay() throws Exception {
        assertTrue(send(6).success);
        Intent started = null;
        // The activity starts some time after the answer, so this polls the shadow for up to two
        // seconds (100 × 20 ms). It does not call pump, which would take the started intent off
        // the queue.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.oppo.engineermode.manualtest.MasterClear", started.getAction());
        assertEquals("true", started.getStringExtra("auto_start"));
    }

    @Test
    public void imeiOfBothSlots() throws Exception {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setImei(0, "860000000000011");
        shadowOf(tm).setImei(1, "860000000000029");
        Answer answer = send(7);
        // The two IMEIs come back as consecutive strings in slot order.
        assertEquals("860000000000011", answer.string());
        assertEquals("860000000000029", answer.string());
    }

    @Test
    public void disconnectUsbDisablesAdbAndStopsTheServer() throws Exception {
        send(15);
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), Settings.Global.ADB_ENABLED));
        // pump answers false once no service of the app is left running, so command 15 stopped the
        // agent's service as well as the port.
        assertFalse("service still running", host.pump());
        try {
            new Socket("127.0.0.1", Constants.PORT).close();
            fail("port still open after command 15");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void callDialsTheServiceNumberAndEnds() throws Exception {
        List<String> dialed = new ArrayList<>();
        // A dynamic proxy implements ITelephony, records the number passed to dial and returns
        // null from every call.
        ITelephony phone = (ITelephony) Proxy.newProxyInstance(ITelephony.class.getClassLoader(),
                new Class<?>[] {ITelephony.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dial")) {
                        dialed.add((String) args[0]);
                    }
                    return null;
                });
        ShadowServiceManager.setServiceAvailability("phone", false);
        // Without a phone service, command 80 answers failure instead of dialing.
        assertFalse("dialed without a phone service", send(80).success);
        ShadowServiceManager.setServiceAvailability("phone", true);
        ShadowServiceManager.addBinderService("phone", ITelephony.class, phone);
        assertTrue(send(80).success);
        // Command 80 dials 10010 exactly once.
        assertEquals(List.of("10010"), dialed);
        assertTrue(send(81).success);
    }

    @Test
    public void callLogCountedThenCleared() throws Exception {
        for (String number : new String[] {"10086", "10010", "112"}) {
            ContentValues row = new ContentValues();
            row.put(Calls.NUMBER, number);
            row.put(Calls.TYPE, Calls.OUTGOING_TYPE);
            row.put(Calls.DATE, System.currentTimeMillis());
            // Rows go through the CallLogProvider that AgentHost registered under
            // CallLog.AUTHORITY, where the agent reads them.
            app.getContentResolver().insert(Calls.CONTENT_URI, row);
        }
        assertEquals(3, send(82).data.getInt());
        // Command 83 answers the number of rows it cleared, 3, and the count that follows is 0.
        assertEquals(3, send(83).data.getInt());
        assertEquals(0, send(82).data.getInt());
    }
}
