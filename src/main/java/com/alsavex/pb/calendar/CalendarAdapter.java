/*
 * Adapter that builds each day row of the pregnancy list from the row's position and weekday
 * alone. getView inflates a new row on every call. It picks texts from the resource arrays for
 * checkups, fetus knowledge, fetus exercise, massage, study and breathing exercise by position
 * range and weekday, adds one icon for each topic that applies, and joins all topic texts into one
 * detail string. Only the row at curListItem starts expanded, and the button on each row toggles
 * its detail text and title colour. curListItem is -1 for the undated list, which has no today
 * row.
 */
package com.alsavex.pb.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavex.pb.R;
import com.alsavex.pb.util.FormatDate;

import java.util.List;
import java.util.Map;

public class CalendarAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int curListItem;
	private Context context;
	/**
	 * Shared across calls but set at the start of each getView, so it only holds the weekday of
	 * the row being built.
	 */
	private int weekDay;

	/**
	 * 母亲发育知识
	 */
	private int[] fetusStrings = { R.string.fetus_learn01, R.string.fetus_learn02, R.string.fetus_learn03,
			R.string.fetus_learn04, R.string.fetus_learn05, R.string.fetus_learn06, R.string.fetus_learn07,
			R.string.fetus_learn08 };
	/**
	 * 孕期保健检查
	 */
	private int[] checkStrings = { R.string.check01, R.string.check02, R.string.check03, R.string.check04,
			R.string.check05, R.string.check06, R.string.check07, R.string.check08, R.string.check09, R.string.check10,
			R.string.check11, R.string.check12, R.string.check13, R.string.check14, R.string.check15 };
	/**
	 * 胎宝运动知识
	 */
	private int[] fetusSportStrings = { R.string.fetus_sport01, R.string.fetus_sport02, R.string.fetus_sport03 };
	/**
	 * 腹式呼吸知识
	 */
	private int[] sportStrings = { R.string.sport01, R.string.sport02, R.string.sport03, R.string.sport04,
			R.string.sport05, R.string.sport06, R.string.sport07, R.string.sport08, R.string.sport09, R.string.sport10,
			R.string.sport11, R.string.sport12, R.string.sport13, R.string.sport14, R.string.sport15, R.string.sport16,
			R.string.sport17 };
	/**
	 * 胎宝按摩知识
	 */
	private int[] kneadStrings = { R.string.knead01, R.string.knead02 };
	/**
	 * 孕妇学习知识
	 */
	private int[] learnStrings = { R.string.learn01, R.string.learn02, R.string.learn03, R.string.learn04,
			R.string.learn05, R.string.learn06, R.string.learn07, R.string.learn08, R.string.learn09, R.string.learn10,
			R.string.learn11, R.string.learn12, R.string.learn13, R.string.learn14, R.string.learn15, R.string.learn16,
			R.string.learn17, R.string.learn18, R.string.learn19, R.string.learn20, R.string.learn21, R.string.learn22,
			R.string.learn13 };

	public CalendarAdapter(Context context, List<Map<String, Object>> data, int curListItem)
	{
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.curListItem = curListItem;
		this.context = context;
	}

	/**
	 * Row count equals the size of the list passed by the activity, which is 280 in the undated
	 * list.
	 */
	@Override
	public int getCount()
	{
		return mData.size();
	}

	/**
	 * Rows are read straight from mData in getView, so getItem and getItemId return no real
	 * values.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int tposition, View convertView, ViewGroup parent)
	{
		// A new holder and a freshly inflated row are made on every call, ignoring convertView, so
		// the icons added below never pile up on a reused row.
		final ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.calendar_list_items, null);

		holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.imageRel);
		holder.title = (TextView) convertView.findViewById(R.id.ItemTitle);
		holder.info = (TextView) convertView.findViewById(R.id.ItemText);
		holder.showInfoButton = (ImageButton) convertView.findViewById(R.id.showInfo);

		// Title text from the map built by CalendarActivity; in the dated list
		// FormatDate.getWeekDay also parses it for the weekday.
		String curDay = (String) mData.get(tposition).get("ItemTitle");

		// 没有出生日期的为孕期列表
		if (curListItem == -1)
		{
			// weekDay cycles 0 to 6 with the position, so row 9 has weekDay 2.
			weekDay = tposition % 7;
		} else
		// 出生日期的为日历列表
		{
			weekDay = FormatDate.getWeekDay(curDay);

			if (tposition == curListItem)
			{
				// Today's title gets a second line marking it as today.
				curDay += "\n(今天)";
			}
		}
		holder.title.setText(curDay);

		// Rows other than today get a grey title; today keeps the layout's colour.
		if (tposition == curListItem)
		{
			Log.i("f", "dd");
		} else
			holder.title.setTextColor(context.getResources().getColor(R.color.grey));

		// 每周定期检查的星期二
		if (weekDay == 2)
		{
			// Checkups show only on weekday 2 rows and are keyed by week index: position 44 is
			// week 44/7 = 6 and takes checkStrings[0]; weeks with no case add no checkup.
			switch (tposition / 7)
			{
				case 6:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[0]);
					holder.calCheckState = true;
					break;
				case 12:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[1]);
					holder.calCheckState = true;
					break;
				case 16:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[2]);
					holder.calCheckState = true;
					break;
				case 20:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[3]);
					holder.calCheckState = true;
					break;
				case 24:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[4]);
					holder.calCheckState = true;
					break;
				case 30:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[5]);
					holder.calCheckState = true;
					break;
				case 32:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[6]);
					holder.calCheckState = true;
					break;
				case 34:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[7]);
					holder.calCheckState = true;
					break;
				case 36:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[8]);
					holder.calCheckState = true;
					break;
				case 37:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[9]);
					holder.calCheckState = true;
					break;
				case 38:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[10]);
					holder.calCheckState = true;
					break;
				case 39:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[11]);
					holder.calCheckState = true;
					break;
				case 40:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[12]);
					holder.calCheckState = true;
					break;
				case 41:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[13]);
					holder.calCheckState = true;
					break;
				case 42:
					holder.calCheckString = "\n" + context.getResources().getString(checkStrings[14]);
					holder.calCheckState = true;
					break;
			}
		}

		// Positions 112, 168 and 224 fall in no range and get the rest-day text, which has no
		// leading newline.
		if (tposition < 112)
			holder.calFetusLearnsString = "\n"
					+ context.getResources().getString(fetusStrings[tposition % 3]);
		else if (tposition > 112 && tposition < 168)
			holder.calFetusLearnsString = "\n" + context.getResources().getString(fetusStrings[tposition % 4]);
		else if (tposition > 168 && tposition < 224)
			holder.calFetusLearnsString = "\n" + context.getResources().getString(fetusStrings[tposition % 5]);
		else if (tposition > 224)
			holder.calFetusLearnsString = "\n" + context.getResources().getString(fetusStrings[tposition % 6]);
		else
			holder.calFetusLearnsString = "今天休息";
		// The fetus-knowledge icon is added on every row.
		holder.calFetusLearnState = true;

		// From position 140 (week index 20) onward; weekday 3 adds the third sentence.
		if (tposition / 7 > 19)// 周数＞19时(孕20周始)
		{
			if (weekDay == 3)
				holder.calFetusSportString = "\n"
						+ context.getResources().getString(fetusSportStrings[0])
						+ context.getResources().getString(fetusSportStrings[1])
						+ context.getResources().getString(fetusSportStrings[2]);
			else
				holder.calFetusSportString = "\n"
						+ context.getResources().getString(fetusSportStrings[0])
						+ context.getResources().getString(fetusSportStrings[1]);
			holder.calFetusSportState = true;
		}
		// From position 175 onward; odd positions take the first massage text and even ones the
		// second.
		if (tposition / 7 > 24)// 周数＞24周开始关注胎宝刺激/按摩
		{
			if (tposition % 2 == 1)
				holder.calKneadString = "\n" + context.getResources().getString(kneadStrings[0]);
			else
				holder.calKneadString = "\n" + context.getResources().getString(kneadStrings[1]);
			holder.calKneadState = true;
		}
		if (weekDay == 2 || weekDay == 4 || weekDay == 6)// 每周的2/4/6为学习日
		{
			// One study text per week index: position 160 gives 160/7 = 22, the array's last
			// index; from 161 on the icon still shows but no study text is set here.
			if (tposition < 161)
				holder.calLearnString = "\n" + context.getResources().getString(learnStrings[tposition / 7]);
			holder.calLearnState = true;
		} else
			holder.calLearnState = false;

		// In the undated list weekDay runs 0 to 6, so the value 7 never matches there.
		if (weekDay == 3 || weekDay == 5 || weekDay == 7)// 每周的3/5/7是运动日
		{
			// Each 30-position band alternates two breathing texts by parity and moves two entries
			// up per band; from 210 on it cycles entries 14 to 16 by position mod 3, so 211 gives
			// 211%3+14 = 15.
			if (tposition < 30)// 呼吸
				holder.calSportString = "\n" + context.getResources().getString(sportStrings[tposition % 2]);
			else if (tposition >= 30 & tposition < 60)
				holder.calSportString = "\n" + context.getResources().getString(sportStrings[tposition % 2 + 2]);
			else if (tposition >= 60 & tposition < 90)
				holder.calSportString = "\n" + context.getResources().getString(sportStrings[tposition % 2 + 4]);
			else if (tposition >= 90 & tposition < 120)
				holder.calSportString = "\n" + context.getResources().getString(sportStrings[tposition % 2 + 6]);
			else if (tposition >= 120 & tposition < 150)
				holder.calSportString = "\n" + context.getResources().getString(sportStrings[tposition % 2 + 8]);
			else if (tposition >= 150 & tposition < 180)
				holder.calSportString = "\n" + context.getResources().getString(sportStrings[tposition % 2 + 10]);
			else if (tposition >= 180 & tposition < 210)
				holder.calSportString = "\n" + context.getResources().getString(sportStrings[tposition % 2 + 12]);
			else
				holder.calSportString = "\n" + context.getResources().getString(sportStrings[tposition % 3 + 14]);
			holder.calSportState = true;
		} else
			holder.calSportState = false;

		// Built once per row and captured by the click listener below, so toggling shows the text
		// as it was when the row was made.
		final String allInfoString = holder.calCheckString + holder.calFetusLearnsString + holder.calFetusSportString
				+ holder.calKneadString + holder.calLearnString + holder.calSportString;

		// Today's row starts expanded, and isOnClick records that so the first tap collapses it.
		if (tposition == curListItem)
		{
			holder.info.setText(allInfoString);
			holder.isOnClick = true;
		} else
		{
			holder.info.setText("");
		}

		// The button background is set to the same drawable on every row, and toggling does not
		// change it.
		holder.showInfoButton.setBackgroundResource(R.drawable.a1);
		holder.showInfoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Expanding a non-today row turns its title black and collapsing sets today_color;
				// the button never changes today's title colour.
				if (!holder.isOnClick)
				{
					holder.info.setText(allInfoString);
					if (tposition != curListItem)
					{
						holder.title.setTextColor(Color.BLACK);
					}
					holder.isOnClick = true;
				} else
				{
					holder.info.setText("");
					if (tposition != curListItem)
					{
						holder.title.setTextColor(context.getResources().getColor(R.color.today_color));
					}
					holder.isOnClick = false;
				}
			}
		});

		// Icons are appended in a fixed order: checkup, fetus knowledge, fetus exercise, massage,
		// study, exercise.
		if (holder.calCheckState)
		{
			ImageView calCheckView = new ImageView(context);
			calCheckView.setBackgroundResource(R.drawable.cal_check);
			holder.linearLayout.addView(calCheckView);
		}

		if (holder.calFetusLearnState)
		{
			ImageView calFetusLearnView = new ImageView(context);
			calFetusLearnView.setBackgroundResource(R.drawable.cal_fetus_learn);
			holder.linearLayout.addView(calFetusLearnView);
		}

		if (holder.calFetusSportState)
		{
			ImageView calFetusSportView = new ImageView(context);
			calFetusSportView.setBackgroundResource(R.drawable.cal_fetus_sport);
			holder.linearLayout.addView(calFetusSportView);
		}

		if (holder.calKneadState)
		{
			ImageView calKneadView = new ImageView(context);
			calKneadView.setBackgroundResource(R.drawable.cal_knead);
			holder.linearLayout.addView(calKneadView);
		}

		if (holder.calLearnState)
		{
			ImageView calLearnView = new ImageView(context);
			calLearnView.setBackgroundResource(R.drawable.cal_learn);
			holder.linearLayout.addView(calLearnView);
		}

		if (holder.calSportState)
		{
			ImageView calSportView = new ImageView(context);
			calSportView.setBackgroundResource(R.drawable.cal_sport);
			holder.linearLayout.addView(calSportView);
		}

		return convertView;
	}
}
