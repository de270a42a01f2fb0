/*
 * Chooses the CommandExcutor for a command code, grouping related codes under one executor class
 * per device feature. Each executor is created on its first request and kept in a field. Later
 * codes of the same family therefore reuse that instance and whatever state it holds between a
 * start command and an exit command. Codes outside every group return null, which the caller
 * treats as an unknown command.
 */
package com.oppo.autotest;

import android.content.Context;

import com.oppo.autotest.audio.AudioTestManager;
import com.oppo.autotest.bt.BTSearchManager;
import com.oppo.autotest.calllog.CallLogManager;
import com.oppo.autotest.charger.ChargerManager;
import com.oppo.autotest.communication.CommunicationManager;
import com.oppo.autotest.connector.UsbConnectionManager;
import com.oppo.autotest.deviceinfo.DevInfoManager;
import com.oppo.autotest.fm.FMRadioManager;
import com.oppo.autotest.gps.GpsManager;
import com.oppo.autotest.keypad.KeypadManager;
import com.oppo.autotest.lcd.LcdColorManager;
import com.oppo.autotest.lcd.TouchScreenManager;
import com.oppo.autotest.lights.LightManager;
import com.oppo.autotest.media.CameraManager;
import com.oppo.autotest.media.MediaPlayerManager;
import com.oppo.autotest.sensors.SensorCommandExcutor;
import com.oppo.autotest.vibrator.VibratorManager;
import com.oppo.autotest.wifi.WifiStrengthGetter;

import static com.oppo.autotest.constants.Command.*;

public class ExcutorFactory {

	/**
	 * Passed to every executor constructor; set once by the constructor.
	 */
	private Context mContext;
	/**
	 * Cached executors, one per feature family. Each stays null until a command of its family
	 * first arrives, except btSearchManager, which the constructor creates.
	 */
	private LcdColorManager colorManager;
	private SensorCommandExcutor sensorExcutor;
	private FMRadioManager fmRadioManager;
	private LightManager lightManager;
	private VibratorManager vibratorManager;
	private MediaPlayerManager mediaPlayerManager;
	private AudioTestManager maudioTestManager;
	private CameraManager cameraManager;
	private BTSearchManager btSearchManager;
	private GpsManager gpsManager;
	private WifiStrengthGetter wifiStrengthGetter;
	private CallLogManager callLogManager;
	private CommunicationManager communicationManager;
	private ChargerManager chargerManager;
	private TouchScreenManager touchScreenManager;
	private DevInfoManager deviceInfo;
	private UsbConnectionManager usbConnectionManager;
	private KeypadManager keypadManager;
	
