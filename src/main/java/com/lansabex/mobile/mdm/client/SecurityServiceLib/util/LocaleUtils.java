/*
 * Returns a time in milliseconds after passing it through a Calendar in the given or default zone.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LocaleUtils {

	public static long getCurrentGMTTime(TimeZone current){
		return getGMTTime(System.currentTimeMillis(), current);
	}
	
	public static long getCurrentGMTTime(){
		return getCurrentGMTTime(TimeZone.getDefault());
	}
	
	public static long getGMTTime(long time){
		return getGMTTime(time, TimeZone.getDefault());
	}
	
	public static long getGMTTime(long time, TimeZone current){

		Calendar c = new GregorianCalendar(current);
		c.setTimeInMillis(time);

		// switch the calendar to the GMT time zone
		c.setTimeZone(TimeZone.getTimeZone("GMT"));

		// Changing the zone keeps the Calendar's instant, so the millis returned equal time; only
		// its field values move to GMT.
		return c.getTimeInMillis();
	}
}
