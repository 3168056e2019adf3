/*
 * Reads and writes the private "settings" preferences file. Each getter builds a fresh map from
 * the stored keys and their defaults, and saveSettings writes all reading settings in one edit.
 */
package com.lornetro.dua_e_qunoot.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Stored reading settings and the device class. A font index of -1 and empty colours mean none
 * was saved, and the screens fall back to the defaults.
 */
public class SettingsSharedPref {

	private SharedPreferences pref;

	public SettingsSharedPref(Context context) {
		pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public void setDevice(String device) {
		pref.edit().putString("device", device).commit();
	}

	public String getDevice() {
		// Falls back to "small" until a device class is stored, so the small size tables apply by
		// default.
		return pref.getString("device", "small");
	}

	public HashMap<String, Boolean> getTransSettings() {
		HashMap<String, Boolean> settings = new HashMap<String, Boolean>();
		// Unsaved defaults: translation shown, transliteration hidden.
		settings.put("translation", pref.getBoolean("translation", true));
		settings.put("transliteration", pref.getBoolean("transliteration", false));
		return settings;
	}

	public HashMap<String, String> getColorSettings() {
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("fontColor", pref.getString("fontColor", ""));
		settings.put("backgrndColor", pref.getString("backgrndColor", ""));
		return settings;
	}

	public HashMap<String, Integer> getFontSettings() {
		HashMap<String, Integer> settings = new HashMap<String, Integer>();
		// -1 marks an index never saved. The sizes default to 0, which is no usable size, so
		// callers check the index first.
		settings.put("fontIndex", pref.getInt("fontIndex", -1));
		settings.put("fontArabic", pref.getInt("fontArabic", 0));
		settings.put("fontEnglish", pref.getInt("fontEnglish", 0));
		return settings;
	}

	public void saveSettings(int fontIndex, int fontArabic, int fontEnglish, String fontColor,
			String bgColor, boolean translation, boolean transliteration) {
		// All seven keys go into one commit, so a reader never sees some of the new values mixed
		// with old ones.
		pref.edit().putInt("fontIndex", fontIndex).putInt("fontArabic", fontArabic)
				.putInt("fontEnglish", fontEnglish).putString("fontColor", fontColor)
				.putString("backgrndColor", bgColor).putBoolean("translation", translation)
				.putBoolean("transliteration", transliteration).commit();
	}

	/**
	 * Changes only the transliteration key. The fonts, colours and translation flag keep their
	 * stored values.
	 */
	public void saveTransliteration(boolean transliteration) {
		pref.edit().putBoolean("transliteration", transliteration).commit();
	}
}
