/*
 * A settings screen that previews font sizes, text and background colours and the translation and
 * transliteration toggles on sample text, and stores them through SettingsSharedPref. onCreate
 * finds the views and calls initialize, which loads the saved values and chooses size tables by
 * the stored device class. The seek bar and the tagged buttons then change the fields and the
 * preview together, and nothing is written until Save or Reset. Separately, unless purchased, a
 * worker thread sleeps timerValue and posts to myHandler, which swaps the banner and starts a new
 * worker; onResume starts this loop and onPause and onStop cut it.
 */
package com.lornetro.dua_e_qunoot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lornetro.dua_e_qunoot.helper.GlobalData;
import com.lornetro.dua_e_qunoot.helper.SettingsSharedPref;

import java.util.HashMap;

public class SettingsActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, Runnable {
	ImageView adImg;
	AdView adview;
	AdRequest re;
	/**
	 * adCount is the position in the banner rotation; timerValue is how many milliseconds the next
	 * worker sleeps before posting.
	 */
	int adCount = 1, timerValue = 3000;
	Thread thread;
	/**
	 * Records whether MyAdListener is attached, so it is set once per online stretch and again
	 * after an offline fallback or failed load.
	 */
	Boolean setListener = false;
	SeekBar seekControl;
	/**
	 * Read from GlobalData in onResume; it selects the q_banner rotation and which page the banner
	 * opens.
	 */
	boolean checkAsian = false;
	/**
	 * Button tags are parsed as integers in onButtonClick and matched here: 1 to 3 sizes, 4 to 6
	 * font colours, 7 to 9 backgrounds, 10 and 11 the toggles.
	 */
	public static final int btn_fsize_1 = 1;
	public static final int btn_fsize_2 = 2;
	public static final int btn_fsize_3 = 3;
	public static final int btn_fcolor_1 = 4;
	public static final int btn_fcolor_2 = 5;
	public static final int btn_fcolor_3 = 6;
	public static final int btn_bcolor_1 = 7;
	public static final int btn_bcolor_2 = 8;
	public static final int btn_bcolor_3 = 9;
	public static final int btn_translation = 10;
	public static final int btn_transliteration = 11;
	boolean chkTranslation = true, chkTransliteration = false;
	/**
	 * f_index is both the seek bar position and the index into the size tables; -1 means no index
	 * was saved.
	 */
	int f_index = -1, fontArabic, fontEnglish;
	int f_arabic_small, f_eng_small, f_arabic_large, f_eng_large;
	int f_arabic_med, f_eng_med;
	TextView txt_arabic, txt_trans;
	LinearLayout txt_change_layout;
	String fontColor, bgColor;
	ImageView img_translation, img_transliteration;
	SettingsSharedPref settngPref;
	/**
	 * Empty until initialize assigns a device table; onProgressChanged indexes straight into them.
	 */
	public int[] fontSize_A = {};
	public int[] fontSize_E = {};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		adImg = (ImageView) findViewById(R.id.adimg);
		adview = (AdView) this.findViewById(R.id.adView);
		adview.setVisibility(View.GONE);
		settngPref = new SettingsSharedPref(SettingsActivity.this);
		seekControl = (SeekBar) findViewById(R.id.seek_bar);
		seekControl.setOnSeekBarChangeListener(this);
		txt_arabic = (TextView) findViewById(R.id.txt_arabic);
		txt_trans = (TextView) findViewById(R.id.txt_trans);
		txt_change_layout = (LinearLayout) findViewById(R.id.txt_layout);
		img_translation = (ImageView) findViewById(R.id.img_translation);
		img_transliteration = (ImageView) findViewById(R.id.img_transliteration);

		String fontPath = "fonts/AnjaliOldLipi.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

