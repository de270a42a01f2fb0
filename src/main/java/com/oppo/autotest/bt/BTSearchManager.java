/*
 * Answers three Bluetooth commands taken from lastRequest, which CommandExcutor holds: doCommand
 * picks the job, fills one ResponseResult and always passes it to sendResponse. A search turns the
 * adapter on if needed and registers mReceiver once. The receiver starts discovery when the
 * adapter reports STATE_ON and adds each found address to mFoundDevices. The result command
 * answers a copy of that list, and close undoes the search and empties the list. The receiver and
 * the commands both reach the list, and every access holds this object's lock.
 */
package com.oppo.autotest.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import static com.oppo.autotest.constants.Command.FM_AT_BLUET_CLOSE;
import static com.oppo.autotest.constants.Command.FM_AT_BLUET_GET_SEARCHRESULT;
import static com.oppo.autotest.constants.Command.FM_AT_BLUET_SEARCH;

public class BTSearchManager extends CommandExcutor {

    private static final String TAG = "BTSearchManager";

    private BluetoothAdapter mAdapter;

    private boolean mRegistered = false;

    private final List<String> mFoundDevices = new ArrayList<String>();

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive action:" + action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                onDeviceFound(device.getAddress());
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                // mAdapter is assigned by startSearch before the receiver is registered, so it is
                // set here; any STATE_ON restarts discovery while the receiver stays registered.
                mAdapter.startDiscovery();
            }
        }
    };

    public BTSearchManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        ResponseResult result = new ResponseResult();
        switch (lastRequest.getCmdType()) {
            case FM_AT_BLUET_SEARCH:
                result.success = startSearch();
                break;
            case FM_AT_BLUET_GET_SEARCHRESULT:
                result.success = true;
                result.responseData = getSearchResult();
                break;
            case FM_AT_BLUET_CLOSE:
                result.success = close();
                break;
            // Other command types get the result as constructed, with nothing set.
            default:
                break;
        }
        sendResponse(result);
    }

    // Turns the adapter on when it is off; discovery then starts on ACTION_STATE_CHANGED.
    private boolean startSearch() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter == null) {
            return false;
        }
        // The flag keeps repeated searches from registering the receiver twice; close clears it so
        // that a later search registers again.
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
        if (mAdapter.isEnabled()) {
            return mAdapter.startDiscovery();
        }
        // While the adapter is off, the answer says only whether turning it on began; discovery
        // waits for the STATE_ON broadcast.
        return mAdapter.enable();
    }

    private synchronized void onDeviceFound(String address) {
        Log.d(TAG, "found " + address);
        // Keeps first-seen order and drops repeats: finding CC, DD, CC gives [CC, DD].
        if (!mFoundDevices.contains(address)) {
            mFoundDevices.add(address);
        }
    }

    private synchronized String[] getSearchResult() {
        // Copies into a new array, so devices found after the answer do not change it.
        return mFoundDevices.toArray(new String[mFoundDevices.size()]);
    }

    private boolean close() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
        if (mAdapter != null) {
            mAdapter.cancelDiscovery();
            mAdapter.disable();
        }
        synchronized (this) {
            mFoundDevices.clear();
        }
        return true;
    }
}
