/*
 * Formats and parses dates with three fixed patterns, shifts a date by hours or seconds through
 * Calendar, and measures the span between two dates with plain millisecond arithmetic. Every
 * format and parse call builds its own SimpleDateFormat, so no formatter instance is shared
 * between threads, and results follow the JVM's default time zone.
 */
package com.dorreria.base.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。日期格式 yyyy-MM-dd，时间格式 yyyy-MM-dd HH:mm:ss，月份格式 yyyy-MM。
 */
public class DateUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final String MONTH_PATTERN = "yyyy-MM";

	private static final long MILLIS_PER_MINUTE = 60L * 1000;

	private static final long MILLIS_PER_HOUR = 60L * MILLIS_PER_MINUTE;

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms; the day-based methods assume every day has exactly this
	 * length.
	 */
	private static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;

	/**
	 * 当前日期，yyyy-MM-dd
	 */
	public static String getDate() {
		return dateToStr(new Date(), DATE_PATTERN);
	}

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String getNow() {
		return dateToStr(new Date(), TIME_PATTERN);
	}

	/**
	 * 日期转为 yyyy-MM-dd，null 时返回 null
	 */
	public static String dateToStr(Date date) {
		return dateToStr(date, DATE_PATTERN);
	}

	/**
	 * 日期按格式转为字符串，null 时返回 null
	 */
	public static String dateToStr(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// A fresh formatter is built for each call because SimpleDateFormat keeps mutable state
		// and is not thread-safe.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 日期转为 yyyy-MM，null 时返回 null
	 */
	public static String dateToMonthStr(Date date) {
		return dateToStr(date, MONTH_PATTERN);
	}

	/**
	 * 解析 yyyy-MM-dd
	 */
	public static Date strToDate(String str) throws ParseException {
		return new SimpleDateFormat(DATE_PATTERN).parse(str);
	}

	/**
	 * 解析 yyyy-MM
	 */
	public static Date strToMonthDate(String str) throws ParseException {
		return new SimpleDateFormat(MONTH_PATTERN).parse(str);
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss
	 */
	public static Date strToTime(String str) throws ParseException {
		return new SimpleDateFormat(TIME_PATTERN).parse(str);
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss；只有日期部分时按 yyyy-MM-dd 解析
	 */
	public static Date parseDate(String str) throws ParseException {
		// DATE_PATTERN is 10 characters long, so a trimmed input of at most 10 characters is
		// parsed as a date only. Anything longer goes to strToTime untrimmed, so surrounding
		// spaces there are left for the time parser to handle.
		if (str != null && str.trim().length() <= DATE_PATTERN.length()) {
			return strToDate(str.trim());
		}
		return strToTime(str);
	}

	/**
	 * 加若干小时
	 */
	public static Date addHours(Date date, int hours) {
		return add(date, Calendar.HOUR_OF_DAY, hours);
	}

	/**
	 * 加若干秒
	 */
	public static Date addSecond(Date date, int seconds) {
		return add(date, Calendar.SECOND, seconds);
	}

	private static Date add(Date date, int field, int amount) {
		// Calendar takes the default zone and locale, so the result is the same instant moved by
		// the given amount; a negative amount moves it backwards.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}

	/**
	 * 两个时间相差多少，形如 "1天2小时3分钟"（endDate - startDate）
	 */
	public static String getDatePoor(Date endDate, Date startDate) {
		long diff = endDate.getTime() - startDate.getTime();
		// Worked example: a diff of 93,780,000 ms gives 1 day (86,400,000), leaving 7,380,000,
		// which gives 2 hours (7,200,000), leaving 180,000, which gives 3 minutes, so the result
		// is "1天2小时3分钟". Leftover seconds are dropped, and if endDate is before startDate every
		// part comes out negative.
		long day = diff / MILLIS_PER_DAY;
		long hour = diff % MILLIS_PER_DAY / MILLIS_PER_HOUR;
		long min = diff % MILLIS_PER_DAY % MILLIS_PER_HOUR / MILLIS_PER_MINUTE;
		return day + "天" + hour + "小时" + min + "分钟";
	}

	/**
	 * 两个日期相差的整天数（endDate - startDate）
	 */
	public static Long getDatePoorDays(Date endDate, Date startDate) {
		// Integer division truncates toward zero, so 47 hours counts as 1 day and -47 hours counts
		// as -1.
		return (endDate.getTime() - startDate.getTime()) / MILLIS_PER_DAY;
	}
}
