/*
 * Handles the keypad test commands. KEYTEST launches KeypadDetectiver and replies with success at
 * once. KEYTEST_EXIT copies the pressed-key array, broadcasts KEY_PAD_TEST_FINISHED so the
 * activity closes, and replies with the copy. Any other command type gets no response.
 */
package com.oppo.autotest.keypad;

import android.content.Context;
import android.content.Intent;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.FM_AT_KEYTEST;
import static com.oppo.autotest.constants.Command.FM_AT_KEYTEST_EXIT;
import static com.oppo.autotest.constants.Constants.KEY_PAD_TEST_FINISHED;

public class KeypadManager extends CommandExcutor {

	public KeypadManager(Context context) {
		super(context);
	}

	@Override
	public void doCommand() {

		if (FM_AT_KEYTEST == lastRequest.getCmdType()) {
			ResponseResult result = new ResponseResult();
			result.success = true;

			Intent intent = new Intent();
			intent.setClass(mContext, KeypadDetectiver.class);
			// Required because mContext is not assumed to be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			sendResponse(result);

		} else if (FM_AT_KEYTEST_EXIT == lastRequest.getCmdType()) {
			ResponseResult result = new ResponseResult();
			result.success = true;
			// Uses the same lock as KeypadDetectiver.onKeyDown, so the copy never captures a
			// half-rewritten array.
			synchronized (KeypadDetectiver.keyPressed) {
				// A clone, so key resets after the finish broadcast cannot change the reported
				// data.
				result.responseData = KeypadDetectiver.keyPressed.clone();
			}
			Intent intent = new Intent(KEY_PAD_TEST_FINISHED);
			mContext.sendBroadcast(intent);
			sendResponse(result);
		}
	}
}
