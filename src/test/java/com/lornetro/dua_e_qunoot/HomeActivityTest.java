/*
 * Robolectric checks of the home screen: its buttons, the upgrade dialog opening on its own on
 * some launches, and both outcomes of the upgrade purchase. A paid purchase is checked on two
 * levels: right away through the result handed back to home, and on a later launch through the
 * stored flag.
 */
package com.lornetro.dua_e_qunoot;

import static com.lornetro.dua_e_qunoot.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.PlayBilling;
import com.lornetro.dua_e_qunoot.helper.PurchasePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@After
	public void storeAnswersUnpaid() {
		PlayBilling.paid = false;
	}

	/**
	 * True only if the next launch was the upgrade dialog with request code 1; it returns false
	 * when nothing was started.
	 */
	private static boolean opensUpgrade(Activity home) {
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		return started != null && started.requestCode == 1
				&& started.intent.getComponent().getClassName().equals(UpdateActivityDialog.class.getName());
	}

	private static Intent click(Activity home, int id) {
		home.findViewById(id).performClick();
		return nextStarted(home);
	}

	@Test
	public void buttonsOpenTheScreensTheStoreAndShare() {
		HomeActivity home = startApp().get();
		// The first launch opens the upgrade on its own, so that intent is taken first.
		nextStarted(home);
		assertEquals(DuaActivity.class.getName(), click(home, R.id.btn_dua).getComponent().getClassName());
		assertEquals(BenefitsActivity.class.getName(), click(home, R.id.btn_benefits).getComponent().getClassName());
		assertEquals(InstructionsActivity.class.getName(), click(home, R.id.btn_instructions).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), click(home, R.id.btn_about).getComponent().getClassName());

		Intent more = click(home, R.id.btn_more);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("play.google.com", more.getData().getHost());

		Intent chooser = click(home, R.id.btn_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text has to carry the app's store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.lornetro.dua_e_qunoot"));
	}

	@Test
	public void theUpgradeOpensByItselfOnLaunchesOneFourAndSeven() {
		StringBuilder shown = new StringBuilder();
		// Each startApp counts as a new launch. The expected pattern opens the upgrade on launch 1
		// and then on every third launch after it.
		for (int launch = 1; launch <= 7; launch++) {
			shown.append(opensUpgrade(startApp().get()) ? "Y" : "n");
		}
		assertEquals("YnnYnnY", shown.toString());
	}

	@Test
	public void anUnpaidBuyChangesNothing() {
		HomeActivity home = startApp().get();
		nextStarted(home);
		home.findViewById(R.id.upgrade_btn).performClick();
		assertTrue(opensUpgrade(home));
		// Robolectric records the started intent but does not run it, so the dialog is built here
		// directly.
		UpdateActivityDialog dialog = Robolectric.buildActivity(UpdateActivityDialog.class).setup().get();
		withText(dialog, R.string.buy).performClick();

		assertEquals(app().getString(R.string.not_paid), ShadowToast.getTextOfLatestToast());
		// An unpaid buy shows the toast and leaves the dialog open, with no flag set in memory or
		// in storage.
		assertFalse(dialog.isFinishing());
		assertFalse(app().isPurchase);
		assertFalse(new PurchasePreferences(app()).getPurchased());
		withText(dialog, R.string.no_thanks).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
	}

	@Test
	public void aPaidBuyIsKeptAndHidesUpgradeAndBanners() throws Exception {
		HomeActivity home = startApp().get();
		// Set before the buy, so the purchase succeeds.
		PlayBilling.paid = true;
		UpdateActivityDialog dialog = Robolectric.buildActivity(UpdateActivityDialog.class).setup().get();
		withText(dialog, R.string.buy).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		// Hands RESULT_OK back to home as if the dialog it started had returned, which makes home
		// hide the upgrade button.
		shadowOf(home).receiveResult(nextStarted(home), Activity.RESULT_OK, null);
		assertEquals(View.GONE, home.findViewById(R.id.upgrade_btn).getVisibility());

		// a new start of the app reads the purchase back
		app().purchasePref = null;
		app().isPurchase = false;
		HomeActivity again = startApp().get();
		assertTrue(app().isPurchase);
		assertEquals(View.GONE, again.findViewById(R.id.upgrade_btn).getVisibility());
		// Once purchased, every screen with banners has both the banner image and the ad view
		// gone.
		for (Activity screen : new Activity[] { again, startDua().get(),
				Robolectric.buildActivity(SettingsActivity.class).setup().get(),
				Robolectric.buildActivity(AboutActivity.class).setup().get(),
				Robolectric.buildActivity(BenefitsActivity.class).setup().get(),
				Robolectric.buildActivity(InstructionsActivity.class).setup().get() }) {
			assertEquals(View.GONE, screen.findViewById(R.id.adimg).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
		}
	}
}