		// Only the Arabic sample gets the asset typeface.
		txt_arabic.setTypeface(tf);
		// initialize writes to all the views above, so it must run after they are found.
		initialize();
	}

	public void initialize() {

		String device = settngPref.getDevice();
		HashMap<String, Boolean> tranSettngs = settngPref
				.getTransSettings();
		HashMap<String, String> colorSettngs = settngPref
				.getColorSettings();
		HashMap<String, Integer> fontSettngs = settngPref
				.getFontSettings();

		// Each key read here must be in the maps, since unboxing a missing entry throws
		// NullPointerException.
		chkTranslation = tranSettngs.get("translation");
		chkTransliteration = tranSettngs.get("transliteration");

		fontColor = colorSettngs.get("fontColor");
		bgColor = colorSettngs.get("backgrndColor");

		f_index = fontSettngs.get("fontIndex");
		fontArabic = fontSettngs.get("fontArabic");
		fontEnglish = fontSettngs.get("fontEnglish");

		// device must be one of these three strings; otherwise both tables stay empty and the
		// reads below throw ArrayIndexOutOfBoundsException.
		if (device.equals("small")) {
			this.fontSize_A = GlobalData.FONT_SIZE_ARABIC_SMALL;
			this.fontSize_E = GlobalData.FONT_SIZE_ENGLISH_SMALL;

		} else if (device.equals("medium")) {
			this.fontSize_A = GlobalData.FONT_SIZE_ARABIC_MEDIUM;
			this.fontSize_E = GlobalData.FONT_SIZE_ENGLISH_MEDIUM;

		} else if (device.equals("large")) {
			this.fontSize_A = GlobalData.FONT_SIZE_ARABIC_LARGE;
			this.fontSize_E = GlobalData.FONT_SIZE_ENGLISH_LARGE;

		}
		// The three size buttons take the smallest, middle and largest sizes of these tables.
		f_arabic_small = fontSize_A[0];
		// The tables need at least five entries, since indices 0, 2 and 4 are read.
		f_eng_small = fontSize_E[0];
		f_arabic_med = fontSize_A[2];
		f_eng_med = fontSize_E[2];
		f_arabic_large = fontSize_A[4];
		f_eng_large = fontSize_E[4];

		// With no saved index, the middle entry 2 is used, the same default Reset applies.
		if (f_index == -1) {

			f_index = 2;
			fontArabic = fontSize_A[f_index];
			fontEnglish = fontSize_E[f_index];
			txt_arabic.setTextSize(fontArabic);
			txt_trans.setTextSize(fontEnglish);
			seekControl.setProgress(f_index);

		} else {
			txt_arabic.setTextSize(fontArabic);
			txt_trans.setTextSize(fontEnglish);
			// If this moves the bar, onProgressChanged runs and reloads both sizes from the tables
			// at f_index.
			seekControl.setProgress(f_index);
		}
		// An empty stored colour means none was saved, so the first entry of FT_COLOR is used;
		// Color.parseColor throws IllegalArgumentException on an unrecognised string.
		if (fontColor.equals("")) {
			fontColor = GlobalData.FT_COLOR[0];
			txt_arabic.setTextColor(Color.parseColor(fontColor));
			txt_trans.setTextColor(Color.parseColor(fontColor));
		} else {
			txt_arabic.setTextColor(Color.parseColor(fontColor));
			txt_trans.setTextColor(Color.parseColor(fontColor));
		}
		if (bgColor.equals("")) {
			bgColor = GlobalData.BG_COLOR[0];
			txt_change_layout.setBackgroundColor(Color.parseColor(bgColor));
		} else {
			txt_change_layout.setBackgroundColor(Color.parseColor(bgColor));
		}

		if (chkTranslation) {

			img_translation.setImageResource(R.drawable.check_settings);
		} else {
			img_translation.setImageResource(R.drawable.uncheck_settings);
		}

		if (chkTransliteration) {

			img_transliteration.setImageResource(R.drawable.check_settings);
		} else {
			img_transliteration.setImageResource(R.drawable.uncheck_settings);
		}

	}

	/**
	 * The only place the user's choices are written; leaving any other way drops them.
	 */
	public void onSaveButtonClick(View view) {

		settngPref.saveSettings(f_index, fontArabic, fontEnglish, fontColor,
				bgColor, chkTranslation, chkTransliteration);
		finish();
	}

	/**
	 * Restores the defaults of index 2, first colours, translation on and transliteration off,
	 * saves them at once and closes.
	 */
	public void onResetButtonClick(View view) {

		f_index = 2;
		fontArabic = fontSize_A[f_index];
		fontEnglish = fontSize_E[f_index];
		fontColor = GlobalData.FT_COLOR[0];
		bgColor = GlobalData.BG_COLOR[0];
		chkTranslation = true;
		chkTransliteration = false;

		txt_arabic.setTextSize(fontArabic);
		txt_trans.setTextSize(fontEnglish);
		txt_arabic.setTextColor(Color.parseColor(fontColor));
		txt_trans.setTextColor(Color.parseColor(fontColor));
		txt_change_layout.setBackgroundColor(Color.parseColor(bgColor));

		img_translation.setImageResource(R.drawable.check_settings);
		img_transliteration.setImageResource(R.drawable.uncheck_settings);
		seekControl.setProgress(f_index);

		settngPref.saveSettings(f_index, fontArabic, fontEnglish, fontColor,
				bgColor, chkTranslation, chkTransliteration);

		finish();
	}

	public void onButtonClick(View view) {

		// The tag must be an integer string, or parseInt throws NumberFormatException.
		Integer btnClick = Integer.parseInt(view.getTag().toString());
		if (btnClick != null) {
			switch (btnClick) {

			// Size buttons change the fonts but not f_index or the seek bar, so the saved index
			// and sizes can disagree; on a small device, button 3 stores fontSize_A[4] while
			// f_index keeps its old value.
			case btn_fsize_1:
				fontArabic = f_arabic_small;
				fontEnglish = f_eng_small;
				txt_arabic.setTextSize(fontArabic);
				txt_trans.setTextSize(fontEnglish);
				break;

			case btn_fsize_2:

				fontArabic = f_arabic_med;
				fontEnglish = f_eng_med;
				txt_arabic.setTextSize(fontArabic);
				txt_trans.setTextSize(fontEnglish);
				break;

			case btn_fsize_3:
				fontArabic = f_arabic_large;
				fontEnglish = f_eng_large;
				txt_arabic.setTextSize(fontArabic);
				txt_trans.setTextSize(fontEnglish);
				break;

			case btn_fcolor_1:
				fontColor = GlobalData.FT_COLOR[0];
				txt_arabic.setTextColor(Color.parseColor(fontColor));
				txt_trans.setTextColor(Color.parseColor(fontColor));
				break;

			case btn_fcolor_2:
				fontColor = GlobalData.FT_COLOR[1];
				txt_arabic.setTextColor(Color.parseColor(fontColor));
				txt_trans.setTextColor(Color.parseColor(fontColor));
				break;

			case btn_fcolor_3:
				fontColor = GlobalData.FT_COLOR[2];
				txt_arabic.setTextColor(Color.parseColor(fontColor));
				txt_trans.setTextColor(Color.parseColor(fontColor));
				break;

			case btn_bcolor_1:
				bgColor = GlobalData.BG_COLOR[0];
				txt_change_layout.setBackgroundColor(Color.parseColor(bgColor));
				break;

			case btn_bcolor_2:
				bgColor = GlobalData.BG_COLOR[1];
				txt_change_layout.setBackgroundColor(Color.parseColor(bgColor));
				break;

			case btn_bcolor_3:
				bgColor = GlobalData.BG_COLOR[2];
				txt_change_layout.setBackgroundColor(Color.parseColor(bgColor));
				break;

			// Toggles flip the flag and swap the check icon; the change is kept only on Save.
			case btn_translation:

				if (chkTranslation) {
					chkTranslation = false;
					img_translation.setImageResource(R.drawable.uncheck_settings);
				} else {
					chkTranslation = true;
					img_translation.setImageResource(R.drawable.check_settings);
				}

				break;

			case btn_transliteration:

				if (chkTransliteration) {
					chkTransliteration = false;
					img_transliteration
							.setImageResource(R.drawable.uncheck_settings);
				} else {
					chkTransliteration = true;
					img_transliteration
							.setImageResource(R.drawable.check_settings);
				}

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// The progress is used directly as an index, so it must stay below the table length.
		f_index = progress;

		fontArabic = fontSize_A[f_index];
		fontEnglish = fontSize_E[f_index];
		txt_arabic.setTextSize(fontArabic);
		txt_trans.setTextSize(fontEnglish);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void run() {
		// A purchase made while the loop runs ends it at the next pass without posting.
		if (!((GlobalData) getApplication()).isPurchase) {
			try {

				// An interrupt during the sleep throws InterruptedException, which is caught, so
				// that pass ends without posting.
				Thread.sleep(timerValue);
				// myHandler is built with the activity on the main thread, so handleMessage runs
				// there and may touch the views.
				myHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Rotates the banner images, then falls back to a network ad when online
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Trace without checkAsian: start 1, messages give 2, 3, 4 for banners 2 to 4, then 5
			// goes to the else branch; online, counts keep rising past 5 so a network ad reloads
			// every 15000 ms.
			adCount++;
			if (adCount == 1) {
				adImg.setImageResource(R.drawable.adbanner1);
				timerValue = 3000;
			} else if (adCount == 2) {
				adImg.setImageResource(R.drawable.adbanner2);
				timerValue = 3000;
			} else if (adCount == 3) {
				adImg.setImageResource(R.drawable.adbanner3);
				timerValue = 3000;
			} else if (adCount == 4) {
				adImg.setImageResource(R.drawable.adbanner4);
				timerValue = 3000;
			} else {

				if (isNetworkConnected()) {
					if (!setListener) {
						adview.setAdListener(new MyAdListener());
						setListener = true;
					}
					re = new AdRequest();
					adview.loadAd(re);
					timerValue = 15000;
				} else {

					// Offline: without checkAsian the count restarts at 0, so after a 1 ms sleep
					// the next message gives 1 and adbanner1; with checkAsian it stays at 5 on
					// q_banner and comes back here.
					if (checkAsian) {
						adCount = 5;
						adImg.setImageResource(R.drawable.q_banner);
					} else {
						adCount = 0;
					}
					if (adImg.getVisibility() == View.GONE) {
						adImg.setVisibility(View.VISIBLE);
						adview.setVisibility(View.GONE);
					}
					timerValue = 1;
					setListener = false;
					adview.stopLoading();
				}

			}

			// Replaces the worker so the next pass sleeps the timerValue chosen above.
			thread.interrupt();
			thread = new Thread(SettingsActivity.this);
			thread.start();

		}
	};

	private class MyAdListener implements AdListener {
		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			if (adImg.getVisibility() == View.GONE) {
				adImg.setVisibility(View.VISIBLE);
				adview.setVisibility(View.GONE);
			}
			// Failure falls back to images: without checkAsian, adbanner1 follows after 1 ms; with
			// checkAsian, q_banner stays and the network ad is retried after 15000 ms.
			adCount = checkAsian ? 5 : 0;
			timerValue = checkAsian ? 15000 : 1;
			setListener = false;
			adview.stopLoading();
			thread.interrupt();
			thread = new Thread(SettingsActivity.this);
			thread.start();
		}

		@Override
		public void onPresentScreen(Ad ad) {
		}

		@Override
		public void onReceiveAd(Ad ad) {
			// Swaps the image for the network ad only when the ad view is still hidden.
			if (adview.getVisibility() == View.GONE) {
				adview.setVisibility(View.VISIBLE);
				adImg.setVisibility(View.GONE);
			}
		}

		@Override
		public void onDismissScreen(Ad ad) {
			ad.stopLoading();
		}

		@Override
		public void onLeaveApplication(Ad ad) {
		}

	}

	/**
	 * Opens one of two fixed pages in a browser, chosen by checkAsian.
	 */
	public void onClickAdImage(View view) {
		if (!checkAsian) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.app-publisher.example/"));
			startActivity(browserIntent);
		} else {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.tutoring-service.example/"));
			startActivity(browserIntent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Purchased users see neither banner and no worker is started.
		if (((GlobalData) getApplication()).isPurchase) {
			adImg.setVisibility(View.GONE);
			adview.setVisibility(View.GONE);

		} else {

			// Re-read on each resume; with it set, the rotation begins at 5 so the first message
			// goes straight to the network-ad branch.
			checkAsian = ((GlobalData) getApplication()).isChkAsianCountry();

			if (!checkAsian) {
				adCount = 1;
				adImg.setImageResource(R.drawable.adbanner1);
			} else {
				adCount = 5;
				adImg.setImageResource(R.drawable.q_banner);
			}
			timerValue = 3000;
			// A fresh worker on each resume, since onPause and onStop interrupt the previous one.
			thread = new Thread(this);
			thread.start();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (!((GlobalData) getApplication()).isPurchase) {
			adview.stopLoading();
			thread.interrupt();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!((GlobalData) getApplication()).isPurchase) {
			adview.stopLoading();
			thread.interrupt();
			// Drops a message already posted, which would otherwise start a new worker after the
			// pause.
			myHandler.removeMessages(0);
		}
	}

	/**
	 * Counts as online only when an active network exists and is both connected and available.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
			return true;
		}
		return false;
	}
}
