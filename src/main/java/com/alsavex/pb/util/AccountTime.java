/*
 * Computes pregnancy dates from a user-set start date. The constructor turns it into milliseconds
 * via FormatDate and records the current time. expected() and week() both work from those two
 * values.
 */
package com.alsavex.pb.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountTime {
	 private long uTime=0;			//用户设置的日期的毫秒数
	 private long nTime=0;   		//当前日期的毫秒数
	 private Date date = null;
	 private int myear;
	 private int mmonth;
	 private int mday;
	 
	 public AccountTime(int year,int month,int day){
		 myear = year;mmonth = month;mday = day;
		 nTime = System.currentTimeMillis();
		 uTime = FormatDate.formatDateString(myear + "-" + mmonth + "-" +mday);
		 date = FormatDate.formatStringDate(myear + "-" + mmonth + "-" +mday);
	 }
	 
	//获得预产期：在用户设置的日期上加280天
	 public String expected(){
		 // 280*24*60*60 is 24,192,000 seconds, which fits in int; scaling it to milliseconds in
		 // the long keeps 24,192,000,000 from overflowing.
		 long secs=280*24*60*60;
		 						//secs为280天的秒数,再转换为毫秒数
		 secs*=1000;						
		 long tTime=uTime+secs;	//由上面这句可以根据用户设置的日期算出预产期的毫秒数
		 
		 //将毫秒数转换为字符型日期							
		 SimpleDateFormat fm=new SimpleDateFormat("yyyy-MM-dd");
		 String date=fm.format(tTime);
		 
		 return date;
	 }
	 
	 //获得孕期,返回周数
	 public int week(){
		 // Long division truncates before Math.round, so 13.9 weeks elapsed yields 13.
		 int w=(int)Math.round((nTime-uTime)/(7*24*60*60*1000));
		 
		 return w;
	 }
	//跟基准日期相差n*24小时后的日期
	 public Date nDaysAfterOneDate(Long basicDate, int n) {
			//一般时间加一天（24*60*60*1000）就实现了
			long nDay=basicDate+n*(24*60*60*1000L);
			// Replaces the date field the constructor set.
			date = new Date(nDay);
			return date;
		}
}
