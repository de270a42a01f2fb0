/*
 * Runs a minimal camera activity for automated tests. The launch intent's action picks the front
 * or rear camera, a CameraPreview shows its feed, and broadcast actions from CameraManager take a
 * picture or close the activity. The camera is opened in onResume and released in onPause, and the
 * preview is told of each change through setCamera. An orientation listener keeps the last device
 * orientation rounded to a multiple of 90, which takePicture turns into the JPEG rotation. Each
 * picture is saved twice: once by SavePictureCallback to external storage and once, recompressed,
 * by savePicture.
 */
package com.oppo.autotest.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.oppo.autotest.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SimpleCameraApp extends Activity {
	private static final String TAG = "SimpleCameraApp";
	private static final int REAR_CAMERA = 0; 
	private static final int FRONT_CAMERA = 1; 
	
	/**
	 * -1 means no recognised open action; onCreate sets it to REAR_CAMERA or FRONT_CAMERA, and it
	 * is passed to Camera.open and the rotation math.
	 */
	private int mCameraId = -1;
	private Camera mCamera;
	private CameraPreview mPreview;
	private MyOrientationEventListener mMyOrientationEventListener = null;
    /**
     * Last rounded device orientation in degrees (0, 90, 180 or 270), written by the listener and
     * read by takePicture.
     */
    private int mLastOrientation = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String action = getIntent().getAction();
		Log.d(TAG, "SimpleCameraApp onCreate : " + action);
		if (CameraManager.AT_CAMERA_ACTION_CAMERA_FRONT_OPEN.equals(action)) {
            mCameraId = FRONT_CAMERA;
		} else if (CameraManager.AT_CAMERA_ACTION_CAMERA_REAR_OPEN.equals(action)) {
			mCameraId = REAR_CAMERA;
		}
		// An unrecognised action finishes the activity instead of building the preview.
		if (mCameraId >= 0) {
			setContentView(R.layout.simple_camera);
			mPreview = new CameraPreview(this);
	        FrameLayout preview = findViewById(R.id.camera_preview);
	        preview.addView(mPreview);
		} else {
			finish();
		}
		registerInterestingReceiver();
		mMyOrientationEventListener = new MyOrientationEventListener(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}

	private void registerInterestingReceiver() {
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction(CameraManager.AT_CAMERA_ACTION_CAMERA_FRONT_SHUTTER);	
        intentFilter.addAction(CameraManager.AT_CAMERA_ACTION_CAMERA_FRONT_EXIT);	
        intentFilter.addAction(CameraManager.AT_CAMERA_ACTION_CAMERA_REAR_SHUTTER);	
        intentFilter.addAction(CameraManager.AT_CAMERA_ACTION_CAMERA_REAR_EXIT);
		registerReceiver(myReceiver, intentFilter);
	}
	
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
			    @Override
			         public void onReceive(Context context, Intent intent) {
			        	Log.i(TAG, "onReceive" + intent.getAction());
			        	handleBroadcast(intent);
			         }
	};
	
	private Camera getCameraInstance(int cameraId) {
	    Camera c = null;
	    try {
	        c = Camera.open(cameraId); // attempt to get a Camera instance
	    }
	    catch (Exception e){
	        // Camera is not available (in use or does not exist)
	        Log.e(TAG, "getCameraInstance fail to open camera");
	    }
	    return c; // returns null if camera is unavailable
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
	
	
	protected void handleBroadcast(Intent intent) {
		// Shutter and exit actions from either camera are handled alike, whichever camera this
		// activity opened.
		String action = intent.getAction();
		if (CameraManager.AT_CAMERA_ACTION_CAMERA_FRONT_SHUTTER.equals(action) || 
				CameraManager.AT_CAMERA_ACTION_CAMERA_REAR_SHUTTER.equals(action)) {
			takePicture();
		} else if (CameraManager.AT_CAMERA_ACTION_CAMERA_FRONT_EXIT.equals(action)||
				CameraManager.AT_CAMERA_ACTION_CAMERA_REAR_EXIT.equals(action)) {
			finish();
		}
	}

	/**
	 * Converts a rounded orientation into a JPEG rotation, assuming a 90-degree camera sensor.
	 * Rear: orientation 90 gives (90+90)%360 = 180. Front at 90 or 270 uses the same sum; at 0 or
	 * 180 it adds another 180, so 0 gives (0+180+90)%360 = 270. An unknown orientation yields 0.
	 */
	protected int getJpegRotation(int cameraId, int orientation) {
		int rotation = 0;
 
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            int sensorOrientation = 90;
 
            if (cameraId == FRONT_CAMERA) {
                if (orientation == 90 || orientation == 270) {
                    rotation = (orientation + sensorOrientation) % 360;
                } else {
                    rotation = (orientation + 180 + sensorOrientation) % 360;
                }
            } else {
                // BACK
                rotation = (orientation + sensorOrientation) % 360;
            }            
        }
 
        return rotation;
    }
    
	private void takePicture() {
		if (mCamera !=null) {
			Camera.Parameters params = mCamera.getParameters();
            params.setRotation(getJpegRotation(mCameraId, mLastOrientation));
            params.setFlashMode("auto");
            params.setPictureSize(1024, 768);
            
			// Autofocus is requested without a callback and the new parameters applied, then the
			// calling thread, the receiver's for broadcast shutters, sleeps two seconds before
			// capture.
			mCamera.autoFocus(null);
			mCamera.setParameters(params);
			SystemClock.sleep(2000);
            // The anonymous subclass first lets SavePictureCallback write the raw bytes, then
            // saves a recompressed copy and restarts preview, which stops after a capture.
            mCamera.takePicture(null, null, new SavePictureCallback(mCameraId){
            	@Override
    			public void onPictureTaken(byte[] data, Camera camera) {
    				super.onPictureTaken(data, camera);
    				savePicture(data);
    				mCamera.startPreview();
    			}            	
            });
		}
		else {
			Log.i(TAG,"takePicture fail");
		}
	}
	
	/**
	 * Decodes the JPEG and re-encodes it at quality 50 into a fixed file under /data/, deleting
	 * any earlier copy first; null data only logs.
	 */
	private void savePicture(byte[] data) {
		if (data != null) {
    		Log.i("take photo", "ok!");
	        final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
	        String picDirStr = "/data/";
	        final File picDir = new File(picDirStr);
	        if (!picDir.exists()) {
	            picDir.mkdir();
	        }
	        String picName = picDirStr + "mmitesttakepic.jpg";
	        final File myCaptureFile = new File(picName);
	        if (myCaptureFile.exists()) {
	            myCaptureFile.delete();
	        }
	        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
	            bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
	            bos.flush();
	            Log.i("pic", "ok!");
	        }
	        catch (Exception e) {
	            Log.i("pic", e.toString());
	        }
	    }
	    else {
	        Log.i("take pic", "faile!");
	    }
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "SimpleCameraApp onPause");
		mMyOrientationEventListener.disable();
		if (mCamera != null) {
	        mCamera.release();        // release the camera for other applications
	        mCamera = null;
	        // The preview drops its reference so it won't use the released camera on later surface
	        // callbacks.
	        mPreview.setCamera(null);
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "SimpleCameraApp onResume");
		// May yield null if the camera can't be opened; takePicture then only logs.
		mCamera = getCameraInstance(mCameraId);
		mPreview.setCamera(mCamera);
		mMyOrientationEventListener.enable();
	}
	
	private class MyOrientationEventListener
	extends OrientationEventListener {

		public MyOrientationEventListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// We keep the last known orientation. So if the user first orient
			// the camera then point the camera to floor or sky, we still have
			// the correct orientation.
			int rounded = roundOrientation(orientation);
			if (mLastOrientation != rounded)
			mLastOrientation = rounded;
		}

		 /**
	     * Roundup the orientation
	     *
	     * @param orientation: orientation value to be rounded
	     * @return int
	     */
	    public int roundOrientation(int orientation) {
	        // Snaps to the nearest multiple of 90: 100 gives 90, 200 gives 180, and 330 falls past
	        // 315 and wraps to 0; unknown is treated as 0.
	        int retVal = 0;
	        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
	            orientation = 0;
	        }
	 
	        orientation = orientation % 360;
	        if (orientation < 45) {
	            retVal = 0;
	        } else if (orientation < 135) {
	            retVal = 90;
	        } else if (orientation < 225) {
	            retVal = 180;
	        } else if (orientation < 315) {
	            retVal = 270;
	        } else {
	            retVal = 0;
	        }
	 
	        return retVal;
	    }
	}

	
}
