/*
 * Answers which Android release the device runs by comparing Build.VERSION.SDK_INT with
 * Build.VERSION_CODES, and returns the device model and incremental build string; every method
 * reads static Build fields and keeps no state.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.os.Build;

public class Version {
	public static boolean froyo() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO;
	}

	public static boolean eclair() {
		// Matches only the three Eclair API levels exactly, so Froyo and every later release
		// return false.
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_0_1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1;
	}

	public static boolean gingerbread() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1;
	}

	public static boolean honeycomb() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	public static boolean ics() {
		// True for API level 14 and for every level from 15 up, so unlike froyo, eclair,
		// gingerbread and honeycomb it stays true on Jelly Bean and newer.
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
	}

	public static boolean jellybean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean jellybean17() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static boolean jellybean18() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}
	
	public static String model() {
		return Build.MODEL;
	}
	
	public static String buildNo() {
		return Build.VERSION.INCREMENTAL;
	}

}
