/*
 * Formats, parses and shifts dates with the default Calendar and SimpleDateFormat, so results
 * follow the device's time zone and locale. Every formatter is created per call, so no instance is
 * shared between threads. Most string outputs go through toDateTimeString, which turns a null date
 * into an empty string. The start-of-week, month and year helpers all begin from startOfToday, so
 * each returns midnight.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类说明：日期与时间的格式化、解析和推算
 */
public class DateUtil {

	/** 完整时间格式，也是 strToDate 未给格式时使用的格式 */
	private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Date only, used for parsing and output in getNextDay and the YMD helpers.
	 */
	private static final String FORMAT_YMD = "yyyy-MM-dd";
	/**
	 * Date with hours and minutes but no seconds.
	 */
	private static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) comes first.
	 */
	private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * 按格式解析日期，format 为空时按 yyyy-MM-dd HH:mm:ss 解析；无法解析时返回 null
	 */
	public static Date strToDate(String str, String format) {
		if (str == null) {
			return null;
		}
		if (format == null || format.length() == 0) {
			format = FORMAT_FULL;
		}
		try {
			// SimpleDateFormat is lenient by default, so "2024-02-30" rolls over to March 1
			// instead of failing. Text that does not match from the start yields null.
			return new SimpleDateFormat(format).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 当前时间，yyyy-MM-dd HH:mm:ss */
	public static String getCurTime() {
		return toDateTimeString(new Date(), FORMAT_FULL);
	}

	/** 当前日期，yyyy-MM-dd */
	public static String getFormaTimeByYMD() {
		return toDateTimeString(new Date(), FORMAT_YMD);
	}

	public static String toDateTimeString(Date date, String format) {
		if (date == null) {
			// A null date gives "" rather than throwing, so callers can print the result directly.
			return "";
		}
		return new SimpleDateFormat(format).format(date);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String DateToStr(Date date) {
		return toDateTimeString(date, FORMAT_FULL);
	}

	/** 毫秒时间转为 yyyy-MM-dd */
	public static String longToStrDate(long time) {
		return toDateTimeString(new Date(time), FORMAT_YMD);
	}

	/**
	 * yyyy-MM-dd 形式的日期去掉分隔符后转为数字，如 2024-03-07 得 20240307；
	 * 不是数字时抛出 NumberFormatException
	 */
	public static long strDateTolong(String date) {
		if (date == null) {
			// Null is reported as NumberFormatException so callers handle a single exception type.
			throw new NumberFormatException("null");
		}
		// Dashes are removed before trimming. For example, " 2024-03-07 " becomes "20240307",
		// which parses to 20240307.
		return Long.parseLong(date.replace("-", "").trim());
	}

	/** 今天之后 n 天（n 可为负）的此刻 */
	public static Date afterNDayDate(int n) {
		Calendar calendar = Calendar.getInstance();
		// add rolls over months and years. For example, Dec 31 plus 1 gives Jan 1 of the next
		// year.
		calendar.add(Calendar.DATE, n);
		return calendar.getTime();
	}

	/** 今天之后 n 天，yyyy-MM-dd */
	public static String afterNDayYMD(int n) {
		return toDateTimeString(afterNDayDate(n), FORMAT_YMD);
	}

	/** 今天之后 n 天的此刻，yyyy-MM-dd HH:mm */
	public static String afterNDayYMDHM(int n) {
		return toDateTimeString(afterNDayDate(n), FORMAT_YMDHM);
	}

	/**
	 * 给定日期（yyyy-MM-dd，为空时取今天）之后 days 天，yyyy-MM-dd
	 */
	public static String getNextDay(String date, String days) {
		Calendar calendar = Calendar.getInstance();
		// A null or unparseable date leaves the calendar on now, so counting starts from today.
		Date d = strToDate(date, FORMAT_YMD);
		if (d != null) {
			calendar.setTime(d);
		}
		int n = 0;
		try {
			// A null or non-numeric days value counts as 0, so the start date itself is returned.
			n = Integer.parseInt(days == null ? "0" : days.trim());
		} catch (NumberFormatException e) {
			n = 0;
		}
		calendar.add(Calendar.DATE, n);
		return toDateTimeString(calendar.getTime(), FORMAT_YMD);
	}

	/** 本周第一天（星期一）零点 */
	public static Date getFirstDayOfWeek() {
		Calendar calendar = startOfToday();
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// 星期日算作一周的最后一天
		int offset = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
		calendar.add(Calendar.DATE, -offset);
		return calendar.getTime();
	}

	/** 本月第一天零点 */
	public static Date getFirstdayofMonth() {
		Calendar calendar = startOfToday();
		// Time fields are already zero, so this gives day 1 at 00:00.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/** 本年第一天零点 */
	public static Date getFirstdayofYear() {
		Calendar calendar = startOfToday();
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		return calendar.getTime();
	}

	/** 当前时间，HH:mm */
	public static String getTimeHHmm() {
		return toDateTimeString(new Date(), "HH:mm");
	}

	/** 星期与日期，如 "星期三 2024-03-06" */
	public static String getWeekAndDate() {
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an array index from 0 to
		// 6.
		return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " "
				+ toDateTimeString(calendar.getTime(), FORMAT_YMD);
	}

	/**
	 * HOUR_OF_DAY is used rather than HOUR so afternoon times are also cleared to midnight.
	 */
	private static Calendar startOfToday() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
