/*
 * Draws a text container as a rounded card: the box is the element's bounds grown by 4 units on
 * every side, filled with the container's background colour, framed in gray and overlaid with the
 * inherited multiline text, never underlined. Unlike the plain text view it draws no resize knobs.
 */
package seeme.model.structure.geometric;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import seeme.canvas.tools.Transformation;
import seeme.commons.profile.IProfile;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;

/**
 * Draws a preview container: its text on a light card with a thin frame; always shown.
 */
public class GeometricPreview extends GeometricText {
	private static final long serialVersionUID = -1850047711342745015L;

	public GeometricPreview(Element kompositum) {
		super(kompositum);
	}

	@Override
	public Shape getShape(Transformation transformation) {
		java.awt.geom.Rectangle2D.Double b = kompositum.getBounds();
		// Example: bounds at (10, 20) sized 100 by 30 give a card at (6, 16) sized 108 by 38 with
		// corner arcs of 8, so the frame clears the text by 4 units.
		return transformation.toView(new RoundRectangle2D.Double(b.x - 4, b.y - 4, b.width + 8, b.height + 8, 8, 8));
	}

	@Override
	public void drawTransparent(Transformation transformation, Graphics2D g2D, IProfile profile, int alpha) {
		TextContainer tc = (TextContainer) kompositum;
		// The same shape is both filled and framed, so the frame lies exactly on the card's edge.
		Shape s = getShape(transformation);
		g2D.setPaint(profile.getElementPaint(makeTransparent(tc.getBackgroundColor(), alpha), transformation, tc));
		g2D.fill(s);
		g2D.setStroke(getStandardStroke(transformation, profile));
		g2D.setPaint(profile.getElementBorderColor(makeTransparent(Color.GRAY, alpha), tc));
		g2D.draw(s);
		g2D.setPaint(profile.getTextColor(makeTransparent(tc.getTextColor(), alpha), tc));
		drawMultilineText(transformation, g2D, profile, tc, false);
	}
}
