package com.alsavex.pb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Conversions between "year-month-day" texts, dates and milliseconds. Months and days may have
 * one digit, e.g. "2012-3-5".
 */
public class FormatDate {

	private static final String PATTERN = "yyyy-MM-dd";

	//日期字符串转换为毫秒数
	public static long formatDateString(String date){
		return formatStringDate(date).getTime();
	}

	//日期字符串转换为Date
	public static Date formatStringDate(String date){
		try {
			return new SimpleDateFormat(PATTERN).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}

	//Date转换为yyyy-MM-dd
	public static String formateStrFromDate(Date date){
		return new SimpleDateFormat(PATTERN).format(date);
	}

	/**
	 * 星期几：1 is Monday, 2 Tuesday ... 7 Sunday.
	 */
	public static int getWeekDay(String date){
		Calendar c = Calendar.getInstance();
		c.setTime(formatStringDate(date));
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
	}
}
