/*
 * Formats log lines and writes them to the Android log. Each logging method builds one line
 * through formatLog as "[local time offset][LEVEL:code:desc]data" plus a newline, then hands it to
 * Log under that method's tag. A null code prints as NA and null data as empty text.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONStringer;

public class LogUtils {
	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_WARN = 3;
	public static final int LEVEL_ERROR = 4;
	public static final int LEVEL_FATAL = 5;

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy/MM/dd:HH:mm:ss");

	private static String formatLog(String level, String logCode, String desc,
			String data) {
		StringBuilder sb = new StringBuilder();
		sb.append(getFormattedDateTime());
		sb.append(getFormattedMessage(level, logCode, desc, data));
		sb.append("\n");
		return sb.toString();
	}

	private static String getFormattedDateTime() {
		Calendar cal = Calendar.getInstance();
		// Time zone offset in minutes, written as an "HHMM"-style value (e.g. +0900, +0530)
		int offsetMinutes = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / Constants.ONE_MINUTE;
		// Negative offsets take the "-" prefix with the positive pattern's four digits, so -300
		// minutes gives -500 and prints as -0500.
		return ConvertUtils.safeStringFormat(
				"[%s %s]",
				DATE_FORMAT.format(new Date(System.currentTimeMillis())),
				new DecimalFormat("+#0000;-#").format(offsetMinutes / 60 * 100 + offsetMinutes % 60));
	}

	private static String getFormattedMessage(String level, String logCode,
			String desc, String data) {
		return ConvertUtils.safeStringFormat(
				"[%s:%s:%s]%s",
				level,
				(logCode == null) ? "NA" : logCode,
				desc, (data == null) ? "" : data);
	}

	/**
	 * Renders the throwable as JSON: a Method array of class/method names from its stack trace,
	 * then its toString under Throwable. If building the JSON throws, for example on a null
	 * throwable, the description stays empty and the line is still logged, under the MDMService
	 * tag instead of SecurityServiceLib.
	 */
	public static void error(String logCode, Throwable t) {
		String msg = "";
		try {
			JSONStringer json = new JSONStringer().object();
			json.key("Method");
			json.array();
			for (StackTraceElement se : t.getStackTrace()) {
				json.value(se.getClassName() + "/" + se.getMethodName());
			}
			json.endArray();
			json.key("Throwable");
			json.value(t.toString());
			json.endObject();
			msg = json.toString();
		} catch (Throwable ignore) {
			LogUtils.ignore(ignore);
		}
		String log = formatLog("ERROR", logCode, msg, null);
		Log.e("MDMService", log);
	}

	/**
	 * Does nothing; callers pass throwables here that they deliberately swallow.
	 */
	public static void ignore(Throwable t) {
	}

	/**
	 * Labelled CRITICAL in the text but written at info priority.
	 */
	public static void critical(String logCode, String desc, String data) {
		String log = formatLog("CRITICAL", logCode, desc, data);
		Log.i("SecurityServiceLib", log);
	}

	public static void info(String logCode, String desc, String data) {
		String log = formatLog("INFO", logCode, desc, data);
		Log.i("SecurityServiceLib", log);
	}

	public static void error(String logCode, String desc, String data) {
		String log = formatLog("ERROR", logCode, desc, data);
		Log.e("SecurityServiceLib", log);
	}

	public static void debug(String logCode, String desc, String data) {
		String log = formatLog("DEBUG", logCode, desc, data);
		Log.d("SecurityServiceLib", log);
	}

}
