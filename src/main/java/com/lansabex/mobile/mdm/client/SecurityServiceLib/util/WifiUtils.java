/*
 * Returns the device's Wi-Fi MAC address. When the current connection info has none, it switches
 * Wi-Fi on, reads the address, and switches Wi-Fi off again, blocking the caller while it polls
 * WifiManager between steps.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

public class WifiUtils {
	public static String getMacAddress() {
		final WifiManager wm = (WifiManager) ContextStore.getContext().getSystemService(Context.WIFI_SERVICE);

		WifiInfo wi = wm.getConnectionInfo();

		// An absent or empty MAC starts the recovery path: enable Wi-Fi on another thread, sleep
		// Constants.ONE_SECOND between checks until it is enabled and a MAC appears, then read it.
		if (wi == null || TextUtils.isEmpty(wi.getMacAddress())) {
			new Thread(new Runnable() {
				public void run() {
					wm.setWifiEnabled(true);
				}
			}).start();
			while (wm.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
				SystemClock.sleep(Constants.ONE_SECOND);
			}
			while (wm.getConnectionInfo() == null || wm.getConnectionInfo().getMacAddress() == null) {
				SystemClock.sleep(Constants.ONE_SECOND);
			}
			wi = wm.getConnectionInfo();
			new Thread(new Runnable() {
				public void run() {
					wm.setWifiEnabled(false);
				}
			}).start();
			// Returns as soon as Wi-Fi is disabling or disabled, without waiting for it to be
			// fully off.
			while (wm.getWifiState() != WifiManager.WIFI_STATE_DISABLING && wm.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
				SystemClock.sleep(Constants.ONE_SECOND);
			}
		}
		return wi != null ? wi.getMacAddress() : null;
	}

}
