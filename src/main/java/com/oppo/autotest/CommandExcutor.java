/*
 * Base for command executors: excute records the request and session, then calls the subclass's
 * doCommand, which answers through sendResponse.
 */
package com.oppo.autotest;

import android.content.Context;

import com.oppo.autotest.data.RequestFrame;
import com.oppo.autotest.data.ResponseFrame;
import com.oppo.autotest.data.ResponseResult;

import org.apache.mina.core.session.IoSession;

public abstract class CommandExcutor {
    protected RequestFrame lastRequest;
    protected IoSession lastSession;
    protected Context mContext;

    public CommandExcutor(Context context) {
        mContext = context;
    }

    public void excute(RequestFrame request, IoSession ioSession) {
        lastSession = ioSession;
        lastRequest = request;
        doCommand();
    }

    /**
     * Must run after excute has stored the request and session. The reply echoes the stored
     * request's command and data type, so a later excute on the same instance redirects it.
     */
    protected void sendResponse(ResponseResult responseResult) {
        ResponseFrame frame = new ResponseFrame(lastRequest.getCmdType(), lastRequest.getDataType(), responseResult);
        lastSession.write(frame);
    }

    public abstract void doCommand();
}
