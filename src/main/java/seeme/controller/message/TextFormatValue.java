package seeme.controller.message;

import java.awt.Color;
import java.io.Serializable;

import seeme.model.structure.TextContainer;

/**
 * The format of a text (font, size, colour, alignment), copied from one text container to apply
 * to others.
 */
public class TextFormatValue implements Serializable {
	private static final long serialVersionUID = 1520426622066858924L;

	private final String fontName;
	private final int fontStyle;
	private final double fontSize;
	private final Color textColor;
	private final int fontAlignment;

	/** Copies the format of tc. */
	public TextFormatValue(TextContainer tc) {
		fontName = tc.getFontName();
		fontStyle = tc.getFontStyle();
		fontSize = tc.getFontSize();
		textColor = tc.getTextColor();
		fontAlignment = tc.getFontAlignment();
	}

	void applyTo(TextContainer tc) {
		tc.setTextColor(textColor);
		tc.setFontAlignment(fontAlignment);
		tc.setFont(fontName, fontStyle);
		tc.setFontSize((int) Math.round(fontSize));
	}
}
