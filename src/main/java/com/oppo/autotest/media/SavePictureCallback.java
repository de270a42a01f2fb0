/*
 * Writes a captured JPEG byte array to a fixed file in the current user's external storage, with
 * one name for the front camera and another for the rear. onPictureTaken asks getOutputMediaFile
 * for a fresh empty file and writes the bytes into it. When storage is unmounted or the file can't
 * be created, it gets null and returns without writing.
 */
package com.oppo.autotest.media;

import android.app.ActivityManager;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePictureCallback implements Camera.PictureCallback{

	private static final String TAG = "SavePictureCallback";
    
	/**
	 * Chooses the file name: 0 means rear, greater than 0 means front.
	 */
	private int mCameraId = -1;
    private static final String SUFFIX = ".jpg";
    private static final String FRONT_CAMERA_PICTURE_NAME = "front_camera_picture";
    private static final String REAR_CAMERA_PICTURE_NAME = "rear_camera_picture";
    
    private static final int MEDIA_TYPE_IMAGE = 1;
    
	public SavePictureCallback(int cameraId) {
		mCameraId = cameraId;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
        if (pictureFile == null){
            Log.d(TAG, "Error creating media file, check storage permissions: ");
            return;
        } 

        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            fos.write(data);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
	}

	private File getOutputMediaFile(int type){
		File mediaFile = null;
		// Storage must be mounted; otherwise null is returned and no file is written.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			final int userId = ActivityManager.getCurrentUser();
			Environment.UserEnvironment ue = new Environment.UserEnvironment(userId);
			File sdCardDir = ue.getExternalStorageDirectory();

            String fileName = getPictureName();
            mediaFile = new File(sdCardDir, fileName);
            // The old picture is deleted so each capture replaces the previous one.
            if (mediaFile.exists()) {
            	mediaFile.delete();
            }
            try {
				mediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				mediaFile = null;
			}
        } 
		return mediaFile;
	}
	
	private String getPictureName() {
		StringBuilder sb = new StringBuilder();
		// A negative id matches neither branch and appends nothing.
		if (mCameraId > 0) {
			sb.append(FRONT_CAMERA_PICTURE_NAME);
            sb.append(SUFFIX);
		} else if (mCameraId == 0) {
			sb.append(REAR_CAMERA_PICTURE_NAME);
            sb.append(SUFFIX);
		}
		return sb.toString();
	}
}
