/*
 * Times named intervals in wall-clock milliseconds, keeping start times in one static map shared
 * by every caller.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import java.util.HashMap;
import java.util.Map;

public class MeasureTime {
	private static Map<String, Long> measureList = new HashMap<String, Long>();

	public static long startMeasure(String method) {
		long time = System.currentTimeMillis();
		measureList.put(method, time);
		return time;
	}

	/**
	 * A name that was never started or has already ended uses a start of 0, so the raw current
	 * time is returned.
	 */
	public static long endMeasure(String method) {
		long time = System.currentTimeMillis();
		long startTime = 0;
		if (measureList.containsKey(method)) {
			startTime = measureList.get(method);
			measureList.remove(method);
		}
		return time - startTime;
	}
}
