package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.os.Build;

/**
 * Exact-level checks cover the older releases. ics and the jellybean methods are open-ended, so on
 * a newer device several of them return true at once.
 */
public class Version {
	public static boolean froyo() {
		return Build.VERSION.SDK_INT == 8;
	}

	public static boolean eclair() {
		return Build.VERSION.SDK_INT == 5 || Build.VERSION.SDK_INT == 6 || Build.VERSION.SDK_INT == 7;
	}

	public static boolean gingerbread() {
		return Build.VERSION.SDK_INT == 9 || Build.VERSION.SDK_INT == 10;
	}

	public static boolean honeycomb() {
		return Build.VERSION.SDK_INT == 11 || Build.VERSION.SDK_INT == 12 || Build.VERSION.SDK_INT == 13;
	}

	public static boolean ics() {
		return Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT >= 15;
	}

	public static boolean jellybean() {
		return Build.VERSION.SDK_INT >= 16; // Build.VERSION_CODES.JELLY_BEAN
	}

	public static boolean jellybean17() {
		return Build.VERSION.SDK_INT >= 17;
	}

	public static boolean jellybean18() {
		return Build.VERSION.SDK_INT >= 18;
	}
	
	public static String model() {
		return Build.MODEL;
	}
	
	public static String buildNo() {
		return Build.VERSION.INCREMENTAL;
	}

}
