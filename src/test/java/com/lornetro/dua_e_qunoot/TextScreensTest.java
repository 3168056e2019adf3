/*
 * Opens the benefits, instructions and about screens and checks that each shows its own text
 * string, using withText, which finds the first view holding that text and asserts it is visible.
 */
package com.lornetro.dua_e_qunoot;

import static com.lornetro.dua_e_qunoot.TestSupport.withText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

	@Test
	public void benefitsInstructionsAndAboutShowTheirText() {
		// If no view holds the text, the test fails with an index error rather than an assertion.
		withText(Robolectric.buildActivity(BenefitsActivity.class).setup().get(), R.string.benefits_text);
		withText(Robolectric.buildActivity(InstructionsActivity.class).setup().get(), R.string.instructions_text);
		withText(Robolectric.buildActivity(AboutActivity.class).setup().get(), R.string.about_text);
	}
}
