/*
 * Receives decoded frames from a MINA session and hands each RequestFrame to the executor that
 * ExcutorFactory picks by its command type, leaving the reply to that executor. One factory is
 * built per handler, so the executors it creates are shared by every session this handler serves.
 * Errors close the session, and idle events are only logged.
 */
package com.oppo.autotest;

import android.content.Context;
import android.util.Log;

import com.oppo.autotest.data.RequestFrame;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class AutoTestHandler extends IoHandlerAdapter {
    private static final String TAG = "AutoTestHandler";
    private Context mcontext;
    private ExcutorFactory excutorFactory;

    public AutoTestHandler(Context context) {
        mcontext = context;
        excutorFactory = new ExcutorFactory(mcontext);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        Log.d(TAG, "exceptionCaught");
        cause.printStackTrace();
        session.close();
    }

    @Override
    public void messageReceived(IoSession session, Object message)
            throws Exception {
        Log.d(TAG, "messageReceived");
        // Messages of any other type are dropped without a reply.
        if (message instanceof RequestFrame) {
            RequestFrame request = (RequestFrame) message;
            int cmdData = request.getCmdType();
            Log.d(TAG, "msg receivced cmdData:" + cmdData);
            CommandExcutor excutor = excutorFactory.makeExcutor(cmdData);
            if (excutor != null) {
                excutor.excute(request, session);
            } else {
                // No response is written here, so the client gets no reply for an unknown command.
                Log.e(TAG, "find no excutor for cmd: " + cmdData);
            }
        }
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status)
            throws Exception {
        Log.d(TAG, "sessiinIdle" + session.getIdleCount(status));

    }

}
