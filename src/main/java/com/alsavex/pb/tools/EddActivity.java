/*
 * Due-date calculator: a date chosen in the picker goes to AccountTime, which gives the expected
 * delivery text and a pregnancy week shown by setResult. The last date is read from the "edd"
 * preferences on start and written back in onDestroy. Setting reads the same keys to show the due
 * date.
 */
package com.alsavex.pb.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alsavex.pb.R;
import com.alsavex.pb.util.AccountTime;

// 预产期计算
public class EddActivity extends Activity {

	private DatePicker mdate;
	private TextView tResult;
	private TextView wResult;
	private AccountTime accountTime;
	/**
	 * Month is kept 1-based, matching what is stored in "edd".
	 */
	private int year, month, day;
	private int accountWeek;
	private String expectedString;
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置窗口样式：无标题
		setContentView(R.layout.edd);
		mdate = (DatePicker) this.findViewById(R.id.mdate);
		tResult = (TextView) this.findViewById(R.id.edd_result);
		wResult = (TextView) this.findViewById(R.id.edd_result_week);
		Button go = (Button) this.findViewById(R.id.edd_go);
		// Read Memory
		SharedPreferences sharedPreferences = getSharedPreferences("edd",
				MODE_PRIVATE);
		year = sharedPreferences.getInt("year", 0);
		month = sharedPreferences.getInt("month", 0);
		day = sharedPreferences.getInt("day", 0);
		// The DatePicker counts months from 0, so the stored 1-based month is lowered by one.
		mdate.init(year, month - 1, day, null);
		accountTime = new AccountTime(year, month, day);
		expectedString = accountTime.expected();
		// The week from AccountTime is raised by one for display; for example, week() = 9 shows as
		// week 10.
		accountWeek = accountTime.week()+1;
		setResult();
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				year = mdate.getYear();
				// Converts the picker's 0-based month back to the stored 1-based form.
				month = mdate.getMonth() + 1;
				day = mdate.getDayOfMonth();
				accountTime = new AccountTime(year, month, day);
				expectedString = accountTime.expected();
				accountWeek = accountTime.week()+1;
				setResult();
			}
		});
	}
	// 显示计算结果
	private void setResult() {
		String sWeek;
		// A negative week shows the edd_result_week_no string and a week above 41 shows
		// edd_result_week_exp. Weeks 0 to 41 are shown as a number between the week prefix and
		// suffix strings.
		if (accountWeek < 0)
			sWeek = context.getResources().getString(R.string.edd_result_week_no);
		else if (accountWeek > 41)
			sWeek = context.getResources().getString(R.string.edd_result_week_exp);
		else
			sWeek = context.getResources().getString(R.string.edd_result_week)
					+ accountWeek
					+ context.getResources().getString(R.string.edd_result_week_sub);
		tResult.setText(context.getResources().getString(R.string.edd_result) + expectedString);
		wResult.setText(sWeek);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves whatever date was last used, the loaded one if the button was never pressed, so
		// Setting shows it on its next load.
		SharedPreferences sPreferences=context.getSharedPreferences("edd", MODE_PRIVATE);
		SharedPreferences.Editor editor=sPreferences.edit();
		editor.putInt("year", year);
		editor.putInt("month", month);
		editor.putInt("day", day);
		editor.commit();
	}
}
