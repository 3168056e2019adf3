/*
 * Robolectric checks of the splash screen's launch step. On creation it records the device class,
 * the country flag and the stored purchase into app state. The country comes from the SIM, or from
 * the network when the SIM gives none, and the test cases show that upper and lower case are both
 * matched.
 */
package com.lornetro.dua_e_qunoot;

import static com.lornetro.dua_e_qunoot.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lornetro.dua_e_qunoot.helper.PurchasePreferences;
import com.lornetro.dua_e_qunoot.helper.SettingsSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private TelephonyManager telephony() {
		return (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private SplashActivity splash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void recordsTheLaunchStateAndOpensHomeOnTap() {
		shadowOf(telephony()).setSimCountryIso("PK");
		// Stored before the splash starts, so its creation reads the purchase into isPurchase.
		new PurchasePreferences(app()).setPurchased(true);
		SplashActivity splash = splash();

		assertEquals("small", new SettingsSharedPref(app()).getDevice());
		assertTrue(app().isChkAsianCountry());
		assertTrue(app().isPurchase);
		assertTrue(splash.findViewById(R.id.textView1).getAnimation().hasStarted());

		// Back is ignored on the splash screen. Only a tap on the layout moves on to home.
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
		((View) splash.findViewById(R.id.textView1).getParent()).performClick();
		assertEquals(HomeActivity.class.getName(), startedClass(splash));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void aLargeScreenIsTheLargeDeviceClass() {
		splash();
		assertEquals("large", new SettingsSharedPref(app()).getDevice());
	}

	@Test
	public void theNetworkCountryStandsInForAMissingSim() {
		shadowOf(telephony()).setNetworkCountryIso("in");
		splash();
		assertTrue(app().isChkAsianCountry());
		assertFalse(app().isPurchase);
	}

	@Test
	public void aCountryOffTheListLeavesTheFlagOff() {
		shadowOf(telephony()).setSimCountryIso("gb");
		// The SIM country is used when present, so the "pk" network country does not turn the flag
		// on.
		shadowOf(telephony()).setNetworkCountryIso("pk");
		splash();
		assertFalse(app().isChkAsianCountry());
	}
}
