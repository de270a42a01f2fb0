/*
 * Handles the vibrator commands from the last request: start vibrates for 20 seconds and stop
 * cancels vibration. A response is sent for every command type, and success is set only when the
 * vibrator service was obtained and the matching call was made.
 */
package com.oppo.autotest.vibrator;

import android.content.Context;
import android.os.Vibrator;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.FM_AT_VIBRATOR_START;
import static com.oppo.autotest.constants.Command.FM_AT_VIBRATOR_STOP;

public class VibratorManager extends CommandExcutor {

	public VibratorManager(Context context) {
		super(context);
	}

	@Override
	public void doCommand() {
		ResponseResult result = new ResponseResult();
		switch (this.lastRequest.getCmdType()) {
			case FM_AT_VIBRATOR_START:
				Vibrator vibrator = (Vibrator) mContext
						.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					vibrator.vibrate(20 * 1000);
					result.success = true;
				}
				break;
			case FM_AT_VIBRATOR_STOP:
				vibrator = (Vibrator) mContext
						.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					vibrator.cancel();
					result.success = true;
				}
				break;
			default:
				break;
		}
		sendResponse(result);
	}
}
