package tordalor.brainstorming.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Dimension2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.StyleContext;

/**
 * Breaks a text into lines that fit an area at the largest font size that fits.
 */
public final class TextLinesCreator {

	/** Room a text needs besides its lines, as the presentation layer measures texts. */
	private static final int BORDER_WIDTH = 10;
	private static final int BORDER_HEIGHT = 4;

	private TextLinesCreator() {
	}

	/** The lines of a text at a font size; incomplete when not all of the text fits. */
	public static class TextLines {
		private final List<String> lines;
		private final boolean complete;
		private final float fontSize;

		TextLines(List<String> lines, boolean complete, float fontSize) {
			this.lines = lines;
			this.complete = complete;
			this.fontSize = fontSize;
		}

		public List<String> getLines() {
			return lines;
		}

		public boolean isComplete() {
			return complete;
		}

		public float getFontSize() {
			return fontSize;
		}
	}

	/**
	 * Breaks the text at its line breaks and between words, trying the sizes from max down to min;
	 * the first size at which every word fits the width and all lines fit the height wins. A
	 * negative height has no limit. At min a word wider than the area is broken between its
	 * characters; when even then the lines do not fit, those that fit are kept.
	 */
	public static TextLines buildTextLines(String text, Dimension2D size, Font font, int min, int max) {
		List<String> lines = null;
		FontMetrics fm = null;
		for (int s = max; s >= min; s--) {
			fm = StyleContext.getDefaultStyleContext().getFontMetrics(font.deriveFont((float) s));
			lines = wrap(text, fm, size.getWidth(), s == min);
			if (lines != null && (size.getHeight() < 0 || lines.size() * fm.getHeight() + BORDER_HEIGHT <= size.getHeight())) {
				return new TextLines(lines, true, s);
			}
		}
		int fitting = Math.max(0, (int) ((size.getHeight() - BORDER_HEIGHT) / fm.getHeight()));
		return new TextLines(new ArrayList<String>(lines.subList(0, Math.min(fitting, lines.size()))), false, min);
	}

	/** The lines; null when a word is wider than the area and may not be broken. */
	private static List<String> wrap(String text, FontMetrics fm, double width, boolean breakWords) {
		List<String> lines = new ArrayList<String>();
		for (String paragraph : text.split("\n")) {
			String line = "";
			for (String word : paragraph.trim().split("\\s+")) {
				String longer = line.isEmpty() ? word : line + " " + word;
				if (fits(longer, fm, width)) {
					line = longer;
					continue;
				}
				if (!line.isEmpty()) {
					lines.add(line);
				}
				line = "";
				if (!breakWords && !fits(word, fm, width)) {
					return null;
				}
				for (char c : word.toCharArray()) {
					if (!line.isEmpty() && !fits(line + c, fm, width)) {
						lines.add(line);
						line = "";
					}
					line += c;
				}
			}
			lines.add(line);
		}
		return lines;
	}

	private static boolean fits(String line, FontMetrics fm, double width) {
		return fm.stringWidth(line) + BORDER_WIDTH <= width;
	}
}
