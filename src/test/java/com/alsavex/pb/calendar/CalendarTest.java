/*
 * Drives the calendar tab through AppHost and checks the 280-day list that CalendarTools and
 * CalendarAdapter build from the "edd" preferences. It covers the list's length, the row it opens
 * on, how today and other days are drawn, the dates it lists and the leap-year day counts. Each
 * test gets a fresh AppHost. The time-zone test puts the default zone back in a finally block so
 * later tests see the original one.
 */
package com.alsavex.pb.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.pb.AppHost;
import com.alsavex.pb.R;
import com.alsavex.pb.loading.ButtonTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	private final AppHost host = new AppHost();

	@Test
	public void withASavedDateTheListOpensOnTodayInTheCurrentWeek() {
		// A last-period date 20 days back puts today at list index 20, and 20 / 7 = 2 full weeks,
		// so the header reads week 3 marked as the current week.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -20);
		ButtonTabActivity tabs = host.startWithDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
				start.get(Calendar.DAY_OF_MONTH));
		// Tab "1" is the calendar screen held by the tab host's local activity manager.
		CalendarActivity calendar = (CalendarActivity) tabs.getLocalActivityManager().getActivity("1");
		ListView list = (ListView) calendar.findViewById(R.id.ListView01);
		assertEquals(280, list.getCount());
		// The list scrolls so today is the first visible row; index 0 is the last-period date
		// itself.
		assertEquals(20, list.getFirstVisiblePosition());
		assertEquals("孕期第3周(本周)", ((TextView) calendar.findViewById(R.id.calendarText)).getText().toString());
		// Child 0 is the first visible row, which is today, not list position 0.
		View today = list.getChildAt(0);
		TextView title = (TextView) today.findViewById(R.id.ItemTitle);
		assertTrue(title.getText().toString().endsWith("\n(今天)"));
		assertEquals(calendar.getResources().getColor(R.color.today_color), title.getCurrentTextColor());
		assertTrue(((TextView) today.findViewById(R.id.ItemText)).length() > 0);
		// Tomorrow is drawn grey and has no info text, unlike today's highlighted row.
		View tomorrow = list.getChildAt(1);
		assertEquals(calendar.getResources().getColor(R.color.grey),
				((TextView) tomorrow.findViewById(R.id.ItemTitle)).getCurrentTextColor());
		assertEquals(0, ((TextView) tomorrow.findViewById(R.id.ItemText)).length());

		// Back on the calendar opens a confirmation dialog; the test presses its positive button,
		// and settling lets the finish run before the check.
		calendar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertTrue(calendar.isFinishing());
	}

	@Test
	public void withoutADateTheListHas280NumberedDays() {
		host.launch();
		host.settle();
		// Launching with no saved date shows the due-date dialog; cancelling it still leads to the
		// tabs.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_edd_cancel).performClick();
		host.settle();
		ButtonTabActivity tabs = host.find(ButtonTabActivity.class);
		ListView list = (ListView) tabs.getLocalActivityManager().getActivity("1").findViewById(R.id.ListView01);
		assertEquals(280, list.getCount());
		// Without a date the rows are titled by day number from day 0 instead of by calendar date.
		assertEquals("第0天", ((TextView) list.getChildAt(0).findViewById(R.id.ItemTitle)).getText().toString());
	}

	@Test
	public void datesRunFromTheLastPeriodToTheDayBeforeTheDueDate() {
		// 2024 is a leap year, so index 1 is February 29 and index 279 lands on December 3, one
		// day before 28 February plus 280 days.
		host.app.getSharedPreferences("edd", 0).edit().putInt("year", 2024).putInt("month", 2).putInt("day", 28).commit();
		ArrayList<String> dates = new CalendarTools(host.app).getDates();
		assertEquals(280, dates.size());
		assertEquals("2024-02-28", dates.get(0));
		assertEquals("2024-02-29", dates.get(1));
		assertEquals("2024-12-03", dates.get(279));
	}

	@Test
	public void eastOfUtcTheDatesStillStartOnTheLastPeriod() {
		TimeZone zone = TimeZone.getDefault();
		// A zone ahead of UTC must still put the saved day at index 0; the old zone is restored in
		// finally because the default zone is shared by the whole JVM.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			host.app.getSharedPreferences("edd", 0).edit().putInt("year", 2026).putInt("month", 6).putInt("day", 1).commit();
			ArrayList<String> dates = new CalendarTools(host.app).getDates();
			assertEquals("2026-06-01", dates.get(0));
			assertEquals("2027-03-07", dates.get(279));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void februaryFollowsTheLeapYearRules() {
		assertEquals(29, CalendarTools.getCurrentDays(2024, 2));
		assertEquals(28, CalendarTools.getCurrentDays(2023, 2));
		// 1900 is divisible by 100 but not 400, so it has no leap day, while 2000 is divisible by
		// 400; month 13 is out of range and yields -1.
		assertEquals(28, CalendarTools.getCurrentDays(1900, 2));
		assertEquals(29, CalendarTools.getCurrentDays(2000, 2));
		assertEquals(-1, CalendarTools.getCurrentDays(2000, 13));
	}

	@Test
	public void aCheckDayRowShowsItsCategoriesInOrderAndOpensOnShowInfo() {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Forty-five rows are built so position 44 exists; only that row's date matters, the
		// others are filler.
		for (int i = 0; i <= 44; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			// row 44 falls on Tuesday 2026-12-15: week 7's check day, a learn day
			row.put("ItemTitle", i == 44 ? "2026-12-15" : "2026-11-01");
			rows.add(row);
		}
		// Position 44 is day 44, and 44 / 7 = 6 full weeks, so it falls in week 7.
		View view = new CalendarAdapter(host.app, rows, 0).getView(44, null, null);
		LinearLayout icons = (LinearLayout) view.findViewById(R.id.imageRel);
		int[] expected = { R.drawable.cal_check, R.drawable.cal_fetus_learn, R.drawable.cal_learn };
		assertEquals(expected.length, icons.getChildCount());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], shadowOf(icons.getChildAt(i).getBackground()).getCreatedFromResId());

		TextView info = (TextView) view.findViewById(R.id.ItemText);
		assertEquals(0, info.length());
		// Each showInfo click toggles the text: the first fills it with one newline-prefixed line
		// per category in icon order, the second empties it again.
		view.findViewById(R.id.showInfo).performClick();
		assertEquals("\n" + host.app.getString(R.string.check01) + "\n" + host.app.getString(R.string.fetus_learn03)
				+ "\n" + host.app.getString(R.string.learn07), info.getText().toString());
		view.findViewById(R.id.showInfo).performClick();
		assertEquals(0, info.length());
	}
}
