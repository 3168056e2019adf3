/*
 * The launch screen: it stores a device size class taken from a layout text, flags the user's
 * country in GlobalData, loads the purchase state once and blinks a text view. Moving on happens
 * only through OpenActivity, which opens HomeActivity; Back is ignored and the screen finishes
 * once stopped.
 */
package com.lornetro.dua_e_qunoot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lornetro.dua_e_qunoot.helper.GlobalData;
import com.lornetro.dua_e_qunoot.helper.PurchasePreferences;
import com.lornetro.dua_e_qunoot.helper.SettingsSharedPref;

public class SplashActivity extends Activity implements Animation.AnimationListener {

	Animation animBlink;
	private TextView TV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getUserLocale();

		SettingsSharedPref pref = new SettingsSharedPref(SplashActivity.this);
		TextView tv_Size = (TextView) findViewById(R.id.tv_deviceSize);

		// Anything other than "Large" or "Medium" counts as small; SettingsActivity picks its font
		// tables from this value.
		String temp = tv_Size.getText().toString();

		if (temp.equals("Large")) {
			pref.setDevice("large");
		} else if (temp.equals("Medium")) {
			pref.setDevice("medium");
		} else {
			pref.setDevice("small");
		}
		checkPurchase();
		TV = (TextView) findViewById(R.id.textView1);
		animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink_anim);
		animBlink.setAnimationListener(this);
		TV.startAnimation(animBlink);
	}

	/**
	 * Reads the purchase flag only when purchasePref is unset, then returns the cached GlobalData
	 * value on later calls.
	 */
	public boolean checkPurchase() {
		if (((GlobalData) getApplication()).purchasePref == null) {
			((GlobalData) getApplication()).purchasePref = new PurchasePreferences(
					getApplicationContext());
			((GlobalData) getApplication()).isPurchase = ((GlobalData) getApplication()).purchasePref
					.getPurchased();
		}
		return ((GlobalData) getApplication()).isPurchase;
	}

	// Flags the user's country (from SIM, else network) if it is in the list below
	public void getUserLocale() {
		int pos;
		String[] coutryCodes = new String[] { "il", "gq", "ag", "ga", "bw",
				"by", "ib", "uy", "mu", "kn", "mf", "pa", "mx", "nc", "cw",
				"gu", "dm", "bg", "gd", "kz", "ly", "lc", "ve", "ir", "ro",
				"cr", "mp", "sr", "ai", "br", "vc", "me", "tc", "za", "pe",
				"mk", "co", "az", "rs", "th", "cu", "tn", "do", "tl", "ck",
				"jm", "cn", "ec", "mv", "tm", "ms", "bz", "ba", "pw", "gy",
				"as", "al", "na", "sv", "ua", "to", "dz", "xk", "pm", "eg",
				"bt", "ws", "ao", "lk", "py", "jo", "ki", "ge", "nu", "am",
				"mn", "sz", "ma", "gt", "sy", "nr", "id", "bo", "vu", "fj",
				"cg", "cd", "iq", "hn", "ph", "cv", "in", "wf", "uz", "vn",
				"md", "sb", "tv", "ni", "gh", "la", "pk", "ng", "pg", "dj",
				"eh", "mh", "sh", "sd", "kg", "kh", "st", "cm", "tj", "ye",
				"fm", "mr", "ls", "td", "bd", "sn", "gm", "ke", "kp", "tz",
				"ci", "zm", "bj", "ug", "rw", "sl", "mm", "bf", "np", "km",
				"ht", "mz", "et", "tg", "ml", "gw", "gn", "tk", "mg", "af",
				"sd", "mw", "ne", "cf", "er", "lr", "so", "bi", "zw", "cg",
				"yt", "mc", "bl", "mf", "va", "io" };
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM country is used first; an empty one falls back to the network country.
		String countryCode = tm.getSimCountryIso();
		if (countryCode.equals("")){
			countryCode = tm.getNetworkCountryIso();
		}
		// Lowercased to match the list, which holds lowercase codes only.
		countryCode = countryCode.toLowerCase();
		// The flag is only ever set true here, never cleared; the loop runs on after a match, so
		// repeated codes do no harm.
		for (pos = 0; pos < coutryCodes.length; pos++) {
			if (countryCode.equals(coutryCodes[pos])) {
				((GlobalData) getApplication()).setChkAsianCountry(true);
			}
		}
	}

	/**
	 * Empty so Back cannot leave the splash.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop keeps the splash out of the back stack once HomeActivity opens.
		finish();
	}

	/**
	 * Takes a View so it can serve as a layout click handler.
	 */
	public void OpenActivity(View v) {

		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		startActivity(intent);

	}
}
