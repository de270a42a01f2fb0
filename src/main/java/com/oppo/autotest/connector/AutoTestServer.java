/*
 * Android service that hosts the IOServer. Starting the service creates the server once and starts
 * it; destroying the service stops the server and then kills the app process.
 */
package com.oppo.autotest.connector;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

public class AutoTestServer extends Service {

    private static final String TAG = "AutoTestServer";

    private IOServer ioserver;

    /**
     * The service cannot be bound; it is controlled only through start and stop intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        // Prefer IPv4 addresses
        System.setProperty("java.net.preferIPv6Addresses", "false");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestory");
        if (ioserver != null) {
            ioserver.stop();
        }
        super.onDestroy();
        // Ends the whole process after stopping the server, so no state from this run carries into
        // the next start.
        Process.killProcess(Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        if (ioserver == null) {
            // The server is built once and reused, but start is called again on every start
            // command.
            ioserver = new IOServer(getApplicationContext());
        }
        ioserver.start();

        return super.onStartCommand(intent, flags, startId);
    }
}
