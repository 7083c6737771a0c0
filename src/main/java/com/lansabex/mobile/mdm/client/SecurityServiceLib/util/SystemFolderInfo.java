/*
 * Reads hardware facts from Linux proc and sysfs text files: the value on the first cpuinfo line,
 * the raw maximum frequency of cpu0, and the MemTotal and MemFree figures from meminfo, scaled
 * from kilobytes to bytes. Each method opens its own reader and closes it in finally. Failures are
 * logged through LogUtils rather than thrown, and come back as null or -1.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemFolderInfo {

	/**
	 * get processor type.
	 */
	public static String getProcessorType() {
		String result = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String buffer = reader.readLine();
			if (buffer != null && buffer.indexOf(":") >= 0) {
				// Only the text between the first and second colon is kept, trimmed, so "Processor
				// : ARMv7 rev 10" gives "ARMv7 rev 10". A line ending in ":" splits to one
				// element, so index 1 throws, the error is logged and null is returned.
				result = buffer.split(":")[1].trim();
			}

		} catch (Throwable t) {
			LogUtils.error(null, t);

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable t2) {
					LogUtils.ignore(t2);
				}
			}
		}

		return result;
	}

	/**
	 * get processor speed.
	 */
	public static String getProcessorSpeed() {
		String result = null;
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String buffer = reader.readLine();

			if (buffer != null) {
				// The first line is returned as raw text, with no parsing or unit conversion. An
				// empty file gives null.
				result = buffer;
			}

		} catch (Throwable t) {
			LogUtils.error(null, t);

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable t2) {
					LogUtils.ignore(t2);
				}
			}
		}

		return result;
	}

	/**
	 * get memory total bytes.
	 */
	public static long getMemoryTotal() {
		String temp = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			for (;;) {
				String buffer = reader.readLine();
				if (buffer == null) {
					break;
				}

				// The lazy non-digit runs skip the colon and spaces, so "MemTotal:   3882544 kB"
				// captures 3882544. The loop stops at the first line that yields digits.
				Pattern pattern = Pattern.compile("MemTotal[^0-9]*?([0-9]+)[^0-9]*?");
				Matcher matcher = pattern.matcher(buffer);

				if (matcher.find()) {
					temp = matcher.group(1);
				}

				if (!TextUtils.isEmpty(temp)) {
					break;
				}
			}

		} catch (Throwable t) {
			LogUtils.error(null, t);

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable t2) {
					LogUtils.ignore(t2);
				}
			}
		}
		long result = -1;
		try {
			// For the example above, 3882544 * 1024 = 3975725056 bytes. If no line matched, temp
			// is null and parseLong throws; the error is logged and -1 is returned.
			result = Long.parseLong(temp) * 1024;
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}

		return result;
	}

	/**
	 * get memory free bytes.
	 */
	public static long getMemoryFree() {
		String temp = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			for (;;) {
				String buffer = reader.readLine();
				if (buffer == null) {
					break;
				}

				// Same scan as getMemoryTotal, but keyed on the MemFree line.
				Pattern pattern = Pattern.compile("MemFree[^0-9]*?([0-9]+)[^0-9]*?");
				Matcher matcher = pattern.matcher(buffer);

				if (matcher.find()) {
					temp = matcher.group(1);
				}

				if (!TextUtils.isEmpty(temp)) {
					break;
				}
			}

		} catch (Throwable t) {
			LogUtils.error(null, t);

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable t2) {
					LogUtils.ignore(t2);
				}
			}
		}
		long result = -1;
		try {
			result = Long.parseLong(temp) * 1024;
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}

		return result;
	}
}
