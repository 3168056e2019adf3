/*
 * Shows the verses of one supplication as list rows with Arabic, transliteration and translation,
 * plays a bundled recording, and highlights each row as playback reaches that row's start offset.
 * A background task loads the settings and the player, and when it finishes it builds or refreshes
 * the adapter. The row state is shared through GlobalData statics, which the adapter reads. While
 * audio plays, a handler reposts a polling runnable that steps delayIndex through timeDua, and
 * phone call states pause and resume playback. For users who have not purchased, a chain of
 * short-lived threads sleeps and then messages a handler that rotates banner images or requests a
 * network ad.
 */
package com.lornetro.dua_e_qunoot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lornetro.dua_e_qunoot.helper.CustomListAdapter;
import com.lornetro.dua_e_qunoot.helper.GlobalData;
import com.lornetro.dua_e_qunoot.helper.SettingsSharedPref;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class DuaActivity extends Activity implements MediaPlayer.OnCompletionListener, Runnable {

	LinearLayout btnTransliteration;
	ListView duaListView;
	CustomListAdapter customAdapter;
	TelephonyManager telephonyManeger;
	MediaPlayer mp;
	SettingsSharedPref settngPref;
	RelativeLayout mainLayout;
	ImageView btnAudio, btnStop, adImg;
	AdView adview;
	AdRequest re;
	/**
	 * Step in the banner rotation. The handler increments it before testing, so the value 1 set in
	 * onResume shows adbanner2 on the first message, and any value past 4 requests a network ad.
	 */
	int adCount = 1;
	/**
	 * Milliseconds the next ad thread sleeps before it messages the handler. Each handler pass
	 * resets it before starting that thread.
	 */
	int timerValue = 3000;
	Thread thread;
	String bgColor;
	String fontColor;
	String suraName;
	int fontEnglish;
	int fontArabic;
	int f_index;
	/**
	 * Makes sure the ad listener is attached only once per online period. It is cleared when a
	 * request fails or the device goes offline, so the next request attaches the listener again.
	 */
	Boolean setListener = false;
	XmlPullParser xpp;
	boolean checkAsian = false;
	private final Handler handler = new Handler();
	/**
	 * 1 while the button is in its playing state and 0 when stopped or paused.
	 */
	int play = 0;
	/**
	 * Index of the next row whose start time the poller waits for. After a tap while stopped, it
	 * is also the row that the next play seeks to.
	 */
	int delayIndex = 0;
	/**
	 * Set only when a call interrupted audio that was playing, so the end of the call resumes only
	 * that playback.
	 */
	boolean callCheck = false;
	boolean chkTranslation = true;
	boolean chkTransliteration = true;
	/**
	 * True from opening the settings screen until the reload finishes. While true, onResume
	 * reloads and onPostExecute refreshes the adapter instead of rebuilding it.
	 */
	boolean chkSettngs = false;
	/**
	 * Records that a row was tapped while stopped, so the next play starts from that row.
	 */
	boolean rowClick = false;
	ImageView imgTransliteration;
	/**
	 * Stays empty until initializeSettings runs, so the length check in focusOnView keeps the
	 * poller idle until then.
	 */
	int timeDua[] = new int[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dua);

		// Keeps the display awake while the text is read or played.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		settngPref = new SettingsSharedPref(this);

		mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		btnTransliteration = (LinearLayout) findViewById(R.id.btn_transliteration);
		imgTransliteration = (ImageView) findViewById(R.id.img_transliteration);
		duaListView = (ListView) findViewById(R.id.list_Dua);

		btnAudio = (ImageView) findViewById(R.id.btn_play);
		btnStop = (ImageView) findViewById(R.id.btn_stop);

		adImg = (ImageView) findViewById(R.id.adimg);

		adview = (AdView) findViewById(R.id.adView);
		adview.setVisibility(View.GONE);

		/** no row highlighted at start */
		GlobalData.setPOSITION(-1);
		// Stop has nothing to act on until a row is tapped or play is pressed.
		btnStop.setEnabled(false);
		// Here chkSettngs is false, so this first load builds the adapter when the task finishes.
		// customAdapter exists only after that.
		startAsyncTask();

		duaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				btnStop.setEnabled(true);
				chkSelection(position);
			}
		});

		/** Register the PhoneStateListener for call state changes */
		telephonyManeger = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		if (telephonyManeger != null) {
			// Unregistered with LISTEN_NONE in onDestroy.
			telephonyManeger.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	/** Set the Sttings details to the layout */
	public void initializeSettings() {
		// Runs on the background thread and copies the stored settings into GlobalData. Empty
		// colours then fall back to the first palette entry and a font index of -1 becomes 2. The
		// stored font sizes are replaced by a table lookup at the font index, e.g. on a small
		// device with index 2 the Arabic size becomes FONT_SIZE_ARABIC_SMALL[2]. Any other device
		// size keeps the stored sizes.
		GlobalData.setDEVICE_SIZE(settngPref.getDevice());

		HashMap<String, Boolean> tranSettngs = settngPref.getTransSettings();
		HashMap<String, String> colorSettngs = settngPref.getColorSettings();
		HashMap<String, Integer> fontSettngs = settngPref.getFontSettings();

		GlobalData.setFONT_COLOR(colorSettngs.get("fontColor"));
		GlobalData.setBACKGROUND_COLOR(colorSettngs.get("backgrndColor"));

		GlobalData.setFONT_INDEX(fontSettngs.get("fontIndex"));
		GlobalData.setFONT_SIZE_ARABIC(fontSettngs.get("fontArabic"));
		GlobalData.setFONT_SIZE_ENGLISH(fontSettngs.get("fontEnglish"));

		GlobalData.setTRANSLITRATION(tranSettngs.get("transliteration"));
		GlobalData.setTRANSLATION(tranSettngs.get("translation"));

		if (GlobalData.getFONT_COLOR().equals("")) {
			GlobalData.setFONT_COLOR(GlobalData.FT_COLOR[0]);
		}
		if (GlobalData.getBACKGROUND_COLOR().equals("")) {
			GlobalData.setBACKGROUND_COLOR(GlobalData.BG_COLOR[0]);
		}
		if (GlobalData.getFONT_INDEX() == -1) {
			GlobalData.setFONT_INDEX(2);
		}

		if (GlobalData.getDEVICE_SIZE().equals("small")) {
			GlobalData.setFONT_SIZE_ARABIC(GlobalData.FONT_SIZE_ARABIC_SMALL[GlobalData.getFONT_INDEX()]);
			GlobalData.setFONT_SIZE_ENGLISH(GlobalData.FONT_SIZE_ENGLISH_SMALL[GlobalData.getFONT_INDEX()]);
		}
		else if (GlobalData.getDEVICE_SIZE().equals("medium")) {
			GlobalData.setFONT_SIZE_ARABIC(GlobalData.FONT_SIZE_ARABIC_MEDIUM[GlobalData.getFONT_INDEX()]);
			GlobalData.setFONT_SIZE_ENGLISH(GlobalData.FONT_SIZE_ENGLISH_MEDIUM[GlobalData.getFONT_INDEX()]);
		}
		else if (GlobalData.getDEVICE_SIZE().equals("large")) {
			GlobalData.setFONT_SIZE_ARABIC(GlobalData.FONT_SIZE_ARABIC_LARGE[GlobalData.getFONT_INDEX()]);
			GlobalData.setFONT_SIZE_ENGLISH(GlobalData.FONT_SIZE_ENGLISH_LARGE[GlobalData.getFONT_INDEX()]);
		}

		// One start offset per list row, and focusOnView and chkSelection index it by row
		// position.
		timeDua = GlobalData.RECITER_TIME;
	}

	public void initializaSurahData() {

		Resources res = getResources();
		String[] arabicArray = res.getStringArray(R.array.arabic_array);
		String[] transliterationArray = res.getStringArray(R.array.transliteration_array);
		String[] translationArray = res.getStringArray(R.array.translation_array);

		ArrayList<String> arabicList = new ArrayList<String>();
		ArrayList<String> translationList = new ArrayList<String>();
		ArrayList<String> transliterationList = new ArrayList<String>();

		// The loop is bounded by the Arabic array, so the other two arrays must be at least as
		// long.
		for (int i = 0; i < arabicArray.length; i++) {
			arabicList.add(arabicArray[i]);
			translationList.add(translationArray[i]);
			transliterationList.add(transliterationArray[i]);
		}
		customAdapter = new CustomListAdapter(this, arabicList, transliterationList, translationList);
		duaListView.setAdapter(customAdapter);
	}

	/**
	 * Releases any earlier player before making a new one, and resets delayIndex so highlighting
	 * restarts at the first row.
	 */
	public void initializeAudios() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		delayIndex = 0;
		mp = new MediaPlayer();
		// Looks up the recording by name, and an id of 0 means it was not found. In that case the
		// player is left with no data source.
		int resrcAudio = getResources().getIdentifier("dua_qunoot", "raw", getPackageName());
		if (resrcAudio > 0) {
			// The empty player is released before create replaces it.
			mp.release();
			mp = MediaPlayer.create(this, resrcAudio);
			// Lets the end of the recording run reset.
			mp.setOnCompletionListener(this);
		}
	}

	/** intent to the settings screen*/
	public void onSettingsClick(View view) {
		chkSettngs = true;
		Intent settingsActivity = new Intent(this, SettingsActivity.class);
		startActivity(settingsActivity);
	}

	/**Play Button Click*/
	public void onPlayClick(View view) {

		// Toggles playback. If a row was tapped while stopped, play seeks to that row's start,
		// scrolls to it and moves delayIndex past it, so the poller waits for the following row.
		// For example, tapping row 3 and then play seeks to timeDua[3] and sets delayIndex to 4.
		if (play == 0 && mp != null) {
			play = 1;
			if (rowClick) {
				rowClick = false;
				mp.seekTo(timeDua[delayIndex]);
				mp.start();
				duaListView.setSelection(delayIndex);
				delayIndex++;
			}
			else {
				mp.start();
			}

			// Removing before posting keeps a single poller chain running.
			handler.removeCallbacks(sendUpdatesToUI);
			handler.postDelayed(sendUpdatesToUI, 0);
			btnAudio.setImageResource(R.drawable.btn_pause);
		}
		else {
			// Pausing stops the poller, so the highlight stays on the current row.
			handler.removeCallbacks(sendUpdatesToUI);
			if (mp.isPlaying()) {
				mp.pause();
			}
			play = 0;
			btnAudio.setImageResource(R.drawable.btn_play);
		}

		btnStop.setEnabled(true);
	}

	/** Stop Button Click*/
	public void onStopClick(View view) {
		reset();
	}

	/**
	 * Shared by the stop button and completion. It stops the poller, rewinds to 0, clears the
	 * highlight, and restores the idle button and index state, so the next play starts from the
	 * first row.
	 */
	public void reset() {
		handler.removeCallbacks(sendUpdatesToUI);
		if (mp.isPlaying()) {
			mp.pause();
		}
		mp.seekTo(0);
		GlobalData.setPOSITION(-1);
		customAdapter.notifyDataSetChanged();
		btnAudio.setImageResource(R.drawable.btn_play);
		btnStop.setEnabled(false);
		delayIndex = 0;
		play = 0;
	}

	/** Keeps checking the playback position and reposts itself */
	private Runnable sendUpdatesToUI = new Runnable() {
		@Override
		public void run() {
			focusOnView();
			// A zero delay reposts on every pass of the main looper while playing. Reset, pause,
			// onPause and the call states remove it.
			handler.postDelayed(this, 0);
		}
	};

	/** Highlights the next row once playback reaches its start time */
	private final void focusOnView() {

		// Rows are timed by timeDua, which holds each row's start offset in milliseconds in
		// ascending order, one per list row. When playback passes the next row's start, that row
		// is highlighted and delayIndex moves on, so each row fires only once. After the last row
		// the poller only waits for onCompletion.
		if (delayIndex < timeDua.length && mp.getCurrentPosition() >= timeDua[delayIndex]) {

			Log.v(String.valueOf(mp.getCurrentPosition()),
					String.valueOf(timeDua[delayIndex]) + "---" + String.valueOf(delayIndex));

			GlobalData.setPOSITION(delayIndex);
			customAdapter.notifyDataSetChanged();
			duaListView.setSelection(GlobalData.getPOSITION());
			delayIndex++;
		}
	}

	/**
	 * Flips the global flag and saves it, so the next settings load keeps the choice. It also
	 * updates the checkbox image and redraws the rows.
	 */
	public void onTransliteration(View view) {
		if (GlobalData.isTRANSLITRATION()) {
			GlobalData.setTRANSLITRATION(false);
			settngPref.saveTransliteration(false);
			imgTransliteration.setImageResource(R.drawable.uncheck);
			customAdapter.notifyDataSetChanged();
		}
		else {
			GlobalData.setTRANSLITRATION(true);
			settngPref.saveTransliteration(true);
			imgTransliteration.setImageResource(R.drawable.check);
			customAdapter.notifyDataSetChanged();
		}

	}

	/** method to check it is just showing selected row or it is playing */
	public void chkSelection(int index) {
		// While playing, a tap jumps straight to that row. The row is highlighted, the player
		// seeks to its start, and the poller restarts with delayIndex one past the tapped row.
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
				delayIndex = index;
				play = 1;
				GlobalData.setPOSITION(delayIndex);
				customAdapter.notifyDataSetChanged();
				duaListView.setSelection(GlobalData.getPOSITION());
				delayIndex++;
				mp.seekTo(timeDua[index]);
				mp.start();
				handler.removeCallbacks(sendUpdatesToUI);
				handler.postDelayed(sendUpdatesToUI, 0);
			}
			else {
				// While stopped, the row is only highlighted and kept for the next play.
				rowClick = true;
				delayIndex = index;
				GlobalData.setPOSITION(index);
				customAdapter.notifyDataSetChanged();
			}
		}
	}

	/** to see when playing finished */
	@Override
	public void onCompletion(MediaPlayer player) {

		reset();
	}

	@Override
	public void run() {

		// Runs on a worker thread. If the sleep is interrupted, the catch is reached and no
		// message is sent, which is how onPause ends the chain.
		if (((GlobalData) getApplication()).isPurchase == false) {
			try {
				Thread.sleep(timerValue);
				myHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Image steps: adCount 2, 3 and 4 show banners 2 to 4. After that adCount keeps
			// growing, so each later message stays in the network branch and requests again every
			// 15 s.
			adCount++;

			if (adCount == 1) {
				adImg.setImageResource(R.drawable.adbanner1);
				timerValue = 3000;

			}
			else if (adCount == 2) {
				adImg.setImageResource(R.drawable.adbanner2);
				timerValue = 3000;

			}
			else if (adCount == 3) {
				adImg.setImageResource(R.drawable.adbanner3);
				timerValue = 3000;

			}
			else if (adCount == 4) {
				adImg.setImageResource(R.drawable.adbanner4);
				timerValue = 3000;

			}
			else {
				if (isNetworkConnected()) {
					if (setListener == false) {
						adview.setAdListener(new MyAdListener());
						setListener = true;
					}
					re = new AdRequest();
					adview.loadAd(re);

					timerValue = 15000;
				}
				else {
					if (adImg.getVisibility() == View.GONE) {
						adImg.setVisibility(View.VISIBLE);
						adview.setVisibility(View.GONE);
					}
					// Offline, adCount 0 is incremented to 1 on the next message about 1 ms later,
					// which restarts the images from adbanner1.
					adCount = 0;
					timerValue = 1;
					setListener = false;
					adview.stopLoading();
				}

			}

			// Starts the next link of the chain with the timerValue just set.
			thread.interrupt();
			thread = new Thread(DuaActivity.this);
			thread.start();

		};
	};

	public void onClickAdImage(View view) {
		// The region flag chooses which link the image banner opens.
		if (checkAsian == false) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.first-banner.example/"));
			startActivity(browserIntent);
		}
		else {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.second-banner.example/"));
			startActivity(browserIntent);
		}

	}

	/**
	 * Reacts to network ad results. A received ad replaces the image banner, and a failed one
	 * restores the image and restarts the thread chain.
	 */
	private class MyAdListener implements AdListener {

		@Override
		public void onDismissScreen(Ad ad) {
			ad.stopLoading();

		}

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			if (adImg.getVisibility() == View.GONE) {
				adImg.setVisibility(View.VISIBLE);
				adview.setVisibility(View.GONE);
			}
			// The image banner is shown again and the cycle restarts from the first image after
			// about 1 ms, or stays on q_banner in Asian-country mode and asks again after 15 s.
			adCount = checkAsian ? 5 : 0;
			timerValue = checkAsian ? 15000 : 1;
			setListener = false;
			adview.stopLoading();

			// The interrupt makes any thread still sleeping skip its message, so only the new
			// thread's timer stays active.
			thread.interrupt();
			thread = new Thread(DuaActivity.this);
			thread.start();
		}

		@Override
		public void onLeaveApplication(Ad ad) {

		}

		@Override
		public void onPresentScreen(Ad ad) {

		}

		@Override
		public void onReceiveAd(Ad ad) {
			// The views are swapped only when the network ad is hidden, so repeated ads leave the
			// layout as it is.
			if (adview.getVisibility() == View.GONE) {
				adview.setVisibility(View.VISIBLE);
				adImg.setVisibility(View.GONE);
			}
		}

	}

	public boolean isNetworkConnected() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();

		// A null result means there is no active network. Both connected and available must hold
		// for true.
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the settings screen reloads the settings and player in the background.
		if (chkSettngs) {
			startAsyncTask();
		}

		// Restarts the poller if audio is still playing. Any exception from querying the player is
		// ignored.
		if (mp != null) {
			try {
				if (mp.isPlaying()) {
					handler.removeCallbacks(sendUpdatesToUI);
					handler.postDelayed(sendUpdatesToUI, 0);
				}
			} catch (Exception e) {
			}
		}

		if (((GlobalData) getApplication()).isPurchase == true) {
			adImg.setVisibility(View.GONE);
			adview.setVisibility(View.GONE);
		}
		else {

			// Normal mode starts the images at adCount 1. Region mode starts at 5, so the first
			// message, 5 → 6, goes straight to a network request.
			checkAsian = ((GlobalData) getApplication()).isChkAsianCountry();

			if (checkAsian == false) {
				adCount = 1;
				adImg.setImageResource(R.drawable.adbanner1);
			}
			else {
				adCount = 5;
				adImg.setImageResource(R.drawable.q_banner);
			}
			timerValue = 3000;
			// Each resume starts a fresh chain, and onPause interrupts it.
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The poller always stops here, but playback is paused only when leaving for the settings
		// screen.
		handler.removeCallbacks(sendUpdatesToUI);
		if (chkSettngs) {
			if (mp.isPlaying()) {
				mp.pause();
				play = 0;
				btnAudio.setImageResource(R.drawable.btn_play);
			}
		}

		if (((GlobalData) getApplication()).isPurchase == false) {
			// The interrupt wakes the sleeping thread into its catch, and removing messages drops
			// any that are pending, so no further banner step runs.
			adview.stopLoading();
			thread.interrupt();
			myHandler.removeMessages(0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released, and the call listener is unregistered so it stops receiving call
		// states.
		mp.stop();
		mp.release();
		if (telephonyManeger != null) {
			telephonyManeger.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/** Called when mediaplayer is playing and call received or it is idle */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing and off-hook both stop the poller and pause the audio. callCheck is set only
			// if audio was actually playing. The play flag is left alone, so the button still
			// shows pause.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				// phone ringing...

				handler.removeCallbacks(sendUpdatesToUI);
				if (mp.isPlaying()) {
					callCheck = true;
					mp.pause();
				}
			}
			else if (state == TelephonyManager.CALL_STATE_IDLE) {
				// phone idle. start playing...

				if (callCheck && mp != null) {
					// Resumes from the paused position and restarts the poller, so highlighting
					// continues where it left off.
					callCheck = false;
					handler.removeCallbacks(sendUpdatesToUI);
					handler.postDelayed(sendUpdatesToUI, 0);
					mp.start();

				}

			}
			else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				// A call is dialing, active or on hold

				handler.removeCallbacks(sendUpdatesToUI);
				if (mp.isPlaying()) {
					callCheck = true;
					mp.pause();
				}
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	/** Loads settings and audio in the background **/

	public void startAsyncTask() {
		// doInBackground ignores the argument.
		AsyncTaskHandler task = new AsyncTaskHandler();
		task.execute("s");
	}

	/** ASYNCTASK CLASS FOR Handling Asynctask Functionality **/
	private class AsyncTaskHandler extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			try {

				// Exceptions are printed and swallowed, and the result is always an empty string.
				initializeSettings();
				initializeAudios();

			} catch (Exception e) {
				e.printStackTrace();

			}

			return res;

		}

		@Override
		protected void onPostExecute(String result) {

			// After the settings screen the adapter already exists and only needs redrawing, while
			// the first load builds it.
			if (chkSettngs == true) {
				chkSettngs = false;
				customAdapter.notifyDataSetChanged();
			}
			else {

				initializaSurahData();
			}

			if (GlobalData.isTRANSLITRATION()) {
				imgTransliteration.setImageResource(R.drawable.check);
			}
			else {
				imgTransliteration.setImageResource(R.drawable.uncheck);
			}
			// parseColor needs a valid colour string, which the palette defaults in
			// initializeSettings provide when the setting is empty.
			duaListView.setBackgroundColor(Color.parseColor(GlobalData.getBACKGROUND_COLOR()));
			mainLayout.setBackgroundColor(Color.parseColor(GlobalData.getBACKGROUND_COLOR()));

		}
	}
}
