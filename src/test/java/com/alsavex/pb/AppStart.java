package com.alsavex.pb;

import android.app.Activity;
import android.app.Dialog;

import com.alsavex.pb.loading.ButtonTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, run by ./start (not part of the test suite): launches the
 * manifest's launcher activity on a fresh install and prints what the screen shows; then, as a
 * user would, confirms the date dialog and prints the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		Activity first = host.launch();
		host.settle();
		System.out.println("== " + first.getClass().getSimpleName() + " ==");
		System.out.print(AppHost.screen(first.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== date dialog ==");
			System.out.print(AppHost.screen(dialog.getWindow().getDecorView()));
			System.out.println("(user presses dialog_edd_go)");
			dialog.findViewById(R.id.dialog_edd_go).performClick();
		}
		host.settle(4000);
		ButtonTabActivity tabs = host.find(ButtonTabActivity.class);
		if (tabs != null) {
			System.out.println("== ButtonTabActivity ==");
			System.out.print(AppHost.screen(tabs.getWindow().getDecorView()));
		}
	}
}
