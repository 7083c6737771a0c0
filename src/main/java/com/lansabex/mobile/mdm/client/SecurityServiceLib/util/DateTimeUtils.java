/*
 * Shifts a Date between local time and GMT by the default zone's offset for the current moment
 * rather than for the given date.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {
	public static Date toGmt(Date date)
	{
		return new Date(date.getTime() - TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()));		
	}
	public static Date fromGmt(Date date)
	{
		return new Date(date.getTime() + TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()));		
	}
}
