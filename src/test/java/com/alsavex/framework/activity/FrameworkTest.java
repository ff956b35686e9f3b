/*
 * Robolectric tests of the framework's base activity through its subclass TestingActivity: the
 * bars built from the screen's asset folder, the title and hiding, back by the left button or the
 * key, the timeout toast, exitApp, and the launcher shortcut broadcast. Screens are opened through
 * AppHost, whose settle runs the main looper so that posted toasts appear.
 */
package com.alsavex.framework.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.alsavex.pb.AppHost;
import com.alsavex.pb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	private final AppHost host = new AppHost();

	/**
	 * Each call builds a new, fully set-up activity; a finished one can't be reused, so tests open
	 * another to try a second way of closing.
	 */
	private TestingActivity open() {
		return (TestingActivity) host.open(new Intent(host.app, TestingActivity.class));
	}

	@Test
	public void testingActivityBuildsItsBarsFromTheAssetsAndBackClosesIt() {
		TestingActivity screen = open();
		assertEquals("normal/", screen.screenResUrl);
		assertTrue(screen.topBarView.getBackground() instanceof BitmapDrawable);
		assertTrue(screen.bottomBarView.getBackground() instanceof BitmapDrawable);
		assertTrue(screen.topBarViewHolder.leftButton.getBackground() instanceof BitmapDrawable);
		assertEquals("返回", screen.topBarViewHolder.leftButton.getText().toString());
		assertEquals("示例科技", screen.topBarViewHolder.centerView.getText().toString());
		assertEquals("设置", screen.topBarViewHolder.rightButton.getText().toString());
		assertNotNull(screen.mainView.getParent());
		screen.setTitle("标题");
		assertEquals("标题", screen.topBarViewHolder.centerView.getText().toString());
		screen.hideTopBarView();
		screen.hideBottomBarView();
		assertEquals(View.GONE, screen.topBarView.getVisibility());
		assertEquals(View.GONE, screen.bottomBarView.getVisibility());

		screen.topBarViewHolder.leftButton.performClick();
		assertTrue(screen.isFinishing());
		TestingActivity other = open();
		assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(other.isFinishing());
	}

	@Test
	public void timeoutShowsItsToastAndExitAppCloses() {
		TestingActivity screen = open();
		screen.showTimeout();
		host.settle();
		assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
		screen.exitApp();
		assertTrue(screen.isFinishing());
		TestingActivity onFroyo = open();
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced to 8 so that exitApp runs as on API level 8; the finally restores it
		// because the static field outlives this test.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
		try {
			onFroyo.exitApp();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertTrue(onFroyo.isFinishing());
	}

	@Test
	public void makeShortcutAsksTheLauncherForAnIcon() {
		Activity.makeShortcut(host.app, TestingActivity.class, "孕期助手", R.drawable.icon);
		// get(0) assumes makeShortcut sends the first broadcast of this application in the test.
		Intent shortcut = shadowOf(host.app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("孕期助手", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(TestingActivity.class.getName(), target.getComponent().getClassName());
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon resource is named package:type/entry, here built from R.drawable.icon in
		// package com.alsavex.pb.
		assertEquals("com.alsavex.pb:drawable/icon", icon.resourceName);
	}
}
