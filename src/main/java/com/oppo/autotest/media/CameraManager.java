/*
 * Turns camera test commands into intents that drive SimpleCameraApp. The two start commands
 * launch it as an activity carrying an open action, while shutter and exit commands are broadcast
 * to the receiver it registers. doCommand picks the action string and launch mode, and marks
 * success only when one of the six commands matched; sendATIntent does the sending.
 */
package com.oppo.autotest.media;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.*;

public class CameraManager  extends  CommandExcutor{

    private static final String TAG = "CameraManager";
    
    /**
     * Action strings shared with SimpleCameraApp, which reads the open actions from its launch
     * intent and listens for the shutter and exit actions.
     */
    public static final  String AT_CAMERA_ACTION_CAMERA_FRONT_OPEN = "com.oppo.autotest.media.camera_front_open";
    public static final  String AT_CAMERA_ACTION_CAMERA_FRONT_SHUTTER = "com.oppo.autotest.media.camera_front_shutter";
    public static final  String AT_CAMERA_ACTION_CAMERA_FRONT_EXIT = "com.oppo.autotest.media.camera_front_exit";
    
    public static final  String AT_CAMERA_ACTION_CAMERA_REAR_OPEN = "com.oppo.autotest.media.camera_rear_open";
    public static final  String AT_CAMERA_ACTION_CAMERA_REAR_SHUTTER = "com.oppo.autotest.media.camera_rear_shutter";
    public static final  String AT_CAMERA_ACTION_CAMERA_REAR_EXIT = "com.oppo.autotest.media.camera_rear_exit";


	public CameraManager(Context context) {
		super(context);
	}

	@Override
	public void doCommand() {
		ResponseResult response = new ResponseResult();
		String action = null;
		boolean bstartActivity = false;
		
		switch (lastRequest.getCmdType()) {
		case FM_AT_CAMERA_FRONT_START:
			action = AT_CAMERA_ACTION_CAMERA_FRONT_OPEN;
			bstartActivity = true;
			break;
		case FM_AT_CAMERA_FRONT_SHUTTER:
			action = AT_CAMERA_ACTION_CAMERA_FRONT_SHUTTER;
			break;
		case FM_AT_CAMERA_FRONT_EXIT:
			action = AT_CAMERA_ACTION_CAMERA_FRONT_EXIT;
			break;
		case FM_AT_CAMERA_REAR_START:
			action = AT_CAMERA_ACTION_CAMERA_REAR_OPEN;
			bstartActivity = true;
			break;
		case FM_AT_CAMERA_REAR_SHUTTER:
			action = AT_CAMERA_ACTION_CAMERA_REAR_SHUTTER;
			break;
		case FM_AT_CAMERA_REAR_EXIT:
			action = AT_CAMERA_ACTION_CAMERA_REAR_EXIT;
			break;
		}
		// Any other command leaves action null, so nothing is sent and the response reports no
		// success.
		if (action != null) {
			sendATIntent(action, bstartActivity);
			response.success = true;
		}
		sendResponse(response);
	}

	private void sendATIntent(String action, boolean bstartActivity) {
		Log.d(TAG, String.format("sendATIntent: action=%s, bstartActivity=%b", 
				action, bstartActivity));
		if (action == null)	{
			return;
		}
		Intent intent = new Intent(action);
		if (bstartActivity)	{
			// The new-task flag is required when starting an activity from a context that is not
			// an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else {
			mContext.sendBroadcast(intent);
		}
	}
	
}
