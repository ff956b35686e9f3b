package com.alsavex.pb.information;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alsavex.pb.R;
import com.alsavex.pb.calendar.CalendarTools;
import com.alsavex.pb.util.AccountTime;

/**
 * 资料：the texts of one pregnancy week, read from the raw files a, b, c and d of that week.
 * The arrows page the weeks as ZhidaoActivity does.
 */
public class Information extends Activity implements View.OnClickListener {
	private static final String TAG = "Information";
	/**
	 * The raw series cover weeks 1 to 42.
	 */
	private static final int FIRST_WEEK = 1, LAST_WEEK = 42;
	/**
	 * 本周妈妈变化、宝宝发育、注意事项、饮食: one raw series for each text view.
	 */
	private static final String[] SERIES = { "a", "b", "c", "d" };

	private ImageButton left, right;
	private TextView infoTextViewTimer;
	private TextView[] contents;
	private FileUtils fileUtils;
	private int week;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.information_content);

		left = (ImageButton) findViewById(R.id.info_imgBtn_left);
		right = (ImageButton) findViewById(R.id.info_imgBtn_right);
		left.getBackground().setAlpha(0);
		right.getBackground().setAlpha(0);
		infoTextViewTimer = (TextView) findViewById(R.id.info_textView_timer);
		contents = new TextView[] { (TextView) findViewById(R.id.info_textView_content),
				(TextView) findViewById(R.id.info_textView_fyContent),
				(TextView) findViewById(R.id.info_textView_zbContent),
				(TextView) findViewById(R.id.info_textView_ysContent) };
		fileUtils = new FileUtils(this);

		week = getWeek();
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		showWeek();
	}

	/**
	 * 当前孕周, as Setting computes it; week 1 when no date is saved.
	 */
	private int getWeek() {
		new CalendarTools(this);
		if (CalendarTools.yearStart == 0)
			return FIRST_WEEK;
		int w = new AccountTime(CalendarTools.yearStart, CalendarTools.monthStart, CalendarTools.dayStart).week() + 1;
		return Math.max(FIRST_WEEK, Math.min(LAST_WEEK, w));
	}

	@Override
	public void onClick(View v) {
		// The arrows stop at the first and the last week.
		if (v.getId() == R.id.info_imgBtn_left) {
			if (week > FIRST_WEEK)
				week--;
		} else if (week < LAST_WEEK) {
			week++;
		}
		showWeek();
	}

	private void showWeek() {
		infoTextViewTimer.setText("第" + week + "孕周");
		left.setImageResource(week == FIRST_WEEK ? R.drawable.left_grey : R.drawable.left);
		right.setImageResource(week == LAST_WEEK ? R.drawable.right_grey : R.drawable.right);
		for (int i = 0; i < SERIES.length; i++) {
			// Looked up by name, e.g. week 7 reads raw a7, b7, c7 and d7.
			int resId = getResources().getIdentifier(SERIES[i] + week, "raw", getPackageName());
			try {
				contents[i].setText(fileUtils.readFile(getResources().openRawResource(resId)));
			} catch (Throwable e) {
				Log.e(TAG, "raw " + SERIES[i] + week, e);
			}
		}
	}
}
