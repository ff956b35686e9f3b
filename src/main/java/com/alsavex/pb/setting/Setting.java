/*
 * Screen for the pregnancy reminder: it shows the saved due date, lets the user switch the
 * reminder on or off and choose morning or night, and reopens the date dialog through BtnDialog.
 * The due date comes from the "edd" preferences written by EddActivity. The reminder choices live
 * as strings in the "date" preferences. A receiver registered in onCreate reloads and redraws the
 * date when a broadcast with action "com.alsavex.loading.BtnDialog" carries msg "success". Choices
 * only take effect in onDestroy, which saves them and starts or stops DateService, then
 * unregisters the receiver.
 */
package com.alsavex.pb.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavex.pb.R;
import com.alsavex.pb.calendar.CalendarTools;
import com.alsavex.pb.loading.BtnDialog;
import com.alsavex.pb.util.AccountTime;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * 设置提醒
 */
public class Setting extends Activity {
	private static final String TAG = "Setting";
	/**
	 * Registered in onCreate and unregistered in onDestroy, so each activity instance owns exactly
	 * one registration.
	 */
	private BroadcastXMLReceiver receiver;
	private CheckBox checkBox = null;
	public RadioGroup radioGroup_radioButtonGroup = null;
	public RadioButton set_radioButton_night = null,
			set_radioButton_morning = null;
	private ImageButton set_imgBtn_again = null;
	private TextView set_textView_showTime = null;
	private int mWeek = 0;
	/**
	 * Filled by getLastDate from the "edd" preferences; each stays 0 when EddActivity has never
	 * saved a date.
	 */
	private int yearStart = 0, monthStart = 0, dayStart = 0;
	private int mweek = 0, mLastDate = 0;
	private long day = 0;
	/**
	 * Holds one of the two radio button ids, morning until the user clicks night. onDestroy saves
	 * it as a string and maps it to the service's "time" extra.
	 */
	private int onCheckedId = R.id.set_radioButton_morning;
	/**
	 * The "date" file, where the reminder state is kept as the strings "checkBox" ("true"/"false")
	 * and "onCheckedId" (a resource id in decimal).
	 */
	private SharedPreferences preference = null;
	private SharedPreferences.Editor edit = null;
	private Timer timer = null;
	Date nineClock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置窗口样式：无标题
		setContentView(R.layout.setting);
		
        // 设置BroadcastReceiver接收体的intent-filter过滤器
		IntentFilter filter = new IntentFilter(
				"com.alsavex.loading.BtnDialog");
		// Created before registration so onReceive can update set_textView_showTime on this
		// instance.
		receiver = new BroadcastXMLReceiver();
		// 动态注册Receiver，用于接收message
		registerReceiver(receiver, filter);

		preference = getSharedPreferences("date", MODE_PRIVATE);
		edit = preference.edit();

		mWeek = getWeek() + 1;// 计算当前周期
		// Must run before the text below is built, because the text reads yearStart, monthStart
		// and dayStart.
		getLastDate();// 获取预计分娩日期

		set_textView_showTime = (TextView) findViewById(R.id.set_textView_showTime);
		set_imgBtn_again = (ImageButton) findViewById(R.id.set_imgBtn_again);

		// 勾选框
		checkBox = (CheckBox) findViewById(R.id.set_checkBox);

		// 选项按钮
		set_radioButton_night = (RadioButton) findViewById(R.id.set_radioButton_night);
		set_radioButton_morning = (RadioButton) findViewById(R.id.set_radioButton_morning);
		// 设置按钮的透明度（0-255,0最透明,255最不透明）
		set_imgBtn_again.getBackground().setAlpha(0);

		// Runs after checkBox and both radio buttons are looked up, because it sets their checked
		// state.
		loading();// 从文件读取数据

