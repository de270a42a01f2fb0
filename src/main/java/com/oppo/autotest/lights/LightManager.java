/*
 * Executes light-related test commands: toggles a white light through SensorController, drives the
 * camera flash as a torch, and forces the screen brightness to a fixed maximum or minimum before
 * restoring it. doCommand switches on the command type of lastRequest, does the work and ends by
 * sending one ResponseResult. The flash cases share the camera and parameters fields, so flash-off
 * acts on the handle left by an earlier flash-on. Each release case writes back the brightness
 * saved by an earlier bright or dim case.
 */
package com.oppo.autotest.lights;

import android.content.Context;
import android.hardware.Camera;
import android.os.PowerManager;
import android.provider.Settings;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;
import com.oppo.autotest.sensors.SensorController;

import static com.oppo.autotest.constants.Command.*;

public class LightManager extends CommandExcutor {
	
	private static final String TAG = "LightManager";
	
	/**
	 * Brightness bounds written to Settings.System.SCREEN_BRIGHTNESS by the bright and dim
	 * commands.
	 */
	private static final int MAXIMUM_BACKLIGHT = 255;
    private static final int MINIMUM_BACKLIGHT = 30;
    
    private Camera camera;
    private Camera.Parameters parameters;
    
    private PowerManager.WakeLock mDimLock;
    private PowerManager.WakeLock mBrightLock;
    private PowerManager pm;
    /**
     * Brightness to restore on a release command; before any bright or dim command it holds 30, so
     * an early release writes 30.
     */
    private int mOldBrightness = MINIMUM_BACKLIGHT;

    public LightManager(Context context) {
        super(context);
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Override
    public void doCommand() {
        ResponseResult response = new ResponseResult();

        switch (lastRequest.getCmdType()) {
        case FM_AT_BR_LED_ON:
        	SensorController.setHuxiWhiteBrightness(255);
            SensorController.openHuxiLight(1);
            response.success = true;
            break;
        case FM_AT_LED_ON:
            response.success = true;
            break;
        case FM_AT_LED_OFF:
            response.success = true;
            break;
        case FM_AT_BR_LED_OFF:
            SensorController.setHuxiWhiteBrightness(0);
            SensorController.closeHuxiLight();
            response.success = true;
            break;
        case FM_AT_FLASH_ON:
            // A handle left by an earlier flash-on is released before reopening, so repeated on
            // commands keep only one handle.
            if (camera != null) {
                camera.release();
            }
            camera = Camera.open(); 
            parameters = camera.getParameters(); 
            parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH); 
            camera.setParameters(parameters);
            response.success = true;
            break;
        case FM_AT_FLASH_OFF:
            if (parameters != null) {
                parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
            }
        	if (camera != null) {
        		camera.setParameters(parameters); 
                camera.release();
                // Cleared so the next flash-on opens a fresh camera rather than releasing this one
                // again.
                camera = null;
        	}
            response.success = true;
            break;
        case FM_AT_LCD_BRIGHT:
            // Saved before overwriting: a user value of 120 is stored, 255 is written, and the
            // later release writes 120 back.
            fetchOldBrightness();
            setLcdBrightness(MAXIMUM_BACKLIGHT);
            response.success = true;
            break;
        case FM_AT_LCD_BRIGHT_RELEASE:
            setLcdBrightness(mOldBrightness);
            response.success = true;
            break;
        case FM_AT_LCD_DIM:
            fetchOldBrightness();
            setLcdBrightness(MINIMUM_BACKLIGHT);
            response.success = true;
            break;
        case FM_AT_LCD_DIM_RELEASEE:
            setLcdBrightness(mOldBrightness);
            response.success = true;
            break;
        // Unknown commands leave success unset but still get a response.
        default:
            break;
        }

        sendResponse(response);
    }

    private void fetchOldBrightness() {
        // Reads -1 when the setting is absent, and that is the value a later release writes.
        mOldBrightness = Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private void setLcdBrightness(int val) {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, val);
    }
}
