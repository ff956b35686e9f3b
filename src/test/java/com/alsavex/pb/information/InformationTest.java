/*
 * Opens the information tab with a last-period date that puts the app in week 10. It checks that
 * the four texts follow the shown week and that the arrows page one week at a time. It also checks
 * that paging stops at weeks 1 and 42 and that the arrow at each end turns grey.
 */
package com.alsavex.pb.information;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;
import android.widget.TextView;

import com.alsavex.pb.AppHost;
import com.alsavex.pb.R;
import com.alsavex.pb.loading.ButtonTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {
	private final AppHost host = new AppHost();

	/**
	 * Reads a TextView's text from the information screen by id.
	 */
	private static String text(Information info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id that Robolectric recorded for the button's current image, which
	 * tells the normal arrow from the grey one.
	 */
	private static int arrow(Information info, int id) {
		return shadowOf(((ImageButton) info.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheCurrentWeeksTextsAndStepsWithinTheWeeks() {
		Calendar start = Calendar.getInstance();
		// 66 days back is day 66, and 66 / 7 = 9 full weeks, so the current week is 10.
		start.add(Calendar.DAY_OF_MONTH, -7 * 9 - 3);
		ButtonTabActivity tabs = host.startWithDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
				start.get(Calendar.DAY_OF_MONTH));
		tabs.findViewById(R.id.information).performClick();
		host.settle();
		Information info = (Information) tabs.getLocalActivityManager().getActivity("2");
		assertEquals("第10孕周", text(info, R.id.info_textView_timer));
		assertTrue(text(info, R.id.info_textView_content).startsWith("第10周 准妈妈的身体变化"));
		assertTrue(text(info, R.id.info_textView_fyContent).startsWith("第10周 胎宝宝的发育"));
		assertTrue(text(info, R.id.info_textView_zbContent).startsWith("第10周 本周注意事项"));
		assertTrue(text(info, R.id.info_textView_ysContent).startsWith("第10周 本周饮食建议"));

		info.findViewById(R.id.info_imgBtn_right).performClick();
		assertEquals("第11孕周", text(info, R.id.info_textView_timer));
		assertTrue(text(info, R.id.info_textView_content).startsWith("第11周 "));

		// From week 11, forty more right clicks would reach 51; the screen stops at 42 and ignores
		// the extra clicks.
		for (int i = 0; i < 40; i++)
			info.findViewById(R.id.info_imgBtn_right).performClick();
		assertEquals("第42孕周", text(info, R.id.info_textView_timer));
		assertEquals(R.drawable.right_grey, arrow(info, R.id.info_imgBtn_right));
		// Fifty left clicks from 42 overshoot week 1, which proves the lower stop.
		for (int i = 0; i < 50; i++)
			info.findViewById(R.id.info_imgBtn_left).performClick();
		assertEquals("第1孕周", text(info, R.id.info_textView_timer));
		assertTrue(text(info, R.id.info_textView_ysContent).startsWith("第1周 "));
		assertEquals(R.drawable.left_grey, arrow(info, R.id.info_imgBtn_left));
		assertEquals(R.drawable.right, arrow(info, R.id.info_imgBtn_right));
	}
}