		// 显示时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 显示预产期
		set_textView_showTime.setText(getResources().getString(R.string.yiSheWei) + (yearStart)
				+ getResources().getString(R.string.year) + (monthStart) + getResources().getString(R.string.month)
				+ (dayStart) + getResources().getString(R.string.day));
		// 设置监听事件
		set_radioButton_night.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each radio listener unchecks the other button and records its own id, so
				// onCheckedId follows the last button clicked.
				set_radioButton_morning.setChecked(false);
				onCheckedId = R.id.set_radioButton_night;
			}
		});
		set_radioButton_morning.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheckedId = R.id.set_radioButton_morning;
				set_radioButton_night.setChecked(false);
			}
		});

		// 提醒按钮设置
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast only reports the new state. Nothing is saved or started here;
				// onDestroy acts on whatever the box shows at that time.
				if (checkBox.isChecked()) {
					Toast.makeText(Setting.this, getResources().getString(R.string.youReceiveTimely),
							Toast.LENGTH_SHORT).show();
					Log.i(TAG, "checkBox.isChecked()=true" + " onCheckedId=" + onCheckedId);
				} else {
					Toast.makeText(Setting.this,
							getResources().getString(R.string.youHaveToremoveReminderSettings),
							Toast.LENGTH_SHORT).show();
					Log.i(TAG, "checkBox.isChecked()=false");
				}
			}
		});

		set_imgBtn_again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "set_imgBtn_again.onClick");
				// Shows the pressed drawable before the dialog opens. The receiver refreshes the
				// date if a "success" message comes back afterwards.
				set_imgBtn_again.setImageResource(R.drawable.againdown);
				BtnDialog bd = new BtnDialog(Setting.this,
						R.style.dialog);
				bd.show();
			}
		});
	}

	/**
	 * 获取周期
	 */
	public int getWeek() {
		CalendarTools calendarTools = new CalendarTools(Setting.this);
		// These locals shadow the fields of the same names, so computing the week leaves the
		// displayed date fields untouched.
		int yearStart = calendarTools.yearStart;
		int dayStart = calendarTools.dayStart;
		int monthStart = calendarTools.monthStart;
		AccountTime at = new AccountTime(yearStart, monthStart, dayStart);
		return at.week();
	}

	/**
	 * 读取保存的预产期
	 */
	public void getLastDate() {
		SharedPreferences sharedPreferences = getSharedPreferences("edd", MODE_PRIVATE); // 私有数据
		// Reads the date saved by EddActivity, with month 1-based as stored there.
		yearStart = sharedPreferences.getInt("year", 0);
		monthStart = sharedPreferences.getInt("month", 0);
		dayStart = sharedPreferences.getInt("day", 0);
		mweek = sharedPreferences.getInt("mweek", 0);
	}

	/**
	 * 目的是算出N天后的日期
	 */
	public Date nDaysAfterOneDate(Date basicDate, int n) {
		// Adds n times 24 hours, keeping the time of day. The passed Date itself is changed and
		// returned.
		long nDay = basicDate.getTime() + n * 24L * 60 * 60 * 1000;
		// For example, n = 2 adds 2 × 86,400,000 = 172,800,000 ms. Because of the 24L factor the
		// product is computed in long, so a large n cannot overflow int.
		basicDate.setTime(nDay);
		return basicDate;
	}

	/**
	 * app结束
	 */
	@Override
	public void finish() {
		Log.i(TAG, "finnish()");
		super.finish();
	}

	/**
	 * app销毁
	 */
	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy()");
		// Balances the registerReceiver call in onCreate, also when the tab host destroys this
		// activity without finish.
		unregisterReceiver(receiver);
		// Persists both the box and the radio choice in either branch, so loading restores them on
		// the next visit.
		if (checkBox.isChecked()) {
			edit.putString("checkBox", "true");
			edit.putString("onCheckedId", onCheckedId + "");
			edit.commit();
			Log.i(TAG, "isChecked()");
			Intent intent = new Intent();
			intent.setClass(this, DateService.class);
			// 把不同的选择参数传递给提醒服务
			if (onCheckedId == R.id.set_radioButton_morning) {
				intent.putExtra("time", "morning");
			} else if (onCheckedId == R.id.set_radioButton_night) {
				intent.putExtra("time", "night");
			}
			startService(intent);
			Log.i(TAG, "start()");
		} else {
			Log.i(TAG, "stop()");
			edit.putString("checkBox", "false");
			edit.putString("onCheckedId", onCheckedId + "");
			edit.commit();
			Intent intent = new Intent();
			intent.setClass(this, DateService.class);
			// With the box unchecked, any running reminder service is stopped.
			stopService(intent);
		}
		super.onDestroy();
	}

	/**
	 * 首次执行时，初始化参数
	 */
	public void loading() {
		// getString returns null for a key that was never written.
		String checkBoxState = preference.getString("checkBox", null);
		String whichCheckedId = preference.getString("onCheckedId", null);
		Log.i(TAG, "checkBoxState=" + checkBoxState + " whichCheckedId=" + whichCheckedId);
		// This branch is taken only when both values are stored as empty strings. On a first run
		// the keys are absent and read as null, so the else branch runs instead, and its defaults
		// check the box and select morning.
		if ("".equals(checkBoxState) && "".equals(whichCheckedId)) {
			edit.putString("checkBox", "true");
			edit.putString("onCheckedId", onCheckedId + "");
			edit.commit();
		} else {
			if (preference.getString("checkBox", "true").equals("true")) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			// Any stored id other than the morning id, the night id included, selects night.
			if (preference.getString("onCheckedId", R.id.set_radioButton_morning + "")
					.equals(R.id.set_radioButton_morning + "")) {
				set_radioButton_morning.setChecked(true);
				set_radioButton_night.setChecked(false);
			} else {
				set_radioButton_night.setChecked(true);
				set_radioButton_morning.setChecked(false);
			}
		}

	}

	/**
	 * 接收返回的消息，更新预计分娩日期
	 */
	public class BroadcastXMLReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			// Only a "success" message triggers a reload. Other values leave the displayed date as
			// it was.
			String receiveMessage = intent.getStringExtra("msg");
			if (receiveMessage.equals("success")) {
				getLastDate();
				set_textView_showTime.setText(getResources().getString(R.string.yiSheWei) + yearStart
						+ getResources().getString(R.string.year) + monthStart + getResources().getString(R.string.month)
						+ dayStart + getResources().getString(R.string.day));
			}
		}
	}

}
