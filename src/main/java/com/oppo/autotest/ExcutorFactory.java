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

public class ExcutorFactory {

	private Context mContext;
	private LcdColorManager colorManager;
	private SensorCommandExcutor sensorManager;
	private FMRadioManager fmRadioManager;
	private LightManager lightManager;
	private VibratorManager vibratorManager;
	private MediaPlayerManager mediaPlayerManager;
	private AudioTestManager maudioTestManager;
	private CameraManager cameraManager;
	private BTSearchManager btSearchManager;
	private GpsManager gpsManager;
	private WifiStrengthGetter wifiDownloadManager;
	private CallLogManager callLogManager;
	private CommunicationManager communicationManager;
	private ChargerManager chargerManager;
	private TouchScreenManager touchScreenManager;
	private DevInfoManager deviceInfo;
	private UsbConnectionManager usbConnectionManager;
	private KeypadManager keypadManager;
	
	// Maps a command type to its (lazily created) executor; null if unknown.
	public CommandExcutor makeExcutor(int cmd){
		CommandExcutor cmdExcutor=null;
		switch (cmd) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			if (null == deviceInfo) {
				deviceInfo = new DevInfoManager(mContext);
			}
			cmdExcutor = deviceInfo;			
			break;
		case 15:
			if (null == usbConnectionManager) {
				usbConnectionManager = new UsbConnectionManager(mContext);
			}
			cmdExcutor = usbConnectionManager;
			break;
		case 16:
		case 17:
		case 28:
		case 31:
			if(null == touchScreenManager){
				touchScreenManager = new TouchScreenManager(mContext);
			}
			cmdExcutor = touchScreenManager;
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 27:
		case 29:
		case 30:
			if (null == colorManager) {
				colorManager = new LcdColorManager(mContext);
			}
			cmdExcutor = colorManager;
			break;
		case 25:
		case 26:
			if(null == keypadManager){
				keypadManager = new KeypadManager(mContext);
			}
			cmdExcutor = keypadManager;
			break;
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 42:
		case 43:
		case 44:
		case 45:
			if(null == lightManager){
				lightManager = new LightManager(mContext);
			}
			cmdExcutor = lightManager;
			break;
		case 40:
		case 41:
			if(null == vibratorManager){
				vibratorManager = new VibratorManager(mContext);
			}
			cmdExcutor = vibratorManager;
			break;
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 64:
		case 65:
		case 225:
		case 226:
		case 227:
			if (null == maudioTestManager) {
				maudioTestManager = new AudioTestManager(mContext);
			}
			cmdExcutor = maudioTestManager;			
			break;
		case 61:
		case 62:
		case 63:
			if (null == fmRadioManager) {
				fmRadioManager = new FMRadioManager(mContext);
			}
			cmdExcutor = fmRadioManager;
			break;
		case 80:
		case 81:
			if (null == communicationManager) {
				communicationManager = new CommunicationManager(mContext);
			}
			cmdExcutor = communicationManager;
			break;
		case 82:			
		case 83:
			if (null == callLogManager) {
				callLogManager = new CallLogManager(mContext);
			}
			cmdExcutor = callLogManager;
			break;
		case 96:
		case 98:
		case 102:
			if (null == mediaPlayerManager) {
				mediaPlayerManager = new MediaPlayerManager(mContext);
			}
			cmdExcutor = mediaPlayerManager;
			break;
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
			if (null == cameraManager) {
				cameraManager = new CameraManager(mContext);
			}
			cmdExcutor = cameraManager;
			break;
		case 144:
		case 145:
		case 146:
			if (null == wifiDownloadManager) {
				wifiDownloadManager = new WifiStrengthGetter(mContext);
			}
			cmdExcutor = wifiDownloadManager;
			break;
		case 148:  
		case 149:  
		case 150:  
			if (null == btSearchManager) {
				btSearchManager = new BTSearchManager(mContext);
			}
			cmdExcutor = btSearchManager;
			break;
		case 151:
		case 152:	
		case 153:	
			if (null == gpsManager) {
				gpsManager = new GpsManager(mContext);
			}
			cmdExcutor = gpsManager;
			break;
		case 176:
		case 177:
		case 178:
		case 179:
		case 180:
			if (null == chargerManager) {
				chargerManager = new ChargerManager(mContext);
			}
			cmdExcutor = chargerManager;
			break;
		case 192:
		case 193:
		case 194:
		case 195:
		case 196:
		case 197:
		case 198:
		case 199:
		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 218:
		case 219:
		case 220:
		case 257:
		case 258:
		case 259:
		case 260:
		case 261:
		case 262:
			if (null == sensorManager) {
				sensorManager = new SensorCommandExcutor(mContext);
			}
			cmdExcutor = sensorManager;
			break;
		default:
			break;
		}
		
		return cmdExcutor;
	}
	
	public ExcutorFactory(Context context) {
		mContext = context;
		btSearchManager = new BTSearchManager(mContext);  
	}

}
