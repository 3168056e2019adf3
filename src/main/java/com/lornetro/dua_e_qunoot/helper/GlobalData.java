package com.lornetro.dua_e_qunoot.helper;

import android.app.Application;

/**
 * App-wide state: the purchase and country flags of this run, and the current reading settings
 * with the tables they are picked from.
 */
public class GlobalData extends Application {

	public boolean isPurchase = false;
	public PurchasePreferences purchasePref;
	public boolean showDialog = false;
	private boolean chkAsianCountry = false;

	// Index 0 is the default. Dark font colours on light backgrounds, so every pair stays readable.
	public static final String[] FT_COLOR = { "#000000", "#1B5E20", "#0D47A1" };
	public static final String[] BG_COLOR = { "#FFFFFF", "#FFF3E0", "#E0F7FA" };

	// Sizes in sp by device class; index 2 is the default and the settings seek bar goes to 4.
	public static final int[] FONT_SIZE_ARABIC_SMALL = { 18, 20, 22, 24, 26 };
	public static final int[] FONT_SIZE_ENGLISH_SMALL = { 12, 14, 16, 18, 20 };
	public static final int[] FONT_SIZE_ARABIC_MEDIUM = { 22, 24, 26, 28, 30 };
	public static final int[] FONT_SIZE_ENGLISH_MEDIUM = { 16, 18, 20, 22, 24 };
	public static final int[] FONT_SIZE_ARABIC_LARGE = { 26, 28, 30, 32, 34 };
	public static final int[] FONT_SIZE_ENGLISH_LARGE = { 20, 22, 24, 26, 28 };

	// Start of each row of the dua in the recitation, in ms.
	public static final int[] RECITER_TIME = { 0, 4000, 7500, 10000, 13000, 17000, 20000, 23000,
			26000, 31000 };

	private static int POSITION = -1;
	private static String DEVICE_SIZE, FONT_COLOR, BACKGROUND_COLOR;
	private static int FONT_INDEX, FONT_SIZE_ARABIC, FONT_SIZE_ENGLISH;
	private static boolean TRANSLITRATION, TRANSLATION;

	public boolean isChkAsianCountry() {
		return chkAsianCountry;
	}

	public void setChkAsianCountry(boolean chkAsianCountry) {
		this.chkAsianCountry = chkAsianCountry;
	}

	public static int getPOSITION() {
		return POSITION;
	}

	public static void setPOSITION(int pOSITION) {
		POSITION = pOSITION;
	}

	public static String getDEVICE_SIZE() {
		return DEVICE_SIZE;
	}

	public static void setDEVICE_SIZE(String dEVICE_SIZE) {
		DEVICE_SIZE = dEVICE_SIZE;
	}

	public static String getFONT_COLOR() {
		return FONT_COLOR;
	}

	public static void setFONT_COLOR(String fONT_COLOR) {
		FONT_COLOR = fONT_COLOR;
	}

	public static String getBACKGROUND_COLOR() {
		return BACKGROUND_COLOR;
	}

	public static void setBACKGROUND_COLOR(String bACKGROUND_COLOR) {
		BACKGROUND_COLOR = bACKGROUND_COLOR;
	}

	public static int getFONT_INDEX() {
		return FONT_INDEX;
	}

	public static void setFONT_INDEX(int fONT_INDEX) {
		FONT_INDEX = fONT_INDEX;
	}

	public static int getFONT_SIZE_ARABIC() {
		return FONT_SIZE_ARABIC;
	}

	public static void setFONT_SIZE_ARABIC(int fONT_SIZE_ARABIC) {
		FONT_SIZE_ARABIC = fONT_SIZE_ARABIC;
	}

	public static int getFONT_SIZE_ENGLISH() {
		return FONT_SIZE_ENGLISH;
	}

	public static void setFONT_SIZE_ENGLISH(int fONT_SIZE_ENGLISH) {
		FONT_SIZE_ENGLISH = fONT_SIZE_ENGLISH;
	}

	public static boolean isTRANSLITRATION() {
		return TRANSLITRATION;
	}

	public static void setTRANSLITRATION(boolean tRANSLITRATION) {
		TRANSLITRATION = tRANSLITRATION;
	}

	public static boolean isTRANSLATION() {
		return TRANSLATION;
	}

	public static void setTRANSLATION(boolean tRANSLATION) {
		TRANSLATION = tRANSLATION;
	}
}
