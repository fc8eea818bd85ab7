package seeme.commons.profile;

import java.awt.Color;
import java.awt.Paint;

import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;

/**
 * Decides how elements look when painted: it may change the colours and text sizes the elements
 * ask for.
 */
public interface IProfile {

	Paint getElementPaint(Color color, Transformation transformation, Element element);

	Color getElementBorderColor(Color color, Element element);

	Color getTextColor(Color color, TextContainer textContainer);

	double getTextSize(double size, Transformation transformation, TextContainer textContainer);
}
