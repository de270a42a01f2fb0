/*
 * Shows a camera's live preview on a SurfaceView and plays the focus-complete sound once autofocus
 * finishes. The owner hands in or clears the camera with setCamera. The surface callbacks then
 * attach the camera to this surface and start preview, and on creation they also trigger one
 * autofocus.
 */
package com.oppo.autotest.media;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	
	private static final String TAG = "CameraPreview;";
    private SurfaceHolder mHolder;
    private MediaActionSound mAutofocusActionSound;
    private Camera mCamera;
    
    
    Camera.AutoFocusCallback myFocusCallback = new Camera.AutoFocusCallback() {
    	
    	@Override
	    public void onAutoFocus(boolean success, Camera camera) {
	    	Log.d(TAG, "onAutoFocus success " + success);
	    	// Relies on surfaceCreated having loaded this sound before autofocus was started.
	    	mAutofocusActionSound.play(MediaActionSound.FOCUS_COMPLETE);
	    }
    };

	public CameraPreview(Context context) {
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
		mAutofocusActionSound = new MediaActionSound();
	}
	
	public void setCamera(Camera camera) {
		mCamera = camera;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera != null) {
			mAutofocusActionSound.load(MediaActionSound.FOCUS_COMPLETE);
			try {
	            mCamera.setPreviewDisplay(holder);
	            mCamera.startPreview();
	            mCamera.autoFocus(myFocusCallback);
	        } catch (IOException e) {
	            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
	        }
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "surfaceDestroyed");
		mAutofocusActionSound.release();
		// A released MediaActionSound can't be reused, so a fresh one is made for the next
		// surfaceCreated to load.
		mAutofocusActionSound = new MediaActionSound();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (mHolder.getSurface() == null){
			  return;
		}
		if (mCamera != null) {
			try {
	            // Preview is stopped before rebinding to the changed surface; failures here are
	            // ignored because there may be no running preview.
	            mCamera.cancelAutoFocus();
			    mCamera.stopPreview();
			} catch (Exception e){
				// ignore: tried to stop a non-existent preview
			}

			
			try {
	            mCamera.setPreviewDisplay(mHolder);
	            mCamera.startPreview();

	        } catch (Exception e){
	            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
	        }
		}
	}

}
