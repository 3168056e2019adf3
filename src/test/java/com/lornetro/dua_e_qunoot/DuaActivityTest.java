/*
 * Robolectric checks of the Dua screen. They cover how each row renders with saved settings, the
 * timing of the highlight as the recitation plays, row taps and phone calls moving playback, and
 * the transliteration toggle. step drives the main looper and the clock together in 100 ms
 * increments, so playback time and the highlight move forward as they would in real use.
 */
package com.lornetro.dua_e_qunoot;

import static com.lornetro.dua_e_qunoot.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.lornetro.dua_e_qunoot.helper.GlobalData;
import com.lornetro.dua_e_qunoot.helper.SettingsSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DuaActivityTest {

	/**
	 * Runs the main looper's due tasks (the playback poller, which reposts itself, and any banner
	 * steps of other screens) and moves the clock on.
	 */
	private static void step(int times) {
		// Runs at most 20 tasks per step. The playback poller reposts itself, so running until
		// idle might never end.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < times; i++) {
			for (int task = 0; task < 20 && !looper.isIdle(); task++) {
				looper.runOneTask();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		}
	}

	/**
	 * A null convertView makes the adapter inflate a new row, so each call reflects the current
	 * GlobalData values.
	 */
	private static TextView line(DuaActivity dua, int row, int id) {
		return (TextView) dua.customAdapter.getView(row, null, dua.duaListView).findViewById(id);
	}

	@Test
	public void everyRowShowsInTheSavedSettings() throws Exception {
		SettingsSharedPref pref = new SettingsSharedPref(app());
		pref.setDevice("large");
		// The saved sizes are 0. The expected sizes below show that the screen takes them from the
		// large table at index 4 instead.
		pref.saveSettings(4, 0, 0, GlobalData.FT_COLOR[2], GlobalData.BG_COLOR[1], false, true);
		DuaActivity dua = startDua().get();

		String[] arabic = dua.getResources().getStringArray(R.array.arabic_array);
		String[] transliteration = dua.getResources().getStringArray(R.array.transliteration_array);
		String[] translation = dua.getResources().getStringArray(R.array.translation_array);
		assertEquals(arabic.length, dua.duaListView.getCount());
		// Every row needs its own start time.
		assertEquals(arabic.length, GlobalData.RECITER_TIME.length);
		for (int row = 0; row < arabic.length; row++) {
			assertEquals(arabic[row], line(dua, row, R.id.txt_arabic).getText().toString());
			assertEquals(transliteration[row], line(dua, row, R.id.txt_transliteration).getText().toString());
			assertEquals(translation[row], line(dua, row, R.id.txt_translation).getText().toString());
			assertEquals(GlobalData.FONT_SIZE_ARABIC_LARGE[4], line(dua, row, R.id.txt_arabic).getTextSize(), 0.1);
			assertEquals(GlobalData.FONT_SIZE_ENGLISH_LARGE[4], line(dua, row, R.id.txt_transliteration).getTextSize(), 0.1);
			assertEquals(Color.parseColor(GlobalData.FT_COLOR[2]), line(dua, row, R.id.txt_arabic).getCurrentTextColor());
			assertEquals(View.VISIBLE, line(dua, row, R.id.txt_transliteration).getVisibility());
			assertEquals(View.GONE, line(dua, row, R.id.txt_translation).getVisibility());
		}
		assertEquals(Color.parseColor(GlobalData.BG_COLOR[1]),
				((ColorDrawable) dua.duaListView.getBackground()).getColor());
		assertEquals(R.drawable.check, shownImage(dua, R.id.img_transliteration));
	}

	@Test
	public void eachRowIsHighlightedAtItsTimeAndTheEndResetsTheScreen() throws Exception {
		DuaActivity dua = startDua().get();
		dua.findViewById(R.id.btn_play).performClick();
		assertEquals(R.drawable.btn_pause, shownImage(dua, R.id.btn_play));
		// For each row, holds the player position at the first step where the highlight reached
		// that row.
		int[] highlightedAt = new int[GlobalData.RECITER_TIME.length];
		int last = -1;
		// The loop stops when play leaves 1 or after 500 steps, which is 50 s of clock time and
		// beyond the last start at 31000 ms.
		for (int i = 0; i < 500 && dua.play == 1; i++) {
			step(1);
			if (GlobalData.getPOSITION() > last) {
				last = GlobalData.getPOSITION();
				highlightedAt[last] = dua.mp.getCurrentPosition();
			}
		}
		assertEquals(highlightedAt.length - 1, last);
		for (int row = 0; row < highlightedAt.length; row++) {
			// 300 ms allows for the 100 ms step. For example, row 3, which starts at 10000, must
			// be caught between 9700 and 10300.
			assertEquals(GlobalData.RECITER_TIME[row], highlightedAt[row], 300);
		}
		// The end of playback clears the highlight back to -1, shows the play icon again and
		// disables stop.
		assertEquals(-1, GlobalData.getPOSITION());
		assertEquals(R.drawable.btn_play, shownImage(dua, R.id.btn_play));
		assertFalse(dua.findViewById(R.id.btn_stop).isEnabled());
	}

	@Test
	public void rowTapsAndCallsMovePlayback() throws Exception {
		DuaActivity dua = startDua().get();
		dua.findViewById(R.id.btn_play).performClick();
		// Thirty steps move the clock 3 s, so playback is still on the first rows.
		step(30);
		// A tap on row 6 seeks to RECITER_TIME[6], 20000 ms, and keeps playing.
		dua.duaListView.performItemClick(null, 6, 6);
		step(2);
		assertEquals(6, GlobalData.getPOSITION());
		assertEquals(GlobalData.RECITER_TIME[6], dua.mp.getCurrentPosition(), 300);
		assertTrue(dua.mp.isPlaying());

		// a tap while paused is where Play resumes
		dua.findViewById(R.id.btn_play).performClick();
		dua.duaListView.performItemClick(null, 2, 2);
		assertEquals(2, GlobalData.getPOSITION());
		assertFalse(dua.mp.isPlaying());
		dua.findViewById(R.id.btn_play).performClick();
		step(2);
		assertEquals(2, GlobalData.getPOSITION());
		assertEquals(GlobalData.RECITER_TIME[2], dua.mp.getCurrentPosition(), 300);
		assertTrue(dua.mp.isPlaying());

		TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call pauses the player, and returning to idle resumes it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		step(3);
		assertFalse(dua.mp.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		step(3);
		assertTrue(dua.mp.isPlaying());
	}

	@Test
	public void theTransliterationToggleShowsAtOnceAndIsKept() throws Exception {
		DuaActivity dua = startDua().get();
		View toggle = dua.findViewById(R.id.btn_transliteration);
		// Starts from the unsaved default, transliteration off, so the first tap turns it on and
		// the second turns it off.
		for (boolean shown : new boolean[] { true, false }) {
			toggle.performClick();
			// Lets the list lay out its children again before the first visible row is read.
			ShadowLooper.idleMainLooper();
			TextView first = (TextView) dua.duaListView.getChildAt(0).findViewById(R.id.txt_transliteration);
			assertEquals(shown ? View.VISIBLE : View.GONE, first.getVisibility());
			assertEquals(shown ? R.drawable.check : R.drawable.uncheck, shownImage(dua, R.id.img_transliteration));
			assertEquals(shown, new SettingsSharedPref(app()).getTransSettings().get("transliteration"));
		}
	}
}
