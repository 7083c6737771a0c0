/*
 * Gives the shadow WifiManager a connection info with an empty MAC address and calls
 * WifiUtils.getMacAddress on a daemon thread. Checks that the call returns within ten seconds,
 * yields an empty string and leaves Wi-Fi disabled.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

	@Test
	public void withNoMacAddressWifiIsSwitchedOnToReadItAndTheReadEndsOnceItIsOffAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ContextStore.setContext(app);
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("");
		shadowOf(wm).setConnectionInfo(info);
		String[] mac = new String[1];
		// A one-element array carries the result out of the lambda, which cannot assign a local
		// variable.
		Thread reader = new Thread(() -> mac[0] = WifiUtils.getMacAddress());
		// As a daemon, a reader that never returns cannot keep the JVM alive; join waits at most
		// 10000 ms.
		reader.setDaemon(true);
		reader.start();
		reader.join(10000);

		assertFalse(reader.isAlive());
		assertEquals("", mac[0]);
		assertEquals(WifiManager.WIFI_STATE_DISABLED, wm.getWifiState());
	}
}
