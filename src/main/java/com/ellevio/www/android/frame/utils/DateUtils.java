/*
 * Static helpers that format and parse dates with SimpleDateFormat patterns, name weekdays in
 * Chinese and compare calendar days. They also cut a timestamp down to the precision of an output
 * pattern by formatting it and parsing it back. The formatting helpers swallow errors and return
 * an empty string, while parsing passes ParseException on to the caller.
 */
package com.ellevio.www.android.frame.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String formatMillis(long timeMillis, String dateFormat) {
		String retValue="";
		// A null or empty pattern returns the empty result without trying to format.
		if (TextUtils.isEmpty(dateFormat)) {
			return retValue;
		}
		try {
			// An invalid pattern throws inside SimpleDateFormat; the catch turns that into the
			// empty result.
			retValue = new SimpleDateFormat(dateFormat).format(new Date(timeMillis));
		} catch (Exception e) {
		}
		return retValue;
	}

	public static String getChineseWeekDay(Date date) {
		String week = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so every value hits a case and the
		// default is never reached.
		int i = cal.get(Calendar.DAY_OF_WEEK);
		switch (i) {
			case Calendar.SUNDAY:
				week = "星期天";
				break;
			case Calendar.MONDAY:
				week = "星期一";
				break;
			case Calendar.TUESDAY:
				week = "星期二";
				break;
			case Calendar.WEDNESDAY:
				week = "星期三";
				break;
			case Calendar.THURSDAY:
				week = "星期四";
				break;
			case Calendar.FRIDAY:
				week = "星期五";
				break;
			case Calendar.SATURDAY:
				week = "星期六";
				break;
			default:
				break;
		}
		return week;
	}

	public static String formatDate(Date date, String dateFormat) {
		String retValue = "";
		try {
			// A null date gives an empty string; a null or invalid pattern also ends as an empty
			// string through the catch.
			retValue = date == null ? "" : new SimpleDateFormat(dateFormat).format(date);
		} catch (Exception e) {
		}
		return retValue;
	}

	public static Date parseDate(String date, String dateFormat) throws ParseException {
		return new SimpleDateFormat(dateFormat).parse(date);
	}


	public static boolean isSameDay(Calendar calFirst, Calendar calSecond) {
		// Only year and day of year are compared, so the hours and minutes in each Calendar do not
		// matter.
		return calFirst.get(Calendar.YEAR) == calSecond.get(Calendar.YEAR)
				&& calFirst.get(Calendar.DAY_OF_YEAR) == calSecond.get(Calendar.DAY_OF_YEAR);
	}

	public static String normalizeMillis(long millis, String fmOut) throws ParseException {
		return formatDate(normalizeDate(millis, fmOut), fmOut);
	}

	public static Date normalizeDate(long millis, String fmOut) throws ParseException {
		// With pattern yyyy-MM-dd, a timestamp at 15:30 formats to the date alone and parses back
		// to midnight of that day in the default time zone.
		return parseDate(formatDate(new Date(millis), fmOut), fmOut);
	}
}
