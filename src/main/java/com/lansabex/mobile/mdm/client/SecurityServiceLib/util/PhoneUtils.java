/*
 * Reads and sets telephony-related device state: the line number, IMEI and IMSI from the telephony
 * service, and data roaming and airplane mode in the settings tables. Setters pick the Global
 * table when Version.jellybean17() is true and the older table otherwise. In the settings methods
 * any Throwable is logged and turned into a false or ignored result.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

@SuppressLint("NewApi")
public class PhoneUtils {
	public static String getPhoneNumber() {
		TelephonyManager telephonyManager = (TelephonyManager) UIUtils
				.getServiceManager(Context.TELEPHONY_SERVICE);

		String phoneNo = telephonyManager.getLine1Number();
		// A missing line number becomes empty text before the international code is stripped, so
		// the helper never receives null.
		if (phoneNo == null) {
			phoneNo = "";
		}
		String rawPhone = InternationalCodeUtils
				.removeInternationalCodeFromPhoneNo(phoneNo);
		String iso = telephonyManager.getSimCountryIso();

		// For a kr SIM, a number starting with 989 is kept exactly as read; otherwise a zero
		// prefix is added only if stripping changed the number. Numbers for other countries are
		// returned stripped, as they are.
		if ("kr".equals(iso)) {
			if (phoneNo.indexOf("989") == 0) {
				rawPhone = phoneNo;
			} else {
				if (!phoneNo.equals(rawPhone)) {
					rawPhone = InternationalCodeUtils
							.addZeroPrefixPhoneNo(rawPhone);
				}
			}
		}

		return rawPhone;
	}

	public static boolean isDataRoamingEnabled() {
		boolean result = false;
		try {
			// Defaults to 0, and so false, when the key is absent.
			result = Settings.Secure.getInt(
					ContextStore.getContext().getContentResolver(),
					Settings.Secure.DATA_ROAMING, 0) > 0;
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
		return result;
	}

	public static boolean setEnableDataRoaming(boolean enabled) {
		boolean result = false;
		try {
			if (!Version.jellybean17()) {
				result = Settings.Secure.putInt(
						ContextStore.getContext().getContentResolver(),
						Settings.Secure.DATA_ROAMING, enabled ? 1 : 0);
			} else {
				result = Settings.Global.putInt(
						ContextStore.getContext().getContentResolver(),
						Settings.Global.DATA_ROAMING, enabled ? 1 : 0);
			}
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
		return result;
	}

	public static void setAirplaneMode(boolean mode) {
		if (!Version.jellybean17()) {
			try {
				Settings.System.putInt(
						ContextStore.getContext().getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, mode ? 1 : 0);
			} catch (Throwable t) {
				LogUtils.error(null, t);
			}
		} else {
			try {
				Settings.Global.putInt(
						ContextStore.getContext().getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, mode ? 1 : 0);
			} catch (Throwable t) {
				LogUtils.error(null, t);
			}
		}

		// The "state" extra carries the new mode. The broadcast is sent even if the settings write
		// failed.
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", mode);
		UIUtils.sendBroadcast(intent);
	}

	public static boolean getAirplaneMode() {
		boolean result = false;
		try {
			if (!Version.jellybean17()) {
				// getInt without a default throws when the key is missing; that is caught and
				// gives false.
				result = Settings.System.getInt(
						ContextStore.getContext().getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON) != 0;
			} else {
				result = Settings.Global.getInt(
						ContextStore.getContext().getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON) != 0;
			}
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
		return result;
	}

	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) UIUtils
				.getServiceManager(Context.TELEPHONY_SERVICE);

		String retval = tm.getDeviceId();
		if (!TextUtils.isEmpty(retval)) {
			// Upper-cased only when non-empty; a null id is returned as null.
			retval = retval.toUpperCase();
		}

		return retval;
	}

	public static String getImsi() {
		TelephonyManager telephonyManager = (TelephonyManager) UIUtils
				.getServiceManager(Context.TELEPHONY_SERVICE);
		// May be null, for example when no SIM is present; passed through unchanged.
		return telephonyManager.getSubscriberId();
	}

}
