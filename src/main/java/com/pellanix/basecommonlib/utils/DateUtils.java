/*
 * Formats and parses dates with fixed patterns and renders past times as short Chinese relative
 * labels. Two ThreadLocal SimpleDateFormat instances, for "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd",
 * are reused per thread by formatMillis, parseDefaultDateTime and formatDateFromString; the other
 * methods build a new format on each call. formatRelativeTime and formatRelativeDate bucket
 * elapsed milliseconds, whereas formatDateFromString compares calendar days.
 */
package com.pellanix.basecommonlib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	private DateUtils() {
	}

	public static final long MILLIS_PER_SECOND = 1000L;
	public static final long MILLIS_PER_MINUTE = 60000L;
	public static final long MILLIS_PER_HOUR = 3600000L;
	public static final long MILLIS_PER_DAY = 86400000L;
	/**
	 * A month here is a fixed 31 days, 2,678,400,000 ms, and the 372-day span is 32,140,800,000
	 * ms.
	 */
	public static final long MILLIS_PER_MONTH = MILLIS_PER_DAY * 31;
	public static final long MILLIS_PER_372_DAYS = MILLIS_PER_DAY * 372;

	public static final String FORMAT_DATE_TIME_COMPACT = "yyyyMMddHHmmss";
	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_DATE_COMPACT = "yyyyMMdd";
	public static final String FORMAT_DATE = "yyyy-MM-dd";

	protected static final String[] WEEK_DAY_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * SimpleDateFormat holds mutable parsing state, so each thread gets its own instance, built on
	 * that thread's first get().
	 */
	private static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat(FORMAT_DATE_TIME);
		}
	};
	private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat(FORMAT_DATE);
		}
	};

	public static String formatDate(Date date, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(date);
	}

	/** 毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss（第三方授权的过期时间） */
	public static String formatMillis(long millis) {
		return DATE_TIME_FORMAT.get().format(new Date(millis));
	}

	public static String getCurrentDateCompact() {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE_COMPACT);
		return dateFormat.format(date);
	}
	

	public static Date parseDateTime(String dateTimeStr) throws ParseException {
		DateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE_TIME);
		return dateFormat.parse(dateTimeStr);
	}

	public static Date parseDateMinute(String time) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		// Unparsable text is printed and replaced by the current time, so this never returns null.
		try {
			date = dateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	public static String formatRelativeTime(Date date) {
		if (date == null) {
			return "";
		}
		long delta = System.currentTimeMillis() - date.getTime();
		// Buckets run from largest down with strict greater-than and truncating division:
		// 86,400,000 ms falls to the hours branch as "24小时前", 5,400,000 ms gives "1小时前", and one
		// to two days shows 昨天 with the time, whatever the calendar date.
		if (delta > MILLIS_PER_372_DAYS) {
			return formatDate(date, "yyyy-MM-dd HH:mm");
		} else if (delta > 2 * MILLIS_PER_DAY) {
			return formatDate(date, "MM-dd HH:mm");
		} else if (delta > MILLIS_PER_DAY) {
			return "昨天" + formatDate(date, "HH:mm");
		} else if (delta > MILLIS_PER_HOUR) {
			return (delta / MILLIS_PER_HOUR) + "小时前";
		} else if (delta > MILLIS_PER_MINUTE) {
			return (delta / MILLIS_PER_MINUTE) + "分钟前";
		} else {
			return "刚刚";
		}
	}


	public static String formatRelativeDate(Date date) {
		if (date == null) {
			return "";
		}
		long delta = System.currentTimeMillis() - date.getTime();
		// Older dates drop the time of day here, but the one-to-two-day branch still appends
		// HH:mm.
		if (delta > MILLIS_PER_372_DAYS) {
			return formatDate(date, "yyyy-MM-dd");
		} else if (delta > 2 * MILLIS_PER_DAY) {
			return formatDate(date, "MM-dd");
		} else if (delta > MILLIS_PER_DAY) {
			return "昨天" + formatDate(date, "HH:mm");
		} else if (delta > MILLIS_PER_HOUR) {
			return (delta / MILLIS_PER_HOUR) + "小时前";
		} else if (delta > MILLIS_PER_MINUTE) {
			return (delta / MILLIS_PER_MINUTE) + "分钟前";
		} else {
			return "刚刚";
		}
	}

	/**
	 * 开服时间: "yyyy-MM-dd HH:mm:ss" 取 "HH:mm"; 其他格式原样显示
	 */
	public static String formatTimeOfDay(String dateTime) {
		Date date = parseDefaultDateTime(dateTime);
		// Text that does not parse with the full date-time pattern is returned unchanged.
		return date == null ? dateTime : formatDate(date, "HH:mm");
	}

	public static Date parseDefaultDateTime(String dateTime) {
		// Method:SimpleDateFormat is not thread safe
		// 采用线程级别全局变量，同时解决了new新对象开销的时间
		return parseDateWithFormat(dateTime, DATE_TIME_FORMAT.get());
	}

	public static Date parseDateWithFormat(String dateTime, SimpleDateFormat format) {
		try {
			return format.parse(dateTime);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDateFromString(String dateTime) {
		Date date;
		// The text is read as GMT+08 wall time; outside that zone it goes through
		// TimeZoneUtils.convertTimeZone from GMT+08 to the default zone, and a null result gives
		// "Unknown".
		if(TimeZoneUtils.isGmt8()){
			date = parseDefaultDateTime(dateTime);
		}else{
			date = TimeZoneUtils.convertTimeZone(parseDefaultDateTime(dateTime), TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());			
		}
		if (date == null) {
			return "Unknown";
		}
		Calendar calendar = Calendar.getInstance();
		String dateStr = DATE_FORMAT.get().format(calendar.getTime());
		// On the same local date, under one minute (including future times, whose difference is
		// negative) gives 刚刚, under an hour gives whole minutes floored at 1, otherwise whole
		// hours, e.g. 7,500,000 ms gives "2小时前".
		if (dateStr.equals(DATE_FORMAT.get().format(date))) {
			int hour = (int) ((calendar.getTimeInMillis() - date.getTime()) / 1000 / 3600);
			if (hour == 0) {
				long minute=(calendar.getTimeInMillis() - date.getTime()) / 1000 / 60;
				if(calendar.getTimeInMillis() - date.getTime()<60*1000){
					return "刚刚";
				}else{
					minute = minute > 0 ? minute : 1;
					return minute + "分钟前";
				}
			} else {
				return hour + "小时前";
			}
		} else {
			// Day numbers here are whole 86,400,000 ms periods since the epoch in UTC, so day can
			// be 0 although the local dates differ, and then the same minute and hour rules apply;
			// 1 gives 昨天, 2 to 30 give N天前, and anything else, future dates included, gives
			// yyyy-MM-dd.
			long dayDiff=date.getTime() / 86400000;
			long nowdayDiff=calendar.getTimeInMillis() / 86400000;
			int day = (int) (nowdayDiff - dayDiff);
			if (day == 0) {
				int hour = (int) ((calendar.getTimeInMillis() - date.getTime()) / 1000 / 3600);
				if (hour == 0) {
					long minute=(calendar.getTimeInMillis() - date.getTime()) / 1000 / 60;
					if(calendar.getTimeInMillis() - date.getTime()<60*1000){
						return "刚刚";
					}else{
						minute = minute > 0 ? minute : 1;
						return minute + "分钟前";
					}
				} else {
					return hour + "小时前";
				}
			} else if (day == 1) {
				return "昨天";
			} else if (day >= 2 && day < 31) {
				return day + "天前";
			} else  {
				return DATE_FORMAT.get().format(date);
			}
		}
	}

	public static boolean isSameDay(long timeMills1, long timeMills2) {
		// Both instants are split into fields in the default time zone, so the answer depends on
		// the device zone.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(timeMills1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(timeMills2);
		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
				&& calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
				&& calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
	}
}
