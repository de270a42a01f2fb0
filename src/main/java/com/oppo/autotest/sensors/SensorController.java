/*
 * Declares static native entry points, implemented in the sensor_controller library loaded at
 * class initialization, for opening, reading and closing the light and proximity sensors and for
 * the Huxi light calls; no Java state is kept.
 */
package com.oppo.autotest.sensors;

public class SensorController {
	public static final int LED_RED = 1;
	public static final int LED_GREEN = 2;
	public static final int LED_BLUE = 3;
	
	static {  
		System.loadLibrary("sensor_controller");   
		}  
	public static native boolean closeLightSensor();
	public static native boolean closeProxitySensor();
	public static native int getCurrentLightSensity();
	public static native int[] getCurrentProixityData();
	public static native boolean openLightSensor();
	public static native boolean openProximitySensor();
	public static native void closeHuxiLight();
	public static native void openHuxiLight(int color);
	public static native void setHuxiWhiteBrightness(int nValue);
}
