/*
 * Robolectric checks of the settings screen. One test changes the preview, saves it, and checks
 * that the Dua screen shows the saved choices after it comes back. The other test opens with
 * stored values and checks that reset writes the defaults back.
 */
package com.lornetro.dua_e_qunoot;

import static com.lornetro.dua_e_qunoot.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornetro.dua_e_qunoot.helper.GlobalData;
import com.lornetro.dua_e_qunoot.helper.SettingsSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private static int color(View view) {
		// Throws if the background is not a plain colour drawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void savedSettingsArePreviewedAndShownOnTheDuaScreen() throws Exception {
		ActivityController<DuaActivity> duaScreen = startDua();
		DuaActivity dua = duaScreen.get();
		withText(dua, R.string.settings).performClick();
		assertEquals(SettingsActivity.class.getName(), startedClass(dua));
		// Dua is paused and stopped as it would be behind settings, so that restart and resume
		// later run its usual return path.
		duaScreen.pause().stop();

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		View screen = settings.getWindow().getDecorView();
		TextView sample = (TextView) settings.findViewById(R.id.txt_arabic);
		((SeekBar) settings.findViewById(R.id.seek_bar)).setProgress(4);
		assertEquals(GlobalData.FONT_SIZE_ARABIC_SMALL[4], sample.getTextSize(), 0.1);
		View smallSize = new View(settings);
		smallSize.setTag("1");
		// A bare view tagged "1" stands in for a size button and changes the preview to SMALL[0].
		settings.onButtonClick(smallSize);
		assertEquals(GlobalData.FONT_SIZE_ARABIC_SMALL[0], sample.getTextSize(), 0.1);
		screen.findViewWithTag("6").performClick();
		assertEquals(Color.parseColor(GlobalData.FT_COLOR[2]), sample.getCurrentTextColor());
		screen.findViewWithTag("9").performClick();
		assertEquals(Color.parseColor(GlobalData.BG_COLOR[2]), color(settings.findViewById(R.id.txt_layout)));
		// Tags "10" and "11" switch translation off and transliteration on.
		screen.findViewWithTag("10").performClick();
		screen.findViewWithTag("11").performClick();
		assertEquals(R.drawable.uncheck_settings, shownImage(settings, R.id.img_translation));
		assertEquals(R.drawable.check_settings, shownImage(settings, R.id.img_transliteration));
		withText(settings, R.string.save).performClick();
		assertTrue(settings.isFinishing());

		duaScreen.restart().resume();
		// Waits until Dua has cleared chkSettngs, after which its rows reflect the saved values.
		waitFor(() -> !dua.chkSettngs);
		View row = dua.customAdapter.getView(0, null, dua.duaListView);
		TextView arabic = (TextView) row.findViewById(R.id.txt_arabic);
		// The row is expected at index 4, the seek bar's value, and not at the size that the tag
		// "1" click previewed.
		assertEquals(GlobalData.FONT_SIZE_ARABIC_SMALL[4], arabic.getTextSize(), 0.1);
		assertEquals(Color.parseColor(GlobalData.FT_COLOR[2]), arabic.getCurrentTextColor());
		assertEquals(Color.parseColor(GlobalData.BG_COLOR[2]), color(dua.duaListView));
		assertEquals(View.GONE, row.findViewById(R.id.txt_translation).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_transliteration).getVisibility());
	}

	@Test
	public void resetStoresTheDefaults() {
		new SettingsSharedPref(app()).saveSettings(4, 26, 20, GlobalData.FT_COLOR[1],
				GlobalData.BG_COLOR[1], false, true);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The screen opens with the stored index and font colour.
		assertEquals(4, ((SeekBar) settings.findViewById(R.id.seek_bar)).getProgress());
		assertEquals(Color.parseColor(GlobalData.FT_COLOR[1]),
				((TextView) settings.findViewById(R.id.txt_trans)).getCurrentTextColor());
		withText(settings, R.string.reset).performClick();
		assertTrue(settings.isFinishing());

		SettingsSharedPref pref = new SettingsSharedPref(app());
		HashMap<String, Integer> fonts = pref.getFontSettings();
		// Reset stores index 2 with the small sizes at that index, colour index 0, translation on
		// and transliteration off.
		assertEquals(2, (int) fonts.get("fontIndex"));
		assertEquals(GlobalData.FONT_SIZE_ARABIC_SMALL[2], (int) fonts.get("fontArabic"));
		assertEquals(GlobalData.FONT_SIZE_ENGLISH_SMALL[2], (int) fonts.get("fontEnglish"));
		assertEquals(GlobalData.FT_COLOR[0], pref.getColorSettings().get("fontColor"));
		assertEquals(GlobalData.BG_COLOR[0], pref.getColorSettings().get("backgrndColor"));
		assertTrue(pref.getTransSettings().get("translation"));
		assertFalse(pref.getTransSettings().get("transliteration"));
	}
}