	// Maps a command type to its (lazily created) executor; null if unknown.
	public CommandExcutor makeExcutor(int cmd){
		// Stays null for the default branch, which the handler sees as "no executor".
		CommandExcutor cmdExcutor=null;
		switch (cmd) {
		// Device-info and test-flow codes, including master clear and IMEI, all go to one
		// DevInfoManager.
		case FM_AT_INIT_SETTING:
		case FM_AT_SW_VERSION:
		case FM_AT_PCB_INFO:
		case FM_AT_SIM_TEST:
		case FM_AT_TEST_FINISHED:
		case FM_AT_MASTER_CLEAR:
		case FM_AT_IMEI_INF:
			if (null == deviceInfo) {
				deviceInfo = new DevInfoManager(mContext);
			}
			cmdExcutor = deviceInfo;			
			break;
		case FM_AT_DISCONNECTED_USB:
			if (null == usbConnectionManager) {
				usbConnectionManager = new UsbConnectionManager(mContext);
			}
			cmdExcutor = usbConnectionManager;
			break;
		// Draw and touch-panel test codes share one TouchScreenManager, so a start command and its
		// exit reach the same instance.
		case FM_AT_DRAW_TEST_START:
		case FM_AT_DRAW_TEST_EXIT:
		case FM_AT_TOUCHPANEL_AUTOTEST:
		case FM_AT_TOUCHPANEL_AUTOTEST_EXIT:
			if(null == touchScreenManager){
				touchScreenManager = new TouchScreenManager(mContext);
			}
			cmdExcutor = touchScreenManager;
			break;
		// Every LCD color, grey-picture and exit code reuses one LcdColorManager.
		case FM_AT_LCD_TEST_START:
		case FM_AT_COLOR_RED:
		case FM_AT_COLOR_GREEN:
		case FM_AT_COLOR_BLUE:
		case FM_AT_COLOR_WHITE:
		case FM_AT_COLOR_BLACK:
		case FM_AT_COLOR_EXIT:
		case FM_AT_COLOR_MIX:
		case FM_AT_GREY_PICTURE:
		case FM_AT_GREY_PICTURE_VERTICAL:
			if (null == colorManager) {
				colorManager = new LcdColorManager(mContext);
			}
			cmdExcutor = colorManager;
			break;
		case FM_AT_KEYTEST:
		case FM_AT_KEYTEST_EXIT:
			if(null == keypadManager){
				keypadManager = new KeypadManager(mContext);
			}
			cmdExcutor = keypadManager;
			break;
		// LED, flash and LCD brightness on/off pairs all route to the same LightManager.
		case FM_AT_BR_LED_ON:
		case FM_AT_BR_LED_OFF:
		case FM_AT_LED_ON:
		case FM_AT_LED_OFF:
		case FM_AT_FLASH_ON:
		case FM_AT_FLASH_OFF:
		case FM_AT_LCD_BRIGHT:
		case FM_AT_LCD_BRIGHT_RELEASE:
		case FM_AT_LCD_DIM:
		case FM_AT_LCD_DIM_RELEASEE:
			if(null == lightManager){
				lightManager = new LightManager(mContext);
			}
			cmdExcutor = lightManager;
			break;
		case FM_AT_VIBRATOR_START:
		case FM_AT_VIBRATOR_STOP:
			if(null == vibratorManager){
				vibratorManager = new VibratorManager(mContext);
			}
			cmdExcutor = vibratorManager;
			break;
		// Headset detection and all microphone loopback enter/exit codes go to AudioTestManager,
		// which switches on the code again to pick the loopback route.
		case FM_AT_HEADSET_TEST:
		case FM_AT_MR:
		case FM_AT_MR_EXIT:
		case FM_AT_ML:
		case FM_AT_ML_EXIT:
		case FM_AT_MH:
		case FM_AT_MH_EXIT:
		case FM_AT_XR:
		case FM_AT_XR_EXIT:
		case FM_AT_XL:
		case FM_AT_XL_EXIT:
		case FM_AT_XH:
		case FM_AT_XH_EXIT:
		case FM_AT_MH2:
		case FM_AT_MH2_EXIT:
		case FM_AT_SEC_MIC_HPR:
		case FM_AT_ANC_MIC_HPR:
		case FM_AT_MAIN_MIC_HPL:
			if (null == maudioTestManager) {
				maudioTestManager = new AudioTestManager(mContext);
			}
			cmdExcutor = maudioTestManager;			
			break;
		// FM start, search and exit reuse one FMRadioManager instance.
		case FM_AT_FM_START:
		case FM_AT_FM_SEARCH:
		case FM_AT_FM_EXIT:
			if (null == fmRadioManager) {
				fmRadioManager = new FMRadioManager(mContext);
			}
			cmdExcutor = fmRadioManager;
			break;
		// Call start and end share one instance, so the end command reaches the same manager as
		// the start command.
		case FM_AT_3GCALL_10010:
		case FM_AT_3GCALL_END:
			if (null == communicationManager) {
				communicationManager = new CommunicationManager(mContext);
			}
			cmdExcutor = communicationManager;
			break;
		case FM_AT_GET_CALL_LOG:			
		case FM_AT_CLEAR_CALL_LOG:
			if (null == callLogManager) {
				callLogManager = new CallLogManager(mContext);
			}
			cmdExcutor = callLogManager;
			break;
		// Music start, exit and channel switch reuse one MediaPlayerManager.
		case FM_AT_MUSIC_PLAY_START:
		case FM_AT_MUSIC_PLAY_EXIT:
		case FM_AT_MUSIC_CHANNEL_SWITCH:
			if (null == mediaPlayerManager) {
				mediaPlayerManager = new MediaPlayerManager(mContext);
			}
			cmdExcutor = mediaPlayerManager;
			break;
		// Rear and front camera start, shutter and exit codes share one CameraManager.
		case FM_AT_CAMERA_REAR_START:
		case FM_AT_CAMERA_REAR_SHUTTER:
		case FM_AT_CAMERA_REAR_EXIT:
		case FM_AT_CAMERA_FRONT_START:
		case FM_AT_CAMERA_FRONT_SHUTTER:
		case FM_AT_CAMERA_FRONT_EXIT:
			if (null == cameraManager) {
				cameraManager = new CameraManager(mContext);
			}
			cmdExcutor = cameraManager;
			break;
		// WLAN connect, RSSI and exit share one WifiStrengthGetter.
		case FM_AT_WLAN_OPEN_AND_CONNECT:
		case FM_AT_WLAN_GET_RSSI:
		case FM_AT_WLAN_EXIT:
			if (null == wifiStrengthGetter) {
				wifiStrengthGetter = new WifiStrengthGetter(mContext);
			}
			cmdExcutor = wifiStrengthGetter;
			break;
		// btSearchManager is already set by the constructor, so this null check does not create a
		// new one on first use.
		case FM_AT_BLUET_SEARCH:  
		case FM_AT_BLUET_GET_SEARCHRESULT:  
		case FM_AT_BLUET_CLOSE:  
			if (null == btSearchManager) {
				btSearchManager = new BTSearchManager(mContext);
			}
			cmdExcutor = btSearchManager;
			break;
		case FM_AT_GPS_START:
		case FM_AT_GPS_INF:	
		case FM_AT_GPS_EXIT:	
			if (null == gpsManager) {
				gpsManager = new GpsManager(mContext);
			}
			cmdExcutor = gpsManager;
			break;
		// Charger in/out, on/off and info codes reuse one ChargerManager.
		case FM_AT_CHG_CHGR_IN:
		case FM_AT_CHG_ON:
		case FM_AT_CHG_INF:
		case FM_AT_CHG_OFF:
		case FM_AT_CHG_CHGR_OUT:
			if (null == chargerManager) {
				chargerManager = new ChargerManager(mContext);
			}
			cmdExcutor = chargerManager;
			break;
		// All of the listed sensor, self-test, NFC and hall test codes share one
		// SensorCommandExcutor instance.
		case FM_AT_M_SENSOR_START:
		case FM_AT_M_SENSOR_GET_DATA:
		case FM_AT_M_SENSOR_EXIT:
		case FM_AT_LIGHT_SENSOR_START:
		case FM_AT_LIGHT_SENSOR_GET_DATA:
		case FM_AT_LIGHT_SENSOR_EXIT:
		case FM_AT_GSENSOR_START:
		case FM_AT_GSENSOR_GET_DATA:
		case FM_AT_GSENSOR_EXIT:
		case FM_AT_D_SENSOR_START:
		case FM_AT_D_SENSOR_GET_DATA:
		case FM_AT_D_SENSOR_EXIT:
		case FM_AT_GYRO_SENSOR_START:
		case FM_AT_GYRO_SENSOR_GET_DATA:
		case FM_AT_GYRO_SENSOR_EXIT:
		case FM_AT_SENSOR_SELFTEST_START:
		case FM_AT_SENSOR_SELFTEST_GET_DATA:
		case FM_AT_SENSOR_SELFTEST_EXIT:
		case FM_AT_NFC_TEST_START:
		case FM_AT_NFC_TEST_GET_DATA:
		case FM_AT_NFC_TEST_EXIT:
		case FM_AT_HALL_TEST_START:
		case FM_AT_HALL_TEST_GET_DATA:
		case FM_AT_HALL_TEST_EXIT:
			if (null == sensorExcutor) {
				sensorExcutor = new SensorCommandExcutor(mContext);
			}
			cmdExcutor = sensorExcutor;
			break;
		default:
			break;
		}
		
		return cmdExcutor;
	}
	
	/**
	 * Creates only the Bluetooth executor up front; every other executor waits for makeExcutor.
	 */
	public ExcutorFactory(Context context) {
		mContext = context;
		btSearchManager = new BTSearchManager(mContext);  
	}

}
