/*
 * Loads the stored last period date into shared static fields and expands it into one "yyyy-MM-dd"
 * string per day, up to the date string returned by AccountTime.expected(). It also reports how
 * many days a month has. A constructor must run before getDates, because getDates reads only the
 * static fields.
 */
package com.alsavex.pb.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alsavex.pb.util.AccountTime;
import com.alsavex.pb.util.FormatDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

//日历工具类 
public class CalendarTools {
	
	/**
	 * Static, so every instance shares the last values any constructor read; getInt gives 0 for a
	 * key that was never saved.
	 */
	public static int yearStart = 0;
	public static int monthStart = 0;
	public static int dayStart = 0;
	
	public CalendarTools(Context context) {
		//读取历次设定的最后月经Date
		SharedPreferences sPreferences = context.getSharedPreferences("edd",Context.MODE_PRIVATE);
		yearStart=sPreferences.getInt("year", 0);
    	monthStart=sPreferences.getInt("month", 0);
    	dayStart=sPreferences.getInt("day", 0);
	}
	
	// 返回从最后月经日到预产期之间的每一天
	public ArrayList<String> getDates(){
		//计算预产期
    	AccountTime ac=new AccountTime(yearStart, monthStart, dayStart);
    	long expected = FormatDate.formatDateString(ac.expected());
    	// 最后月经日的时间
    	long start = FormatDate
				.formatDateString(yearStart + "-" + monthStart + "-"+ dayStart);
    	// 从最后月经日到预产期的天数
    	int pregnant = (int) (Math.round((expected - start) / (24 * 60 * 60 * 1000.0)));
    	
		ArrayList<String> arrayList = new ArrayList<String>();
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");//格式的正规化
		Long dateLong = FormatDate.formatStringDate(yearStart + "-" + monthStart + "-"+ dayStart).getTime();
		
		long startTime = System.currentTimeMillis();//测试起始时间 
		// Yields exactly pregnant items: the first is the start date itself (i = 0), and the
		// expected date is left out. With pregnant at 0 or less the list is empty.
		for (int i = 0; i < pregnant; i++) {
			String listItemString = fm.format(ac.nDaysAfterOneDate(dateLong, i));//得到之后的日期
			arrayList.add(listItemString);
		}
		long endTime = System.currentTimeMillis();//测试结束时间 
		// Logs the loop's duration in milliseconds under the tag end1.
		Log.i("end1", String.valueOf(endTime - startTime));
		return arrayList;
	}
	
	/**
	 * Returns the number of days in the month (1–12) of the year, or -1 for any other month.
	 */
	public static int getCurrentDays(int year,int month){
		int days=-1;
    	switch (month) {
		case 1:
			days=31;
			break;
		case 2:
			if (year % 4 == 0)
				days=29;
			else
				days=28;
			
			// The century rule runs after the four-year test: 1900 first gets 29 and then drops to
			// 28, while 2000 keeps 29.
			if (year % 100 == 0 & year % 400 !=0)
				days=28;
			break;
		case 3:
			days=31;
			break;
		case 4:
			days=30;
			break;
		case 5:
			days=31;
			break;
		case 6:
			days=30;
			break;
		case 7:
			days=31;
			break;
		case 8:
			days=31;
			break;
		case 9:
			days=30;
			break;
		case 10:
			days=31;
			break;
		case 11:
			days=30;
			break;
		case 12:
			days=31;
			break;
		}
    	
		return days;
	}
}
