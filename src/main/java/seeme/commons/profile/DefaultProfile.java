/*
 * Profile that passes every requested colour, paint and text size through unchanged, so elements
 * look exactly as they ask.
 */
package seeme.commons.profile;

import java.awt.Color;
import java.awt.Paint;

import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;

/**
 * Paints everything as the elements ask.
 */
public class DefaultProfile implements IProfile {

	/**
	 * Holds no state, so one shared instance serves every caller.
	 */
	public static final DefaultProfile INSTANCE = new DefaultProfile();

	/**
	 * The plain colour itself serves as the paint, so the transformation and element have no
	 * effect here.
	 */
	public Paint getElementPaint(Color color, Transformation transformation, Element element) {
		return color;
	}

	public Color getElementBorderColor(Color color, Element element) {
		return color;
	}

	public Color getTextColor(Color color, TextContainer textContainer) {
		return color;
	}

	public double getTextSize(double size, Transformation transformation, TextContainer textContainer) {
		return size;
	}
}
