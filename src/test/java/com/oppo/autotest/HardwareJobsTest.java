/*
 * Checks the hardware commands through the socket, each on its own connection. Each effect is read
 * back from the shadowed device: a system property for the breathing light, the camera's flash
 * mode, screen brightness, the vibrator, the headset, audio parameters and mode, and the FM radio
 * stub that AgentHost binds.
 */
package com.oppo.autotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Test;

public class HardwareJobsTest extends AgentTestCase {

    @Test
    public void breathingLightOnWhiteThenOff() throws Exception {
        assertTrue(send(34).success);
        // The breathing-light commands write their state into the sensor_controller.huxi system
        // property, which is read back here.
        assertEquals("on color=1 white=255", System.getProperty("sensor_controller.huxi"));
        assertTrue(send(35).success);
        assertEquals("off color=1 white=0", System.getProperty("sensor_controller.huxi"));
        assertTrue(send(36).success);
        // Commands 36 and 37 are only checked for success.
        assertTrue(send(37).success);
    }

    @Test
    public void flashTorchOnThenOff() throws Exception {
        assertTrue(send(38).success);
        assertEquals(0, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId());
        // Reading the parameters through Camera.open(0) shows the torch mode that command 38 set.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open(0).getParameters().getFlashMode());
        assertTrue(send(39).success);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open(0).getParameters().getFlashMode());
    }

    @Test
    public void lcdBrightThenDimEachRestored() throws Exception {
        // Starting from 100 makes the restoring steps visible: 42 raises brightness to 255, 43
        // restores 100, 44 dims to 30 and 45 restores 100.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        int[][] steps = {{42, 255}, {43, 100}, {44, 30}, {45, 100}};
        for (int[] step : steps) {
            assertTrue(send(step[0]).success);
            assertEquals(step[1], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        }
    }

    @Test
    public void vibratorRunsTwentySecondsThenCancels() throws Exception {
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertTrue(send(40).success);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Command 40 vibrates for 20,000 ms; command 41 cancels it.
        assertEquals(20000, shadowOf(vibrator).getMilliseconds());
        assertTrue(send(41).success);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void headsetStateBothWays() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setWiredHeadsetOn(true);
        // Command 48 answers a single byte: 1 with a wired headset, 0 without.
        assertEquals(1, send(48).data.get());
        audio.setWiredHeadsetOn(false);
        assertEquals(0, send(48).data.get());
    }

    @Test
    public void loopbackParametersAsEachCommandNamesThem() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Each row holds a command, a parameter key and the expected value. setParameters passes
        // through ShadowPhoneAudioManager, which adds a missing closing ';' before Robolectric
        // parses the pairs.
        Object[][] cases = {{49, "MainMic_Receiver", "1"}, {50, "MainMic_Receiver", "0"},
                {51, "MainMic_Speaker", "1"}, {53, "PhoneMic_Earphone", "1"}, {54, "PhoneMic_Earphone", "0"},
                {55, "HpMic_Receiver", "1"}, {57, "HpMic_Speaker", "1"}, {58, "HpMic_Speaker", "0"},
                {59, "HpMic_Earphone", "1"}, {60, "HpMic_Earphone", "0"}, {64, "RefMic_Earphone", "1"},
                {65, "RefMic_Earphone", "0"}, {225, "RefMic_Earphone", "1"}, {226, "RefMic_Earphone", "0"},
                {227, "MainMic_Earphone", "1"}};
        for (Object[] c : cases) {
            assertTrue(send((Integer) c[0]).success);
            assertEquals("command " + c[0], c[2], shadowOf(audio).getParameter((String) c[1]));
        }
    }

    @Test
    public void musicPlaysStopsAndSwitchesToSpeaker() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertTrue(send(96).success);
        assertTrue(send(98).success);
        assertTrue(send(102).success);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        // A second 102 answers failure and leaves the speaker off.
        assertFalse(send(102).success);
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void fmRadioPowersUpTunesThenPowersDown() throws Exception {
        assertTrue(send(61).success);
        // pump runs what command 61 started so that the radio can be bound; waitFor then allows up
        // to two seconds for power-up.
        host.pump();
        waitFor(host.fmRadio::isPowerUp);
        assertTrue(host.fmRadio.isPowerUp());
        // 883 is the station tuned at power-up; command 62 carries the new station, 1017, as its
        // int data.
        assertEquals(883, host.fmRadio.getStation());
        assertTrue(send(62, 1017).success);
        assertEquals(1017, host.fmRadio.getStation());
        assertTrue(send(63).success);
        assertFalse(host.fmRadio.isPowerUp());
        assertTrue(host.fmRadio.isMute());
        // Powering down mutes the radio and unbinds exactly one service connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        assertTrue(send(61).success);
        host.pump();
        // The second round tunes to 955 before power-up is awaited, and that station still holds
        // once the radio is up.
        assertTrue(send(62, 955).success);
        waitFor(host.fmRadio::isPowerUp);
        assertEquals(955, host.fmRadio.getStation());
    }
}
