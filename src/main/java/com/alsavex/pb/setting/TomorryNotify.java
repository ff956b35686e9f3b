/*
 * Started service that copies the stored "title" and "context" strings from the "date" preferences
 * into "tomorryNotifyTitle" and "tomorryNotifyContext". It then sets a wake-up alarm about one day
 * later, at the start of the hour, which broadcasts to GoAwake. onCreate opens the preferences and
 * editor that onStart relies on.
 */
package com.alsavex.pb.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

/**
 * 提醒
 */
public class TomorryNotify extends Service {
	private static final String TAG = "TomorryNotify";
	SharedPreferences preference = null;
	SharedPreferences.Editor editor = null;
	private String title = null, context = null;

	@Override
	public IBinder onBind(Intent arg0) {
		// Null means clients cannot bind; the service is only used through start requests.
		return null;
	}

	@Override
	public void onCreate() {
		preference = getSharedPreferences("date", MODE_PRIVATE);
		editor = preference.edit();
		Log.i(TAG, "onCreate()");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "onstart()");
		title = preference.getString("title", null);
		context = preference.getString("context", null);
		editor.putString("tomorryNotifyTitle", title);
		editor.putString("tomorryNotifyContext", context);
		editor.commit();
		Log.i(TAG, "tomorryNotifyTitle=" + title + " tomorryNotifyContext="
				+ context);

		Calendar calendar = Calendar.getInstance();
		Intent receiverIntent = new Intent(this, GoAwake.class);
		// Request code 0 and flag 0 give the same PendingIntent on every start. Setting an alarm
		// with an equal PendingIntent replaces the earlier one instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, receiverIntent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// A lenient Calendar rolls the hour past 23 into the next day. For example, 14:xx today
		// becomes 14:00 tomorrow.
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 24);
		// Clearing minutes and seconds moves the alarm to the start of the hour, for example from
		// 14:37:12 to 14:00:00 the next day.
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
		super.onStart(intent, startId);
	}
}
