/*
 * Walks the launch path without naming any screen class: the launcher activity comes from the
 * package manager, and the next screen comes from the intent the tap started. Each screen's
 * visible text is printed depth-first, with one line per TextView.
 */
package com.lornetro.dua_e_qunoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric: the launcher activity from the manifest, a tap on the
 * splash screen, then the home screen. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// setPackage limits the query to this app's own launcher entry.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> splashClass = Class.forName(launcher.activityInfo.name)
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(splashClass, main).setup().get();
		print(splash);

		// The first child of the content frame is the layout root, and that root receives the tap.
		View screen = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		screen.performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> homeClass = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		print(Robolectric.buildActivity(homeClass, next).setup().get());
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown checks the view and all its ancestors, so text inside a hidden group is skipped
		// even though the group is still walked.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
