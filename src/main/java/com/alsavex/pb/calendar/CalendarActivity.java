/*
 * Screen that lists pregnancy days in a ListView and shows the week of the top visible row in a
 * header. When MencesDate.year is non-zero it builds dated rows from CalendarTools, finds today's
 * row and the current week, and opens the list at today. Otherwise it shows 280 numbered day rows
 * and passes -1 to the adapter as the today index. Back asks for confirmation before finishing.
 */
package com.alsavex.pb.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.pb.R;
import com.alsavex.pb.data.MencesDate;
import com.alsavex.pb.util.FormatDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarActivity extends Activity
{
	private ListView listView;
	private CalendarAdapter adapter;
	private CalendarTools calendarTools;
	private ArrayList datesStrings;
	private List<Map<String, Object>> listItem;

	/**
	 * uTime holds the first list date in milliseconds, set by getListItem; curTime is the moment
	 * the screen was created.
	 */
	private long uTime = 0, curTime = 0;
	// 默认显示当天
	private int curListItem;

	private int curWeeks;
	private int weeks;

	private String startDate;
	private TextView calendarTextView;
	private String calendarString;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.calendar_list);

		listView = (ListView) findViewById(R.id.ListView01);
		listView.setDividerHeight(0);

		curTime = System.currentTimeMillis();
		calendarTextView = (TextView) findViewById(R.id.calendarText);
		if (MencesDate.year != 0)
		{
			calendarTools = new CalendarTools(this);

			// The next steps must keep this order: getListItem reads the first date and sets
			// uTime, which getWeeks then uses.
			datesStrings = calendarTools.getDates();

			// 获得当前日期位于ListView中的位置
			curListItem = getListItem();

			// 获得当前孕周
			getWeeks();

			listItem = getData();

			adapter = new CalendarAdapter(this, listItem, curListItem);
			listView.setAdapter(adapter);

			listView.setSelection(curListItem);
		} else
		{
			listItem = getDataByNoDate();
			adapter = new CalendarAdapter(this, listItem, -1);
			listView.setAdapter(adapter);
		}

		// 滚动监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Seven rows per week: a first visible row of 15 gives 15/7+1 = week 3.
				curWeeks = firstVisibleItem / 7 + 1;
				calendarString = "孕期第" + String.valueOf(curWeeks) + "周";

				// Only the dated list marks the current week.
				if (weeks == curWeeks && MencesDate.year != 0)
				{
					calendarString += "(本周)";
				}

				calendarTextView.setText(calendarString);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}
		});
	}

	private List<Map<String, Object>> getData()
	{
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < (datesStrings.size()); i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", datesStrings.get(i));
			listItem.add(map);
		}
		return listItem;
	}

	private List<Map<String, Object>> getDataByNoDate()
	{
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		// 280 rows, labelled from day 0 to day 279.
		for (int i = 0; i < 280; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", "第" + i + "天");
			listItem.add(map);
		}
		return listItem;
	}

	public int getListItem()
	{
		startDate = (String) datesStrings.get(0);
		uTime = FormatDate.formatDateString(startDate);
		// Integer division of longs already keeps whole days, so Math.round only turns the result
		// into an int: 10.5 days elapsed gives row 10. A current time more than a day before the
		// first date gives a negative index.
		int days = Math.round((curTime - uTime) / (24 * 3600 * 1000));
		return days;
	}

	public void getWeeks()
	{
		// 24*3600*1000*7 = 604,800,000 ms per week, still within int range; whole elapsed weeks
		// plus one, so days 0 to 6 are week 1.
		weeks = Math.round((curTime - uTime) / (24 * 3600 * 1000 * 7)) + 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only Back is consumed, opening the quit dialog; other keys return false without reaching
		// the superclass.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			quit();
			flag = true;
		}
		return flag;
	}

	/**
	 * 退出
	 */
	private void quit()
	{
		new AlertDialog.Builder(this)
				.setTitle(R.string.quit)
				.setMessage(R.string.quit_confirm)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						CalendarActivity.this.finish();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				}).show();
	}

}
