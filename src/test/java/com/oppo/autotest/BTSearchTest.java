/*
 * Drives the Bluetooth search commands over the socket and checks them against Robolectric's
 * default adapter. found plays the system's part by broadcasting ACTION_FOUND with a device built
 * from an address.
 */
package com.oppo.autotest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.junit.Test;

public class BTSearchTest extends AgentTestCase {

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    private void found(String address) {
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address)));
    }

    @Test
    public void searchListsEachDeviceOnceUntilClosed() throws Exception {
        assertTrue(send(148).success);
        found("00:11:22:AA:BB:CC");
        found("00:11:22:AA:BB:DD");
        // The repeated address checks that the answer lists each device once.
        found("00:11:22:AA:BB:CC");
        Answer result = send(149);
        assertTrue(result.success);
        assertArrayEquals(new String[] {"00:11:22:AA:BB:CC", "00:11:22:AA:BB:DD"},
                new String[] {result.string(), result.string()});
        // No bytes remain after the two strings, so exactly two devices were listed.
        assertFalse(result.data.hasRemaining());

        assertTrue(send(150).success);
        assertFalse(adapter.isEnabled());
        // After the close command, the list is empty again.
        assertFalse(send(149).data.hasRemaining());
    }

    @Test
    public void discoveryWaitsForTheAdapterToTurnOn() throws Exception {
        adapter.disable();
        assertTrue(send(148).success);
        assertTrue(adapter.isEnabled());
        // Turning the adapter on does not start discovery by itself; the STATE_ON broadcast below
        // does.
        assertFalse(adapter.isDiscovering());
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(adapter.isDiscovering());
    }
}
