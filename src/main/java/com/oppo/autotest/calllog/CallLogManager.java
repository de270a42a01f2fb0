/*
 * Answers two call-log commands by querying or deleting the system call log through the
 * ContentResolver. It then sends one ResponseResult carrying a row count as an Integer. A query
 * reports how many entries exist, and a clear reports how many were deleted.
 */
package com.oppo.autotest.calllog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.FM_AT_CLEAR_CALL_LOG;
import static com.oppo.autotest.constants.Command.FM_AT_GET_CALL_LOG;

public class CallLogManager extends CommandExcutor {

    private static final String TAG = "CallLogManager";

    public CallLogManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        ResponseResult response = new ResponseResult();
        // Any other command type leaves the response as constructed, and sendResponse still runs,
        // so the caller gets a reply either way.
        switch (lastRequest.getCmdType()) {
            case FM_AT_GET_CALL_LOG:
                response.success = true;
                response.responseData = getCallLogCount();
                break;
            case FM_AT_CLEAR_CALL_LOG:
                response.success = true;
                response.responseData = clearCallLog();
                break;
            default:
                break;
        }
        sendResponse(response);
    }

    /**
     * Only the row count is used, so the projection and sort order do not affect the result. The
     * cursor is closed in finally, so it is released even when logging or counting throws.
     */
    private int getCallLogCount() {
        ContentResolver content = mContext.getContentResolver();
        Cursor cur = content.query(Calls.CONTENT_URI,
                new String[] {
                        Calls.NUMBER, "type"
                }, null, null, Calls.DEFAULT_SORT_ORDER);
        try {
            Log.i(TAG, "calllog amount : " + cur.getCount());
            return cur.getCount();
        } finally {
            cur.close();
        }
    }

    /**
     * A null selection with null arguments deletes every row under the call-log URI. The return
     * value is the provider's count of removed rows, for example 0 on an already empty log.
     */
    private int clearCallLog() {
        ContentResolver content = mContext.getContentResolver();
        int count = content.delete(Calls.CONTENT_URI, null, null);
        Log.i(TAG, "delete calllog count : " + count);
        return count;
    }
}
