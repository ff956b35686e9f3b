/*
 * Sets weekly reminder alarms from the number of weeks since a start date. onCreate reads the
 * "date" preferences, fills defaults through loading(), then starts a Timer that runs task at once
 * and every week after. task computes the week and posts it to handler. When the checkBox
 * preference is not "false" and the week has an entry, handler writes that week's title and
 * context to the preferences and calls alarmRun. alarmRun sets a wake-up alarm for
 * GoAwakeBroadcastReceiver at 9:00 or 20:00 according to the static morning and night flags, and
 * onDestroy cancels both the timer and the alarm.
 */
package com.alsavex.pb.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.alsavex.framework.service.Service;
import com.alsavex.pb.R;
import com.alsavex.pb.calendar.CalendarTools;
import com.alsavex.pb.util.AccountTime;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/***********************************************************************************
 * 此类描述的是：定时服务（按周设定提醒）
 ************************************************************************************/
public class DateService extends Service {
	//内部变量
	private static boolean isRun = false;
	private static String TAG = "DateService";
	/**
	 * Static flags that choose the alarm hour: night gives 20:00 and morning gives 9:00. They
	 * start as night and are changed by loading() and by a "time" extra in onStart.
	 */
	static boolean night = true, morning = false;
	
	private Timer timer = null;
	/**
	 * Last week number computed by the timer, one above AccountTime.week().
	 */
	private int mWeek = 0;
	/**
	 * Counts handler runs made while reminders are enabled; it is only logged.
	 */
	int num = 0;
	/**
	 * Holds the broadcast intent built by the latest alarmRun call; each switch case passes it
	 * back into alarmRun.
	 */
	Intent intent = null;
	SharedPreferences preference = null;
	String checkBox = null,onCheckedId = null;
	SharedPreferences.Editor edit = null;
	/**
	 * alarmRun sets an alarm only while this is false.
	 */
	boolean already = false;
	Intent in = null ;
	
	//计时器
	TimerTask task = new TimerTask() { 
        
        @Override 
        public void run() {
        	Log.i(TAG, "task.run() num="+num); 
        	// Example: if AccountTime.week() returns 4, msg.what is 5 and the week-5 case fires.
        	mWeek = getWeek()+1;
    		Message message = new Message();
    		message.what = mWeek;
    		handler.sendMessage(message);
        }
    }; 
	
