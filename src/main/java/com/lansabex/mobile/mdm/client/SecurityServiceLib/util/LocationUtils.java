/*
 * Reads and writes device location settings through the secure settings table and the location
 * service, using the app-wide context from ContextStore. Each writer catches any Throwable, logs
 * it through LogUtils.error and carries on, so a write the platform refuses shows up only as a log
 * line or a false return.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

@SuppressWarnings("deprecation")
public class LocationUtils {
	public static void setAssistedGps(boolean mode) {
		try {
			Settings.Secure.putString(ContextStore
					.getContext()
					.getContentResolver(),
					"assisted_gps_enabled",
					mode ? "1" : "0");
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
		// This runs even when the write above failed, so observers of the allowed-providers
		// setting are notified either way.
		ContextStore
				.getContext()
				.getContentResolver()
				.notifyChange(
						Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
						null);
	}

	public static boolean isEnabledAssistedGps() {
		// True only when the stored value is exactly "1"; an absent key gives null and so false.
		return "1".equals(Settings.Secure.getString(
			ContextStore.getContext().getContentResolver(),
			"assisted_gps_enabled"));
	}

	public static void setGps(boolean mode) {
		try {
			Settings.Secure.setLocationProviderEnabled(
				ContextStore.getContext().getContentResolver(),
				LocationManager.GPS_PROVIDER,
				mode);
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
	}
	
	public static boolean isEnabledGps() {
		LocationManager mgr = (LocationManager)UIUtils.getServiceManager(
				Context.LOCATION_SERVICE);
		
		return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public static boolean setEnableMockLocation(boolean enabled) {
		boolean result = false;
		try {
			// Returns putInt's own result, or false if the call threw.
			result = Settings.Secure.putInt(
					ContextStore.getContext().getContentResolver(),
					Settings.Secure.ALLOW_MOCK_LOCATION,
					enabled ? 1 : 0);
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
		return result;
	}
	
	public static boolean isMockLocationEnabled() {
		boolean result = false;
		try {
			result = Settings.Secure.getInt(
					ContextStore.getContext().getContentResolver(),
					Settings.Secure.ALLOW_MOCK_LOCATION,
					0) > 0;
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
		return result;
	}
}
