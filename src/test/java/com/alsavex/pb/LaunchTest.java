package com.alsavex.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.alsavex.pb.loading.ButtonTabActivity;
import com.alsavex.pb.loading.LoadingActivity;
import com.alsavex.pb.setting.DateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void freshInstallAsksForTheDateThenOpensTheTabs() throws Exception {
		AppHost host = new AppHost();
		assertTrue(host.launch() instanceof LoadingActivity);
		host.settle();
		assertNotNull(host.service(DateService.class));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_edd_go).performClick();
		host.settle();
		SharedPreferences edd = host.app.getSharedPreferences("edd", 0);
		assertTrue(edd.getInt("year", 0) > 0);
		assertNotNull(host.find(ButtonTabActivity.class));
		assertNull(host.find(LoadingActivity.class));
	}
}
