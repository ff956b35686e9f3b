/*
 * Opens each of the four tools from the tools-tab grid and checks its results. It covers the
 * due-date tool's date, week text and saved date, and the blood-type answer for a parent pair and
 * its mirror. It also covers the height estimate for a boy and a girl with the empty-field toast,
 * and the week guide's paging and tab keeping. The saved field holds the last-period date;
 * openTool moves it 30 days back before launch, so each test calls openTool once and reuses the
 * field as its expected date.
 */
package com.alsavex.pb.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsavex.pb.AppHost;
import com.alsavex.pb.R;
import com.alsavex.pb.loading.ButtonTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	private final AppHost host = new AppHost();
	/**
	 * Starts as now; openTool and the edd test shift it in place.
	 */
	private final Calendar saved = Calendar.getInstance();

	/** Starts the app with a date 30 days back, opens the tools tab and taps the tool at that place. */
	private <T extends Activity> T openTool(int position, Class<T> tool) {
		// Thirty days back is day 30, and 30 / 7 = 4 full weeks, so the app is in week 5.
		saved.add(Calendar.DAY_OF_MONTH, -30);
		ButtonTabActivity tabs = host.startWithDate(saved.get(Calendar.YEAR), saved.get(Calendar.MONTH) + 1,
				saved.get(Calendar.DAY_OF_MONTH));
		tabs.findViewById(R.id.tools).performClick();
		host.settle();
		Activity tools = tabs.getLocalActivityManager().getActivity("3");
		// The tools screen's first content child is the grid; its four titles are checked in edd,
		// blood, height and zhidao order before the tap.
		GridView grid = (GridView) ((ViewGroup) tools.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, grid.getCount());
		assertEquals(tools.getString(new int[] { R.string.edd_app, R.string.blood_app, R.string.height_app,
				R.string.zhidao_app }[position]), ((TextView) grid.getChildAt(position).findViewById(R.id.imageTitle)).getText());
		grid.performItemClick(grid.getChildAt(position), position, position);
		host.settle();
		return host.find(tool);
	}

	private static void pick(DatePicker picker, Calendar date) {
		// Calendar months are zero-based like DatePicker's, so no conversion is needed.
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eddShowsTheDueDateAndWeekAndSavesTheDate() {
		EddActivity edd = openTool(0, EddActivity.class);
		DatePicker picker = (DatePicker) edd.findViewById(R.id.mdate);
		assertEquals(saved.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
		Calendar due = (Calendar) saved.clone();
		// The due date is the last-period date plus 280 days.
		due.add(Calendar.DAY_OF_MONTH, 280);
		assertEquals("预产期：" + new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()), text(edd, R.id.edd_result));
		assertEquals("现在是怀孕第5周", text(edd, R.id.edd_result_week));

		// Seven more days back makes 37 days, which is week 6.
		saved.add(Calendar.DAY_OF_MONTH, -7);
		pick(picker, saved);
		edd.findViewById(R.id.edd_go).performClick();
		assertEquals("现在是怀孕第6周", text(edd, R.id.edd_result_week));
		edd.finish();
		host.settle();
		// The preferences are read only after finish and settle, and there the picked day is found
		// saved under "edd".
		assertEquals(saved.get(Calendar.DAY_OF_MONTH), host.app.getSharedPreferences("edd", 0).getInt("day", 0));
	}

	@Test
	public void eddWeekTextBeforeAndAfterThePregnancy() {
		EddActivity edd = openTool(0, EddActivity.class);
		DatePicker picker = (DatePicker) edd.findViewById(R.id.mdate);
		Calendar date = Calendar.getInstance();
		// A date 21 days ahead is before any pregnancy and gives the "no" text; 300 days back is
		// past the 280-day term and gives the expired text.
		date.add(Calendar.DAY_OF_MONTH, 21);
		pick(picker, date);
		edd.findViewById(R.id.edd_go).performClick();
		assertEquals(edd.getString(R.string.edd_result_week_no), text(edd, R.id.edd_result_week));
		date.add(Calendar.DAY_OF_MONTH, -21 - 300);
		pick(picker, date);
		edd.findViewById(R.id.edd_go).performClick();
		assertEquals(edd.getString(R.string.edd_result_week_exp), text(edd, R.id.edd_result_week));
	}

	private String blood(BloodActivity blood, int father, int mother) {
		((Spinner) blood.findViewById(R.id.blood_type)).setSelection(father);
		((Spinner) blood.findViewById(R.id.blood_type1)).setSelection(mother);
		blood.findViewById(R.id.blood_go).performClick();
		// The answer comes from the latest alert dialog's message.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void bloodShowsTheChildsTypesForAPairAndItsMirror() {
		BloodActivity blood = openTool(1, BloodActivity.class);
		// spinner order: A, B, O, AB
		assertEquals("宝宝可能的血型：A 型、B 型、AB 型、O 型", blood(blood, 0, 1));
		// Swapping the parents must not change the answer.
		assertEquals(blood(blood, 0, 1), blood(blood, 1, 0));
		assertEquals("宝宝可能的血型：A 型或 B 型，不可能为 O 型 和 AB 型", blood(blood, 2, 3));
		assertEquals(blood(blood, 2, 3), blood(blood, 3, 2));
	}

	private void heights(HeightActivity height, String father, String mother) {
		((EditText) height.findViewById(R.id.height_father)).setText(father);
		((EditText) height.findViewById(R.id.height_mother)).setText(mother);
		height.findViewById(R.id.height_go).performClick();
	}

	@Test
	public void heightPredictsForBoyAndGirlAndAsksForEmptyFields() {
		HeightActivity height = openTool(2, HeightActivity.class);
		// 175 and 160 average 167.5, and the boy's 174 and the girl's 161 sit 6.5 cm either side
		// of that mean.
		heights(height, "175", "160");
		assertEquals("宝宝成年后的身高约为174厘米", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		height.findViewById(R.id.sex_f).performClick();
		heights(height, "175", "160");
		assertEquals("宝宝成年后的身高约为161厘米", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clearing the recorded dialogs lets the null check prove that the empty field opened no
		// new dialog.
		ShadowAlertDialog.reset();
		heights(height, "175", "");
		assertEquals(height.getString(R.string.height_input_tips), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static int image(ImageView view) {
		// Returns the resource id that Robolectric recorded for the view's image.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void zhidaoPagesWeeksKeepingItsTabAndStopsAtTheEnds() {
		ZhidaoActivity zhidao = openTool(3, ZhidaoActivity.class);
		LinearLayout content = (LinearLayout) zhidao.findViewById(R.id.contentViewLayout);
		ImageButton pre = (ImageButton) zhidao.findViewById(R.id.zhidao_pre);
		ImageButton next = (ImageButton) zhidao.findViewById(R.id.zhidao_next);
		assertEquals("第1孕周", text(zhidao, R.id.info_textView_timer));
		assertEquals(R.drawable.zhidao_1, image((ImageView) content.getChildAt(0)));
		// At week 1 the previous button changes nothing and is grey.
		pre.performClick();
		assertEquals("第1孕周", text(zhidao, R.id.info_textView_timer));
		assertEquals(R.drawable.left_grey, image(pre));

		next.performClick();
		assertEquals(R.drawable.zhidao_2, image((ImageView) content.getChildAt(0)));
		// The tips tab at week 2 shows data_1[2]; after paging to week 3 the tab stays selected
		// and shows data_4's week-3 entry.
		zhidao.findViewById(R.id.zhidao_tips).performClick();
		assertEquals(zhidao.data_1[2], ((TextView) content.findViewById(R.id.zhidao_tv_1)).getText());
		next.performClick();
		assertEquals("第3孕周", text(zhidao, R.id.info_textView_timer));
		assertEquals(zhidao.data_4[3], ((TextView) content.findViewById(R.id.zhidao_tv_4)).getText());

		// Forty-five clicks from week 3 overshoot, so the guide stops at week 41.
		for (int i = 0; i < 45; i++)
			next.performClick();
		assertEquals("第41孕周", text(zhidao, R.id.info_textView_timer));
		assertEquals(R.drawable.right_grey, image(next));
		zhidao.findViewById(R.id.zhidao_pic).performClick();
		assertEquals(R.drawable.zhidao_41, image((ImageView) content.getChildAt(0)));
	}
}
