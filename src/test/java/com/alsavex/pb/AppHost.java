package com.alsavex.pb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.alsavex.pb.loading.ButtonTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the Android system for the app under Robolectric: launches the manifest's launcher
 * activity, runs the main looper, creates and starts the services the app starts, stops the ones
 * it stops, opens the app's activities that it starts and closes the ones that finish.
 */
public class AppHost {
	public final Application app = RuntimeEnvironment.getApplication();
	/** Every intent the app started an activity with, in order. */
	public final List<Intent> startedActivities = new ArrayList<>();
	/** Every intent the app started a service with, in order. */
	public final List<Intent> startedServices = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private int startId;

	public AppHost() {
		// ButtonTabActivity's LocalActivityManager launches through ActivityThread, whose SDK-sandbox
		// check Robolectric can't answer: this host has no SDK sandbox.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				ReflectionHelpers.<FeatureFlags>getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// The framework's clock starts at 1970 under Robolectric; the app's own code reads the real one.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
	}

	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, info.activityInfo.name);
		return open(main);
	}

	/**
	 * Starts the app on a fresh install and confirms the date dialog with that last-period date;
	 * returns the tab screen that opens.
	 */
	public ButtonTabActivity startWithDate(int year, int month, int day) {
		launch();
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.dialog_mdate)).updateDate(year, month - 1, day);
		dialog.findViewById(R.id.dialog_edd_go).performClick();
		settle();
		return find(ButtonTabActivity.class);
	}

	public Activity open(Intent intent) {
		ActivityController<? extends Activity> controller = Robolectric
				.buildActivity(classOf(intent, Activity.class), intent).setup();
		activities.add(controller);
		return controller.get();
	}

	/** Runs the main looper and hands on what the app started until nothing is left to do. */
	public void settle() {
		for (boolean busy = true; busy;) {
			shadowOf(Looper.getMainLooper()).idle();
			// LoadingActivity's handler interrupts the thread it runs on; Android's looper ignores that.
			Thread.interrupted();
			busy = false;
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				startedServices.add(intent);
				ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
				if (service == null) {
					service = Robolectric.buildService(classOf(intent, Service.class), intent).create();
					services.put(intent.getComponent().getClassName(), service);
				}
				service.withIntent(intent).startCommand(0, ++startId);
				busy = true;
			}
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
				if (service != null)
					service.destroy();
				busy = true;
			}
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				startedActivities.add(intent);
				if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName()))
					open(intent);
				busy = true;
			}
			for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
				if (controller.get().isFinishing()) {
					activities.remove(controller);
					controller.pause().stop().destroy();
					busy = true;
				}
			}
		}
	}

	/** Settles for a while, so that the app's own threads and timers can run. */
	public void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			settle();
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		settle();
	}

	/** The newest open activity of that class, or null. */
	public <T extends Activity> T find(Class<T> cls) {
		for (int i = activities.size() - 1; i >= 0; i--)
			if (cls.isInstance(activities.get(i).get()))
				return cls.cast(activities.get(i).get());
		return null;
	}

	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> service = services.get(cls.getName());
		return service == null ? null : cls.cast(service.get());
	}

	/** What a screen shows: the texts, date pickers and image buttons of its visible views, a line each. */
	public static String screen(View view) {
		StringBuilder out = new StringBuilder();
		dump(view, out);
		return out.toString();
	}

	private static void dump(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof DatePicker) {
			DatePicker picker = (DatePicker) view;
			out.append("(date picker ").append(picker.getYear()).append('-').append(picker.getMonth() + 1)
					.append('-').append(picker.getDayOfMonth()).append(")\n");
		} else if (view instanceof ImageButton) {
			out.append("(image button ").append(view.getResources().getResourceEntryName(view.getId())).append(")\n");
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				dump(((ViewGroup) view).getChildAt(i), out);
		}
	}

	private static <T> Class<? extends T> classOf(Intent intent, Class<T> base) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(base);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
