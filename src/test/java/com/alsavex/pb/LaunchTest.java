/*
 * Robolectric tests of the app's start and its tab screen, driven by AppHost. A fresh install,
 * with no year in the edd preferences, shows a date dialog over LoadingActivity; a saved date
 * skips it, and the loading screen opens ButtonTabActivity after lighting its six images. The
 * tests also check the dialog's date limits, the four tabs, the options menu and the back-key quit
 * dialog.
 */
package com.alsavex.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.alsavex.pb.data.MencesDate;
import com.alsavex.pb.loading.ButtonTabActivity;
import com.alsavex.pb.loading.LoadingActivity;
import com.alsavex.pb.setting.DateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final AppHost host = new AppHost();

	/**
	 * The edd preferences file holds the last-period date as year, month from 1 to 12, and day.
	 */
	private SharedPreferences edd() {
		return host.app.getSharedPreferences("edd", 0);
	}

	@Test
	public void freshInstallAsksForTheDateThenOpensTheTabs() {
		assertTrue(host.launch() instanceof LoadingActivity);
		host.settle();
		assertNotNull(host.service(DateService.class));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((DatePicker) dialog.findViewById(R.id.dialog_mdate)).updateDate(2026, 2, 5);
		dialog.findViewById(R.id.dialog_edd_go).performClick();
		host.settle();
		assertEquals(2026, edd().getInt("year", 0));
		assertEquals(3, edd().getInt("month", 0));
		assertEquals(5, edd().getInt("day", 0));
		// The date is also copied into MencesDate's static month.
		assertEquals(3, MencesDate.month);
		assertFalse(dialog.isShowing());
		assertNull(host.find(LoadingActivity.class));
		assertNotNull(host.find(ButtonTabActivity.class));
	}

	@Test
	public void laterStartLightsTheSixImagesThenOpensTheTabs() throws Exception {
		// Saving a date first makes this launch a later start, so no dialog opens.
		edd().edit().putInt("year", 2026).putInt("month", 6).putInt("day", 1).commit();
		LoadingActivity loading = (LoadingActivity) host.launch();
		assertNull(ShadowDialog.getLatestDialog());
		// Four seconds of settling give LoadingActivity's own timing room to light all six images
		// and open the tabs.
		host.settle(4000);
		for (int id : new int[] { R.id.load01, R.id.load02, R.id.load03, R.id.load04, R.id.load05, R.id.load06 })
			assertEquals(R.drawable.loading02, shadowOf(loading.findViewById(id).getBackground()).getCreatedFromResId());
		assertTrue(loading.isDestroyed());
		assertNotNull(host.find(ButtonTabActivity.class));
	}

	@Test
	public void backOnTheLoadingScreenClosesWithoutOpeningTheTabs() throws Exception {
		edd().edit().putInt("year", 2026).putInt("month", 6).putInt("day", 1).commit();
		LoadingActivity loading = (LoadingActivity) host.launch();
		// Back is pressed before the host settles even once.
		loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.settle(4000);
		assertTrue(loading.isDestroyed());
		assertNull(host.find(ButtonTabActivity.class));
	}

	@Test
	public void theDialogTakesTodayAndPastDatesAndRefusesFutureOnes() {
		host.launch();
		host.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.dialog_mdate);
		Calendar day = Calendar.getInstance();
		// Tomorrow must be refused: the toast shows date_remind, nothing is saved and the dialog
		// stays open.
		day.add(Calendar.DAY_OF_MONTH, 1);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.dialog_edd_go).performClick();
		assertEquals(host.app.getString(R.string.date_remind), ShadowToast.getTextOfLatestToast());
		assertFalse(edd().contains("year"));
		assertTrue(dialog.isShowing());

		// Back to today, which is accepted.
		day.add(Calendar.DAY_OF_MONTH, -1);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.dialog_edd_go).performClick();
		assertEquals(day.get(Calendar.DAY_OF_MONTH), edd().getInt("day", 0));

		// Month 11 is December; dialog.show() reopens the dialog that accepting today dismissed,
		// so its button works again.
		picker.updateDate(day.get(Calendar.YEAR) - 1, 11, 31);
		dialog.show();
		dialog.findViewById(R.id.dialog_edd_go).performClick();
		assertEquals(day.get(Calendar.YEAR) - 1, edd().getInt("year", 0));
		assertEquals(12, edd().getInt("month", 0));
	}

	@Test
	public void theTabsMenuAndBackOfTheTabScreen() {
		ButtonTabActivity tabs = host.startWithDate(2026, 6, 1);
		LinearLayout content = (LinearLayout) tabs.findViewById(R.id.contentViewLayout);
		// Each tab button must leave exactly one child in the content layout, show its telling
		// text, and be the only button with the pressed background btn_background02.
		int[] buttons = { R.id.information, R.id.tools, R.id.setting, R.id.calendar };
		String[] shows = { "孕周", "预产期计算", "提醒我的重要产检", "孕期第" };
		for (int i = 0; i < buttons.length; i++) {
			View button = tabs.findViewById(buttons[i]);
			button.performClick();
			host.settle();
			assertEquals(1, content.getChildCount());
			assertTrue(AppHost.screen(content).contains(shows[i]));
			for (int other : buttons)
				assertEquals(other == buttons[i] ? R.drawable.btn_background02 : R.drawable.btn_background01,
						shadowOf(tabs.findViewById(other).getBackground()).getCreatedFromResId());
		}

		// Menu.FIRST opens the update URL with ACTION_VIEW; Menu.FIRST + 1 shows the about dialog
		// with the app's name and version.
		shadowOf(tabs).clickMenuItem(Menu.FIRST);
		host.settle();
		Intent browse = host.startedActivities.get(host.startedActivities.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://update.example", browse.getDataString());

		shadowOf(tabs).clickMenuItem(Menu.FIRST + 1);
		String about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(about, about.startsWith("孕期助手 1.0\n孕期助手记录末次月经日期"));

		// Back on the tabs first asks quit_confirm; confirming sends the APP_END broadcast and
		// destroys the tab screen.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.app.getString(R.string.quit_confirm), shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertEquals("com.alsavex.pb.APP_END",
				shadowOf(host.app).getBroadcastIntents().get(shadowOf(host.app).getBroadcastIntents().size() - 1).getAction());
		assertTrue(tabs.isDestroyed());
	}
}
