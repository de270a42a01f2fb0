/*
 * Runs a Wi-Fi test from three commands. Open-and-connect registers a broadcast receiver and
 * either starts a scan or turns Wi-Fi on. Get-RSSI returns the last signal strength the system
 * reported, and exit unregisters the receiver and turns Wi-Fi off. Once Wi-Fi reports enabled, a
 * background thread requests a scan, and when results arrive the code joins the first open network
 * whose SSID has the factory prefix. RSSI broadcasts update a field that doCommand reads, both
 * under the object's lock, so get-RSSI only reflects new readings after open-and-connect has
 * registered the receiver.
 */
package com.oppo.autotest.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import java.util.List;

import static com.oppo.autotest.constants.Command.*;

public class WifiStrengthGetter extends CommandExcutor {

	private static final String FACTORY_AP_PREFIX = "wifi-dl";

	private static final String TAG = "WifiStrengthGetter";

	/**
	 * Last value from an RSSI broadcast; exit resets it to 0, so 0 also means no reading yet.
	 */
	private int currentRssi;

	private IntentFilter mFilter;
	/**
	 * Lets disable unregister only once, since unregistering a receiver that is not registered
	 * throws.
	 */
	private boolean mRegistered = false;
	private WifiManager mWifiManager;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			handleEvent(intent);
		}
		
	};
	
	private Runnable scannerTask = new Runnable() {
		
		@Override
		public void run() {
			int retryCount = 3;
			// Makes up to three startScan attempts and sleeps 6 seconds after each failed one,
			// stopping at the first accepted request. It runs on its own thread so the sleeps do
			// not block the caller.
			while (retryCount-- > 0 && !mWifiManager.startScan()) {
				try {
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public WifiStrengthGetter(Context context) {
		super(context);
		mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		mFilter = new IntentFilter();
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		mFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
	}

	@Override
	public void doCommand() {
		ResponseResult result = new ResponseResult();
		switch (this.lastRequest.getCmdType()) {
			case FM_AT_WLAN_OPEN_AND_CONNECT:
				result.success = enableAndScan();
				break;
			case FM_AT_WLAN_GET_RSSI:
				result.success = true;
				result.responseData = getRssi();
				break;
			case FM_AT_WLAN_EXIT:
				result.success = disable();
				break;
			default:
				break;
		}
		sendResponse(result);

	}

	private boolean enableAndScan() {
		boolean result = true;
		// Registered before Wi-Fi is turned on so the enabled-state broadcast that triggers the
		// scan is not missed.
		mContext.registerReceiver(mReceiver, mFilter);
		mRegistered = true;
		if (mWifiManager.isWifiEnabled()) {
			scan();
		} else {
			// When Wi-Fi is off, the scan waits for WIFI_STATE_ENABLED in onWifiStateChanged, and
			// the result only says whether the enable request was accepted.
			result = mWifiManager.setWifiEnabled(true);
		}
		return result;
	}

	private boolean disable() {
		currentRssi = 0;
		if (mRegistered) {
			mContext.unregisterReceiver(mReceiver);
			mRegistered = false;
		}
		mWifiManager.setWifiEnabled(false);
		return true;
	}
	
	private synchronized int getRssi() {
		return currentRssi;
	}

	private void handleEvent(Intent intent) {
		String action = intent.getAction();
		Log.d(TAG, "handleEvent action:" + action);
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra defaults to UNKNOWN, which starts no scan.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			onWifiStateChanged(state);
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			onScanResultsAvailable();
		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo.DetailedState newState = WifiInfo
					.getDetailedStateOf((SupplicantState) intent
							.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
			onSupplicantStateChanged(newState);
		} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
			// A missing extra gives 0, the same value as the reset.
			int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
			onRssiChanged(rssi);
		}
	}

	private void onWifiStateChanged(int newState) {
		if (newState == WifiManager.WIFI_STATE_ENABLED) {
			scan();
		}
	}
	
	private void scan() {
		new Thread(scannerTask).start();
	}

	private void onScanResultsAvailable() {
		Log.d(TAG, "onScanResultsAvailable");
		tryToConnect();
	}

	// Connects to the first open access point whose SSID has the factory prefix.
	private void tryToConnect() {
		List<ScanResult> scanResults = mWifiManager.getScanResults();
		for (ScanResult scanResult : scanResults) {
			Log.d(TAG, "tryToConnect " + scanResult);
			// Skips networks that carry any listed security tag or lack the factory prefix.
			if (!isSecurityNone(scanResult) || !isValidWifiAp(scanResult)) {
				Log.d(TAG, "access dinied");
				continue;
			}
			WifiConfiguration targetConfiguration = new WifiConfiguration();
			// The configuration API expects the SSID wrapped in double quotes.
			targetConfiguration.SSID = convertToQuotedString(scanResult.SSID);
			targetConfiguration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			int netId = mWifiManager.addNetwork(targetConfiguration);
			mWifiManager.enableNetwork(netId, false);
			// Stops at the first accepted reconnect request; if it is refused, the next matching
			// network is tried.
			if (mWifiManager.reconnect()) {
				break;
			}
		}
	}

	private boolean isValidWifiAp(ScanResult scanResult) {
		boolean valid = scanResult.SSID.startsWith(FACTORY_AP_PREFIX);
		Log.d(TAG, "isValidWifiAp " + scanResult.SSID + " is " + valid);
		return valid;
	}

	private boolean isSecurityNone(ScanResult scanResult) {
		// Substring test on the capabilities text, so "PSK" also matches entries such as WPA-PSK
		// and WPA2-PSK.
		return !scanResult.capabilities.contains("WAPI-PSK")
				&& !scanResult.capabilities.contains("WAPI-CERT")
				&& !scanResult.capabilities.contains("WEP")
				&& !scanResult.capabilities.contains("PSK")
				&& !scanResult.capabilities.contains("EAP");
	}

	private void onSupplicantStateChanged(NetworkInfo.DetailedState newState) {
		if (newState == NetworkInfo.DetailedState.CONNECTED) {
			
		}
	}
	
	private String convertToQuotedString(String string) {
		return "\"" + string + "\"";
	}

	/**
	 * Synchronized like getRssi, so the write from a broadcast and the read in doCommand share the
	 * object's lock.
	 */
	private synchronized void onRssiChanged(int newRssi) {
		Log.d(TAG, "onRssiChanged " + newRssi);
		currentRssi = newRssi;
	}

}
