/*
 * Converts between strings and numbers, booleans, lists, Base64 bytes, dates and HTML, and fills
 * numbered placeholders in message templates from pipe-separated fields. Most converters catch
 * every Throwable, log it through LogUtils and return a fallback such as -1, "" or null instead of
 * throwing.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertUtils{

	/**
	 * Adds spliter only when both parts are non-empty, so ("a", "b", ",") gives "a,b" and ("",
	 * "b", ",") gives "b"; a null str1 becomes the text "null" through String.valueOf.
	 */
	public static String concat(String str1, String str2, String spliter) {
		return new StringBuilder(String.valueOf(str1)).append(TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)? "" : spliter).append(str2).toString();
	}
	
	public static String safeStringFormat(String format, Object...args){
		String string = "";
		try {
			string = String.format(format, args);
		} catch (Throwable e) {
			LogUtils.error(null, e);
		}
		return string;
	}
	
	/**
	 * Finds the commons-codec Base64 class by name at call time and calls its static encodeBase64
	 * through reflection; returns null if the class is absent or the call fails.
	 */
	public static byte[] encodeBase64(byte[] binaryData) {
		
		byte[] buf = null;
		
		try {
			Class base64Class = Class.forName("org.apache.commons.codec.binary.Base64");
			Class[] argumentTypes = new Class[]{byte[].class};
			Method toBase64 = base64Class.getMethod("encodeBase64", argumentTypes);
			buf = (byte[])toBase64.invoke(base64Class, binaryData);
		} catch (Throwable e) {
			LogUtils.error(null, e);
		}

		return buf;
	}
	
	public static byte[] decodeBase64(byte[] base64Data) {
		byte[] buf = null;
		try {
			Class base64Class = Class.forName("org.apache.commons.codec.binary.Base64");
			Class[] argumentTypes = new Class[]{byte[].class};
			Method fromBase64 = base64Class.getMethod("decodeBase64", argumentTypes);
			buf = (byte[])fromBase64.invoke(base64Class, base64Data);
		} catch (Throwable e) {
			LogUtils.error(null, e);
		}
		return buf;
	}
	
	/**
	 * Returns -1 when parsing fails, as for null or "1.5", so a result of -1 may also be a parsed
	 * "-1".
	 */
	public static long strtolong(String newValue) {
		long l = -1;
		try {
			l = Long.parseLong(newValue);
		} catch (Throwable e) {
			LogUtils.error(null, e);
		}
		return l;
	}

	public static String longtostr(long value) {
		return Long.toString(value);
	}

	public static int strtoint(String newValue) {
		int i = -1;
		try {
			i = Integer.parseInt(newValue);
		} catch (Throwable e) {
			LogUtils.ignore(e);
		}
		return i;
	}

	public static String inttostr(int value) {
		return Integer.toString(value);
	}
	
	public static boolean strtobool(String newValue) {
		return "T".equals(newValue);
	}
	
	public static String booltostr(boolean value) {
		return value ? "T" : "F";
	}
	
	public static String doubletostr(double value) {
		return doubletostr(value, -1);
	}
	
	/**
	 * A round of -1 uses Double.toString; otherwise the value is formatted to round decimals and
	 * parsed back, so with round 2, 3.14159 gives "3.14" while 2.0 formats as "2.00" but returns
	 * "2". A parse failure leaves "-1".
	 */
	public static String doubletostr(double value, int round) {

		String d = "-1";
		
		StringBuilder s = new StringBuilder("0.");
		
		for(int i = 0; i < round ; i++){
			s.append("0");
		}
		
		if(round != -1){
			DecimalFormat df = new DecimalFormat(s.toString());
			try {
				d = String.valueOf(df.parse(df.format(value)));
			} catch (Throwable e) {
				LogUtils.error(null, e);
			}
		}else{
			d = Double.toString(value);
		}
		
		return d;
	}

	public static double strtodouble(String newValue) {

		double d = -1;
		try {
			d = Double.parseDouble(newValue);
		} catch (Throwable e) {
			LogUtils.error(null, e);
		}

		return d;
	}

	public static StringBuffer removeLastComma(StringBuffer temp) {
		if (temp.length() > 0 && temp.charAt(temp.length() - 1) == ",".charAt(0)) {
			temp.deleteCharAt(temp.length() - 1);
		}
		return temp;
	}
	
	public static StringBuffer removeLastPipe(StringBuffer temp) {
		if (temp.length() > 0 && temp.charAt(temp.length() - 1) == "|".charAt(0)) {
			temp.deleteCharAt(temp.length() - 1);
		}
		return temp;
	}

	/**
	 * Joins elements with "|" via String.valueOf, so a null element reads "null"; a null or empty
	 * list gives "" and [1, 2] gives "1|2".
	 */
	public static String listToString(List<?> list) {
		if (list != null) {
			int length = list.size();
			StringBuffer sb = new StringBuffer(Constants.BUFSIZE);
			for (int i = 0; i < length; i++) {
				sb.append(list.get(i));
				sb.append("|");
			}
			// Remove the '|' at the last
			removeLastPipe(sb);

			return sb.toString();
		} else
			return "";
	}
	
	public static String listToString(Object[] list) {
		if (list != null) {
			int length = list.length;
			StringBuffer sb = new StringBuffer(Constants.BUFSIZE);
			for (int i = 0; i < length; i++) {
				sb.append(list[i]);
				sb.append("|");
			}
			// Remove the '|' at the last
			removeLastPipe(sb);

			return sb.toString();
		} else
			return "";
	}

	/**
	 * Splits string by spliter that is regular expression.
	 * @param rows
	 * 			String will be split.
	 * @param spliter
	 * 			Regular expression will be used by splitting.
	 * @return Array of string, or null if rows is empty.
	 */
	public static String[] splitFields(String rows, String spliter) {

		String[] res = null;
		
		if (TextUtils.isEmpty(rows))
			return res;

		// The separator text and an "@" sentinel keep trailing empty fields that String.split
		// drops: "a||" becomes "a|||@", splits into "a", "", "", "@", and the loop leaves out the
		// sentinel. spliter with its backslashes removed must be text its own regex matches, as
		// with "\\|".
		String paddedRows = rows + spliter.replace("\\", "") + "@";

		String[] fieldArray = paddedRows.split(spliter);

		List<String> fields = new ArrayList<String>(8192);

		for (int i = 0; i < fieldArray.length - 1; i++) {
			fields.add(fieldArray[i]);
		}

		res = fields.toArray(new String[0]);

		return res;
	}
	
	/**
	 * Replaces "{n}" or "{n:suffix}" with field n of the pipe-separated rows, ignoring the suffix,
	 * so rows "Ann|3" turn "Hi {0}, {1:d} new" into "Hi Ann, 3 new". Placeholders whose index is
	 * past the last field stay untouched.
	 */
	public static String substituteString(String rows, String notificationFormat) {

		String condition;
		String fieldNumber = "";
		Map<String,String> replacements = new HashMap<String,String>();

		// A null result from an empty rows value throws at fieldArray.length, which is caught, so
		// the format comes back unchanged.
		String[] fieldArray = ConvertUtils.splitFields(rows, "\\|");

		String shtml = notificationFormat;

		try{
			Pattern p = Pattern.compile("\\{\\d+?(:[.\\w\\d]+)*\\}");
			Matcher m = p.matcher(notificationFormat);
			// Replacement waits until every match is found, so the offsets taken from shtml, still
			// equal to the format here, stay valid; a repeated placeholder maps to one key and
			// String.replace swaps every copy.
			while (m.find()) {
				condition = shtml.substring(m.start(),m.end());
	
				// The lazy digit run still extends up to the brace or colon the lookahead needs,
				// so "{12}" gives 12.
				Pattern indexPattern = Pattern.compile("(?<=\\{)\\d+?(?=(:[.\\w\\d]+)*\\})");
				Matcher indexMatcher = indexPattern.matcher(condition);
				if (indexMatcher.find()) {
					fieldNumber = condition.substring(indexMatcher.start(), indexMatcher.end());
					int fieldIndex = Integer.parseInt(fieldNumber);
					if (fieldIndex < fieldArray.length)
						replacements.put(condition, fieldArray[fieldIndex]);
				}
			}
			Iterator<String> it = replacements.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				String value = replacements.get(key);
				shtml = shtml.replace(key, value);
			}
		}catch(Throwable e){
			LogUtils.error(null, e);
		}
		return shtml;
	}

	public static String nullToEmpty(String src){
		return TextUtils.isEmpty(src) ? "" : src;
	}
	
	public static String getFormattedTimeString(long time)
	{
		Date dt = new Date(time);
		
		// Uses the default time zone in 24-hour form and drops the date part.
		return String.format("%02d:%02d:%02d", dt.getHours(), dt.getMinutes(), dt.getSeconds());
	}
	
	public static String getDateTimeLocaleString(long time){
		
		String result = null;
		
		try {
			// This calendar only turns the millis into a Date; a second default-locale instance
			// does the formatting. Returns null on failure.
			final DateFormat dt = java.text.DateFormat.getDateTimeInstance();
			final java.util.Calendar cal = dt.getCalendar();
			cal.setTimeInMillis(time);
			result = DateFormat.getDateTimeInstance().format(cal.getTime());
		} catch (Throwable e) {
			LogUtils.error(null, e);
		}
		
		return result;
	}
	public static Spanned fromHtml(String html)
	{
		String text = nullToEmpty(html);
		// HTML folds newlines into spaces, so they become line breaks before parsing.
		text = text.replace("\n", "<br />");
		return Html.fromHtml(text);
	}
}
