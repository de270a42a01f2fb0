package com.oppo.autotest.vibrator;

import android.content.Context;
import android.os.Vibrator;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

public class VibratorManager extends CommandExcutor {

	public VibratorManager(Context context) {
		super(context);
	}

	@Override
	public void doCommand() {
		ResponseResult result = new ResponseResult();
		switch (this.lastRequest.getCmdType()) {
			case 40:
				Vibrator vibrator = (Vibrator) mContext
						.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					vibrator.vibrate(20 * 1000);
					result.success = true;
				}
				break;
			case 41:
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
