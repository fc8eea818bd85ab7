/*
 * Checks TextLinesCreator.buildTextLines, which picks a font size between a smallest and a largest
 * size and splits the text into lines for a box. fit() asks for sizes 22 to 32 with a 32-point
 * Dialog font. assertWithin measures each line, and the line count times the line height, with
 * that font at the returned size. A negative height means no height limit, and both helpers pass
 * it through or skip the height check accordingly.
 */
package tordalor.brainstorming.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.text.StyleContext;

import org.junit.Test;

import seeme.commons.geo.DoubleDimension2D;
import tordalor.brainstorming.util.TextLinesCreator.TextLines;

/** Text fitting: the largest size at which the whole text fits, lines within the width. */
public class TextLinesCreatorTest {

	private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 32);

	private static TextLines fit(String text, double w, double h) {
		return TextLinesCreator.buildTextLines(text, new DoubleDimension2D(w, h), FONT, 22, 32);
	}

	private static void assertWithin(TextLines lines, double w, double h) {
		// Every line's width, and the line count times the line height, are compared against
		// metrics at the returned size.
		FontMetrics fm = StyleContext.getDefaultStyleContext().getFontMetrics(FONT.deriveFont(lines.getFontSize()));
		for (String line : lines.getLines()) {
			assertTrue(line, fm.stringWidth(line) <= w);
		}
		// With a limit, for example 90, the lines times the line height must not exceed it; a
		// negative limit skips the check.
		assertTrue(h < 0 || lines.getLines().size() * fm.getHeight() <= h);
	}

	@Test
	public void theLargestSizeAtWhichTheWholeTextFitsWins() {
		TextLines one = fit("Idee", 190, 90);
		assertEquals(32, one.getFontSize(), 0);
		assertEquals("[Idee]", one.getLines().toString());

		String text = "Mehr Zeit f\u00fcr Tests einplanen und alles pr\u00fcfen";
		TextLines wrapped = fit(text, 190, 90);
		assertTrue(wrapped.isComplete());
		assertTrue(wrapped.getFontSize() < 32);
		assertEquals(text, String.join(" ", wrapped.getLines()));
		assertWithin(wrapped, 190, 90);
		// one size larger does not fit
		assertFalse(TextLinesCreator.buildTextLines(text, new DoubleDimension2D(190, 90), FONT,
				(int) wrapped.getFontSize() + 1, 32).isComplete());

		// no height limit: the largest size
		assertEquals(32, fit(text, 190, -1).getFontSize(), 0);
		// a word is kept whole at a smaller size rather than broken
		TextLines word = fit("Umbenannt", 150, 140);
		assertEquals("[Umbenannt]", word.getLines().toString());
		assertTrue(word.getFontSize() < 32);
	}

	@Test
	public void whatDoesNotFitAtTheSmallestSizeIsCut() {
		String text = "Eine sehr lange Karte mit vielen W\u00f6rtern, die bestimmt nicht in das kleine Element passt";
		TextLines cut = fit(text, 190, 90);
		assertFalse(cut.isComplete());
		assertEquals(22, cut.getFontSize(), 0);
		// The lines joined by spaces form a leading part of the text, so the text is cut at its
		// end.
		assertTrue(text.startsWith(String.join(" ", cut.getLines())));
		assertWithin(cut, 190, 90);

		// A single word too wide for 190 even at size 22 is broken across lines, and its parts
		// joined without spaces give the word back.
		TextLines broken = fit("Donaudampfschifffahrtsgesellschaftskapit\u00e4n", 190, 140);
		assertEquals(22, broken.getFontSize(), 0);
		assertEquals("Donaudampfschifffahrtsgesellschaftskapit\u00e4n", String.join("", broken.getLines()));
		assertWithin(broken, 190, 140);
	}
}
