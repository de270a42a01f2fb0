/*
 * Runs the agent's socket server on Constants.PORT. start builds a MINA acceptor whose filter
 * chain decodes frames with AutoTestCodecFactory and hands them to an AutoTestHandler; stop tears
 * it down. The acceptor field doubles as the running flag, so a second start while listening only
 * logs. Both methods are synchronized.
 */
package com.oppo.autotest.connector;

import android.content.Context;
import android.util.Log;

import com.oppo.autotest.AutoTestHandler;
import com.oppo.autotest.codec.AutoTestCodecFactory;
import com.oppo.autotest.constants.Constants;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;

public class IOServer {

    private static final String TAG = "IOServer";

    private Context mContext;

    private NioSocketAcceptor acceptor;

    public IOServer(Context context) {
        mContext = context;
    }

    public synchronized void start() {
        if (acceptor != null) {
            Log.d(TAG, "already listening on " + Constants.PORT);
            return;
        }
        acceptor = new NioSocketAcceptor();
        // Lets a restart bind the port again while connections from the last run are still
        // closing.
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new AutoTestCodecFactory()));
        acceptor.setHandler(new AutoTestHandler(mContext));
        try {
            acceptor.bind(new InetSocketAddress(Constants.PORT));
            Log.d(TAG, "listening on " + Constants.PORT);
        } catch (IOException e) {
            Log.e(TAG, "fail to bind port " + Constants.PORT, e);
            // Leaving the field null after a failed bind lets a later start try again.
            acceptor.dispose();
            acceptor = null;
        }
    }

    public synchronized void stop() {
        if (acceptor != null) {
            acceptor.unbind();
            // Passing true waits for the acceptor's threads to end before stop returns.
            acceptor.dispose(true);
            acceptor = null;
            Log.d(TAG, "stopped");
        }
    }
}
