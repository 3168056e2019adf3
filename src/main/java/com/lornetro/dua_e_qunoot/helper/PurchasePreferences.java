/*
 * Wraps the private "purchase" preferences file: a purchased flag that defaults to false, and a
 * counter that defaults to 0. Each setter commits at once, so a new instance reads the value back.
 */
package com.lornetro.dua_e_qunoot.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored purchase state and HomeActivity's launch counter.
 */
public class PurchasePreferences {

	private SharedPreferences pref;

	public PurchasePreferences(Context context) {
		pref = context.getSharedPreferences("purchase", Context.MODE_PRIVATE);
	}

	public boolean getPurchased() {
		return pref.getBoolean("purchased", false);
	}

	public void setPurchased(boolean purchased) {
		pref.edit().putBoolean("purchased", purchased).commit();
	}

	public int getAdCount() {
		return pref.getInt("adCount", 0);
	}

	public void setAdCount(int adCount) {
		pref.edit().putInt("adCount", adCount).commit();
	}
}
