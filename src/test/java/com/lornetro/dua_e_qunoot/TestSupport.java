package com.lornetro.dua_e_qunoot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lornetro.dua_e_qunoot.helper.GlobalData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The app's path through its screens, as the tests drive it. */
final class TestSupport {

	static final int RECITATION_MS = 35000;

	static GlobalData app() {
		return (GlobalData) RuntimeEnvironment.getApplication();
	}

	/** Polls the main looper until the condition holds: the banner timers sleep in real time. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The splash screen, then a tap on it, then the home screen it opens. */
	static ActivityController<HomeActivity> startApp() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		((View) splash.findViewById(R.id.textView1).getParent()).performClick();
		return Robolectric.buildActivity(HomeActivity.class, nextStarted(splash)).setup();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String startedClass(Activity activity) {
		return nextStarted(activity).getComponent().getClassName();
	}

	/** Robolectric decodes no audio: the host tells it the recitation's length. */
	static void addRecitation() {
		Context context = RuntimeEnvironment.getApplication();
		int id = context.getResources().getIdentifier("dua_qunoot", "raw", context.getPackageName());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context.getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(RECITATION_MS, 0));
	}

	static ActivityController<DuaActivity> startDua() throws InterruptedException {
		addRecitation();
		ActivityController<DuaActivity> dua = Robolectric.buildActivity(DuaActivity.class).setup();
		waitFor(() -> dua.get().customAdapter != null && dua.get().mp != null);
		return dua;
	}

	/** The view that shows the given text, as a reader finds it. */
	static View withText(Activity activity, int text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text),
				View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).isShown());
		return found.get(0);
	}

	static int shownImage(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
