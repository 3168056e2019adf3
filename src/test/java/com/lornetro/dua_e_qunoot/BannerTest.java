/*
 * Robolectric checks of the banner image on the six screens that carry one. One test polls each
 * screen until it has shown five images and checks the cycle and its timing. The other test turns
 * on the country flag, takes the network away and then brings it back, and checks which screens
 * keep q_banner.
 */
package com.lornetro.dua_e_qunoot;

import static com.lornetro.dua_e_qunoot.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/** The six screens that show banners, Dua last. */
	private static List<ActivityController<? extends Activity>> screens() throws InterruptedException {
		// The order matters: index 5 is the Dua screen, which the second test picks out, and
		// subList(0, 5) is every screen except Dua.
		return Arrays.asList(startApp(), Robolectric.buildActivity(BenefitsActivity.class).setup(),
				Robolectric.buildActivity(InstructionsActivity.class).setup(),
				Robolectric.buildActivity(AboutActivity.class).setup(),
				Robolectric.buildActivity(SettingsActivity.class).setup(), startDua());
	}

	/**
	 * Taps the banner and returns the link of the view intent it started, so that two taps can be
	 * compared.
	 */
	private static Uri clickBanner(Activity screen) {
		screen.findViewById(R.id.adimg).performClick();
		Intent browser = nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		return browser.getData();
	}

	private static boolean allShow(List<ActivityController<? extends Activity>> screens, int banner) {
		for (ActivityController<? extends Activity> screen : screens) {
			if (shownImage(screen.get(), R.id.adimg) != banner) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void bannersTurnEveryThreeSecondsThenAnAdIsAskedForAndNoneComes() throws Exception {
		List<ActivityController<? extends Activity>> screens = screens();
		List<List<Integer>> shown = new ArrayList<List<Integer>>();
		for (int i = 0; i < screens.size(); i++) {
			shown.add(new ArrayList<Integer>());
		}
		long start = System.currentTimeMillis();
		// Each poll records a screen's image only when it differs from the last one recorded, so
		// repeated polls of one banner count once. The wait ends when every screen has five
		// entries.
		waitFor(() -> {
			boolean done = true;
			for (int i = 0; i < screens.size(); i++) {
				List<Integer> seen = shown.get(i);
				int now = shownImage(screens.get(i).get(), R.id.adimg);
				if (seen.isEmpty() || seen.get(seen.size() - 1) != now) {
					seen.add(now);
				}
				done &= seen.size() >= 5;
			}
			return done;
		});
		// Five images mean four changes, and at three seconds each that is about 12000 ms. The
		// bound of 11500 leaves some slack for timing.
		assertTrue(System.currentTimeMillis() - start > 11500);
		// The fifth entry wraps back to adbanner1, which shows a cycle of four.
		List<Integer> expected = Arrays.asList(R.drawable.adbanner1, R.drawable.adbanner2,
				R.drawable.adbanner3, R.drawable.adbanner4, R.drawable.adbanner1);
		for (int i = 0; i < screens.size(); i++) {
			Activity screen = screens.get(i).get();
			assertEquals(screen.getClass().getSimpleName(), expected, shown.get(i));
			// The ad view stays gone because no ad arrives.
			assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
		}
	}

	@Test
	public void theCountryFlagKeepsQBannerOnResumeOfflineAndWhenNoAdComes() throws Exception {
		List<ActivityController<? extends Activity>> screens = screens();
		List<Uri> links = new ArrayList<Uri>();
		// Links are taken before the flag changes, so each one can be checked against the link
		// shown after the flag is on.
		for (ActivityController<? extends Activity> screen : screens) {
			links.add(clickBanner(screen.get()));
		}
		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network, the screens behave as offline.
		shadowOf(network).setActiveNetworkInfo(null);
		app().setChkAsianCountry(true);
		for (int i = 0; i < screens.size(); i++) {
			// Pausing and resuming lets each screen read the flag again in its resume step.
			screens.get(i).pause().resume();
			assertEquals(R.drawable.q_banner, shownImage(screens.get(i).get(), R.id.adimg));
			assertNotEquals(links.get(i), clickBanner(screens.get(i).get()));
		}

		// offline, the Dua screen's timer goes back to the banners; the others keep q_banner
		Activity dua = screens.get(5).get();
		// Offline, only the Dua screen's timer swaps back to the rotating banners.
		waitFor(() -> shownImage(dua, R.id.adimg) == R.drawable.adbanner1);
		assertTrue(allShow(screens.subList(0, 5), R.drawable.q_banner));

		// online, an ad is asked for and none comes; the country mode keeps q_banner
		shadowOf(network).setActiveNetworkInfo(online);
		// Waits one second of real time for the ad request to fail, then checks that the five
		// other screens still show q_banner.
		long until = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > until);
		assertTrue(allShow(screens.subList(0, 5), R.drawable.q_banner));
	}
}