  //Handler
  Handler handler = new Handler()
     {
    	    @Override
    		public void handleMessage(Message msg) {
    	   	Log.i(TAG, "msg.what="+msg.what);
    		// A missing checkBox counts as "false", so no reminder is set until "true" is stored.
    		// In this branch num is not incremented.
    		if ("false".equals(preference.getString("checkBox", "false"))) {
    			Log.i(TAG, preference.getString("checkBox", "false"));
    		}
    		/**
    		 * 如果勾选了提醒
    		 * 那么根据周数保存不同的提醒信息并设定闹铃，如果该周没有信息，将不设定
    		 */
    		else {
    			Log.i(TAG, "run switch");
    			// Only 16 week numbers have a reminder: 5, 11, 15, 19, 23, 27, 29, 31, 33, 35, 36,
    			// 37, 38, 39, 40 and 41. Weeks 5 and 11 have their own title resources, and the
    			// other 14 share one. Each case commits title and context before alarmRun, so
    			// AwakeActivity reads this week's text when the alarm opens it. Any other week
    			// leaves the stored text and the alarm as they were.
    			switch (msg.what) {
				case 5:
					Log.i(TAG, "case 5");
					edit.putString("title", getResources().getString(R.string.zaoYunCeShi));
					edit.putString("context", getResources().getString(R.string.chaPeiTaiShu));
					edit.commit();
					alarmRun(intent);
					break;
				case 15:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.tangShiSaiXuan));
					edit.commit();
					alarmRun(intent);
					break;
				case 11:
					edit.putString("title", getResources().getString(R.string.zhengShiCanJian));
					edit.putString("context", getResources().getString(R.string.lingYunFuWeiCanShouCe));
					edit.commit();
					alarmRun(intent);
					break;
				case 27:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.chaTaiWeiFuChaYiGan));
					edit.commit();
					alarmRun(intent);
					break;
				case 31:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.qiXueLiuJianCe));
					edit.commit();
					alarmRun(intent);
					break;
				case 33:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.pingGuTaiErTiZhong));
					edit.commit();
					alarmRun(intent);
					break;
				case 37:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.chaTaiWei));
					edit.commit();
					alarmRun(intent);
					break;
				case  19:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.BChaoJiXing));
					edit.commit();
					alarmRun(intent);
					break;
				case 29:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.chaFuZhongQingKuang));
					edit.commit();
					alarmRun(intent);
					break;
				case 40:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.ruYuanDaiCan));
					edit.commit();
					alarmRun(intent);
					break;
				case 41:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.daiCan));
					edit.commit();
					alarmRun(intent);
					break;
				case 36:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.taiXinJianHu));
					edit.commit();
					alarmRun(intent);
					break;
				case 23:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.tangNiaoBingSaiJian));
					edit.commit();
					alarmRun(intent);
				break;
				case 35:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.canQianNeiZhen));
					edit.commit();
					alarmRun(intent);
					break;
				case 39:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.zhunBeiShengCan));
					edit.commit();
					alarmRun(intent);
					break;
				case 38:
					edit.putString("title", getResources().getString(R.string.liXingCanJian));
					edit.putString("context", getResources().getString(R.string.taiTouXiaJiang));
					edit.commit();
					alarmRun(intent);
					break;
    			default:
    				Log.i(TAG, "default break");
					break;
				}
    		    num++;
    			super.handleMessage(msg);
    		}
    	}
     };


	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate()");
		preference = this.getSharedPreferences("date", MODE_PRIVATE);
		edit = preference.edit();
		loading();
		examine();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "onStart()intent="+intent.getStringExtra("time"));
		if (intent.getStringExtra("time") != null) {
			if ("morning".equals(intent.getStringExtra("time"))) {
				morning = true;
				night = false;
			} else if ("night".equals(intent.getStringExtra("time"))) {
				night = true;
				morning = false;
			}
			super.onStart(intent, startId);
		}
	}
	/** 启动每周执行一次的定时任务 */
	public void examine() {
		timer = new Timer();
		// 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week, and the delay of 0 makes the first
		// check happen immediately. task is a single TimerTask, which can be scheduled only once,
		// so this must be called once per instance.
		timer.schedule(task, 0, 604800000);
		Log.i(TAG, "examine()");

	}
	/** 根据起始日期计算周数*/
	public int getWeek() {
		// The new CalendarTools object is discarded; only its static start-date fields are read
		// after construction.
		new CalendarTools(DateService.this);
		int yearStart = CalendarTools.yearStart;
		int dayStart = CalendarTools.dayStart;
		int monthStart = CalendarTools.monthStart;
		AccountTime st = new AccountTime(yearStart, monthStart, dayStart);
		return st.week();
	}
	/** 定时闹铃 */
	public void alarmRun(Intent in) {
		Log.i(TAG, "alarmRun night="+night+" morning="+morning);
		intent = in;
		intent = new Intent(DateService.this, GoAwakeBroadcastReceiver.class);

		Calendar c = Calendar.getInstance();
		// Request code 0 with the same receiver intent and flags 0 yields a matching PendingIntent
		// each time, so each set call replaces the alarm set before it instead of adding another.
		PendingIntent sender = PendingIntent.getBroadcast(DateService.this, 0,
				intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		c.setTimeInMillis(System.currentTimeMillis());
		Log.i(TAG, "YEAR="+c.get(Calendar.YEAR)+" DAY_OF_MONTH="+c.get(Calendar.DAY_OF_MONTH)+" HOUR_OF_DAY="+c.get(Calendar.HOUR_OF_DAY)+" CMINUTE="+c.get(Calendar.MINUTE));
		if (!already&&night) {
			Log.i(TAG, "night is run");
			// Moves to the next day of the month that is a multiple of 7, one to seven days ahead,
			// at 20:00. Day 10 gives 10 + (7 − 3) = 14, and day 14 gives 21. Calendar is lenient,
			// so day 31 gives 35, which rolls into the following month.
			c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH) + (7-(c.get(Calendar.DAY_OF_MONTH))%7));
			c.set(Calendar.HOUR_OF_DAY, 20);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
			Log.i(TAG, "date="+c.get(Calendar.DAY_OF_MONTH)+" hour="+c.get(Calendar.HOUR_OF_DAY));
		}
		if (!already&&morning) {
			Log.i(TAG, "morning is run");
			// Moves to the next day that is one past a multiple of 7, two to eight days ahead, at
			// 9:00. Day 10 gives 10 + (8 − 3) = 15, and day 7 gives 15. If both flags were true,
			// this step would start from the date already moved above.
			c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH) + (8-(c.get(Calendar.DAY_OF_MONTH))%7));
			c.set(Calendar.HOUR_OF_DAY, 9);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
			Log.i(TAG, "date="+c.get(Calendar.DAY_OF_MONTH)+" hour="+c.get(Calendar.HOUR_OF_DAY));
		}
	}
	/** 取消定时 */
	public void alarmCancel() {
		// The same receiver intent and request code 0 as in alarmRun match its alarm, also when
		// none was set.
		PendingIntent sender = PendingIntent.getBroadcast(DateService.this, 0,
				new Intent(DateService.this, GoAwakeBroadcastReceiver.class), 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);
		// Also stops the weekly task, so no further weeks are checked once the alarm is cancelled.
		timer.cancel();
		Log.i(TAG, "alarmCancel()");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy()");
		// The second cancel inside alarmCancel has no further effect on the Timer; what
		// alarmCancel adds is the removal of the broadcast alarm.
		timer.purge();
		timer.cancel();
		alarmCancel();
		super.onDestroy();
		
	}
	/*
	 * 对于用户选择信息转移频率的第一次在多选一中加入缺省值
	 */
	public void loading() {
		SharedPreferences preference = this.getSharedPreferences("date", MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
    	String checkBoxState = preference.getString("checkBox", null);
    	String whichCheckedId = preference.getString("onCheckedId", null);
    	// Both keys missing means nothing was saved before. Reminders are switched on, the flags
    	// keep their static values (night unless onStart changed them), and the else branch is
    	// skipped.
    	if (checkBoxState == null && whichCheckedId == null) {
    		edit.putString("checkBox", "true");
    		edit.putString("onCheckedId", String.valueOf(onCheckedId));
    		edit.commit();
		}else {
			if (preference.getString("checkBox", "true").equals("true")) {
				// A missing id, or the morning button's id that Setting saves, selects the morning
				// alarm, and any other id selects night. If checkBox is not "true", the flags stay
				// as they are.
				if (preference.getString("onCheckedId", R.id.set_radioButton_morning + "")
						.equals(R.id.set_radioButton_morning + "")) {
					morning = true;
					night = false;
				} else {
					morning = false;
					night = true;
				}
			}
		}
    }

}
