/*
 * Checks the reminder chain. The settings tab stores the on/off choice and morning or night in the
 * "date" preferences, and it starts or stops DateService. On launch, a week with a listed reminder
 * stores its title and text and schedules an alarm. Firing that alarm reaches
 * GoAwakeBroadcastReceiver and AwakeActivity, whose remind-me-tomorrow button goes through
 * TomorryNotify to a next-day alarm that opens Awake. Each test writes the preferences before
 * launching so the app reads them as it starts.
 */
package com.alsavex.pb.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsavex.pb.AppHost;
import com.alsavex.pb.R;
import com.alsavex.pb.loading.ButtonTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final AppHost host = new AppHost();
	/**
	 * The "date" preferences hold the reminder choice and the stored reminder title and text;
	 * tests read them back to see what the app wrote.
	 */
	private final SharedPreferences date = host.app.getSharedPreferences("date", 0);

	private AlarmManager alarms() {
		return (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
	}

	/** Starts the app with a last-period date that makes this pregnancy week and the reminder choice. */
	private void startInWeek(int week, String checkBox, int checkedId) throws Exception {
		// Going back 7 × (week − 1) + 3 days lands mid-week: for week 5 that is 31 days, and 31 /
		// 7 = 4 full weeks, so week 5.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -7 * (week - 1) - 3);
		host.app.getSharedPreferences("edd", 0).edit().putInt("year", start.get(Calendar.YEAR))
				.putInt("month", start.get(Calendar.MONTH) + 1).putInt("day", start.get(Calendar.DAY_OF_MONTH)).commit();
		// Both values go in as strings, the radio button id included, the same form the settings
		// screen is later seen to save.
		date.edit().putString("checkBox", checkBox).putString("onCheckedId", checkedId + "").commit();
		host.launch();
		host.settle(500);
	}

	/**
	 * Fires the earliest scheduled alarm, then settles so the broadcast and any activity it starts
	 * have run before the test looks.
	 */
	private void fire() {
		shadowOf(alarms()).fireAlarm(shadowOf(alarms()).peekNextScheduledAlarm());
		host.settle();
	}

	@Test
	public void settingStoresTheChoiceAndStartsOrStopsTheService() {
		// startWithDate takes a one-based month, so 5 means May, as the shown "2026年5月20日" text
		// confirms.
		ButtonTabActivity tabs = host.startWithDate(2026, 5, 20);
		tabs.findViewById(R.id.setting).performClick();
		host.settle();
		Setting setting = (Setting) tabs.getLocalActivityManager().getActivity("4");
		TextView shown = (TextView) setting.findViewById(R.id.set_textView_showTime);
		assertEquals("已设为2026年5月20日", shown.getText().toString());
		CheckBox box = (CheckBox) setting.findViewById(R.id.set_checkBox);
		assertTrue(box.isChecked());
		RadioButton morning = (RadioButton) setting.findViewById(R.id.set_radioButton_morning);
		RadioButton night = (RadioButton) setting.findViewById(R.id.set_radioButton_night);
		morning.performClick();
		assertTrue(morning.isChecked());
		assertFalse(night.isChecked());

		setting.findViewById(R.id.set_imgBtn_again).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.dialog_mdate)).updateDate(2026, 6, 2);
		dialog.findViewById(R.id.dialog_edd_go).performClick();
		host.settle();
		assertEquals("已设为2026年7月2日", shown.getText().toString());

		// The choice is checked only after switching to the calendar tab, where it is found saved
		// and DateService was started with time "morning".
		tabs.findViewById(R.id.calendar).performClick();
		host.settle();
		assertEquals("true", date.getString("checkBox", null));
		assertEquals(R.id.set_radioButton_morning + "", date.getString("onCheckedId", null));
		Intent started = host.startedServices.get(host.startedServices.size() - 1);
		assertEquals(DateService.class.getName(), started.getComponent().getClassName());
		assertEquals("morning", started.getStringExtra("time"));

		tabs.findViewById(R.id.setting).performClick();
		host.settle();
		setting = (Setting) tabs.getLocalActivityManager().getActivity("4");
		assertTrue(((RadioButton) setting.findViewById(R.id.set_radioButton_morning)).isChecked());
		// The running service is captured before it stops, so its timer can still be read
		// afterwards.
		DateService service = host.service(DateService.class);
		setting.findViewById(R.id.set_checkBox).performClick();
		tabs.findViewById(R.id.calendar).performClick();
		host.settle();
		assertEquals("false", date.getString("checkBox", null));
		assertNull(host.service(DateService.class));
		// A cancelled java.util.Timer throws IllegalStateException on schedule, so the throw shows
		// that stopping the service cancelled its update timer.
		Timer updateTimer = ReflectionHelpers.getField(service, "checkUpdateTimer");
		assertThrows(IllegalStateException.class, () -> updateTimer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void aListedWeekStoresTheReminderAndItsAlarmOpensTheReminderScreen() throws Exception {
		// Week 5 has a listed reminder; only the stored texts and the alarm's target receiver are
		// checked before it fires.
		startInWeek(5, "true", R.id.set_radioButton_night);
		assertEquals(host.app.getString(R.string.zaoYunCeShi), date.getString("title", null));
		assertEquals(host.app.getString(R.string.chaPeiTaiShu), date.getString("context", null));
		assertEquals(GoAwakeBroadcastReceiver.class.getName(), shadowOf(shadowOf(alarms()).peekNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		fire();
		AwakeActivity awake = host.find(AwakeActivity.class);
		assertEquals(host.app.getString(R.string.zaoYunCeShi),
				((TextView) awake.findViewById(R.id.awake_textView_title)).getText().toString());
		assertEquals(host.app.getString(R.string.chaPeiTaiShu),
				((TextView) awake.findViewById(R.id.awake_textView_context)).getText().toString());
		awake.findViewById(R.id.awake_btn_Iknow).performClick();
		assertEquals(host.app.getString(R.string.youReceiveTimely) + " " + host.app.getString(R.string.zaoYunCeShi),
				ShadowToast.getTextOfLatestToast());
		assertTrue(awake.isFinishing());
	}

	@Test
	public void remindMeTomorrowGoesThroughTomorryNotifyToTheAwakeScreen() throws Exception {
		// 73 days back is week 11, which has a reminder, so there is an alarm to fire.
		startInWeek(11, "true", R.id.set_radioButton_night);
		fire();
		AwakeActivity awake = host.find(AwakeActivity.class);
		awake.findViewById(R.id.awake_btn_tomorrowAwake).performClick();
		host.settle();
		assertNotNull(host.service(TomorryNotify.class));
		assertEquals(host.app.getString(R.string.zhengShiCanJian), date.getString("tomorryNotifyTitle", null));
		ScheduledAlarm tomorrow = shadowOf(alarms()).peekNextScheduledAlarm();
		// The next-day alarm is more than 23 hours away and falls exactly on the hour.
		assertTrue(tomorrow.triggerAtTime > System.currentTimeMillis() + 23 * 3600 * 1000L);
		assertTrue(alarmTime().endsWith(":00:00"));
		fire();
		// The second alarm opens Awake, a different activity from AwakeActivity, showing the
		// next-day text.
		Awake again = host.find(Awake.class);
		assertEquals(host.app.getString(R.string.lingYunFuWeiCanShouCe),
				((TextView) again.findViewById(R.id.awake_textView_context)).getText().toString());
	}

	/** The next alarm's time of day, as HH:mm:ss. */
	private String alarmTime() {
		// Formats in the JVM's default time zone, so the expected hours are local times.
		return new SimpleDateFormat("HH:mm:ss").format(shadowOf(alarms()).peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void theSavedChoiceSetsAMorningAlarmAt9() throws Exception {
		// Week 15 is used for both time checks: morning is expected at 09:00 and night at 20:00.
		startInWeek(15, "true", R.id.set_radioButton_morning);
		assertEquals("09:00:00", alarmTime());
	}

	@Test
	public void theSavedChoiceSetsANightAlarmAt20() throws Exception {
		startInWeek(15, "true", R.id.set_radioButton_night);
		assertEquals("20:00:00", alarmTime());
	}

	@Test
	public void aWeekWithoutAReminderSetsNoAlarm() throws Exception {
		// Week 6 has no listed reminder, so no title and no alarm are stored even with reminders
		// on.
		startInWeek(6, "true", R.id.set_radioButton_night);
		assertNull(date.getString("title", null));
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}

	@Test
	public void remindersOffSetNoAlarm() throws Exception {
		// Week 5 does have a reminder, so this shows that the off switch alone suppresses it.
		startInWeek(5, "false", R.id.set_radioButton_night);
		assertNull(date.getString("title", null));
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}
}
