/*
 * Draws a text container's visible text without a background: only the lines are painted, in the
 * profile's text colour, and underlined when the container shows a LINK specification.
 * drawMultilineText holds the layout and is shared with the preview card, which paints its own
 * background first.
 */
package seeme.model.structure.geometric;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.LineMetrics;
import java.awt.geom.Line2D;

import seeme.canvas.tools.Transformation;
import seeme.commons.profile.IProfile;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;

/**
 * Draws a text container: its lines in its font, aligned within its bounds. Links are underlined.
 */
public class GeometricText extends Geometric {
	private static final long serialVersionUID = 1658233717950233163L;

	public GeometricText(Element kompositum) {
		super(kompositum);
	}

	@Override
	public Shape getShape(Transformation transformation) {
		// The bounds rectangle in view serves both hit testing and selection feedback.
		return transformation.toView2D(kompositum.getBounds());
	}

	@Override
	public void drawTransparent(Transformation transformation, Graphics2D g2D, IProfile profile, int alpha) {
		TextContainer tc = (TextContainer) kompositum;
		g2D.setPaint(profile.getTextColor(makeTransparent(tc.getTextColor(), alpha), tc));
		drawMultilineText(transformation, g2D, profile, tc, "LINK".equals(tc.getSpecificationKey()));
		drawResizeKnobs(transformation, g2D, profile);
	}

	/**
	 * Draws the lines of tc with the current paint, scaled by the zoom and the profile's size.
	 */
	protected void drawMultilineText(Transformation transformation, Graphics2D g2D, IProfile profile, TextContainer tc,
			boolean underlined) {
		// The profile's size for the font is scaled by the zoom; below one pixel nothing is drawn.
		double size = profile.getTextSize(tc.getFontSize(), transformation, tc) * transformation.getZoom();
		if (size < 1) {
			return;
		}
		Font font = new Font(tc.getFontName(), tc.getFontStyle(), 1).deriveFont((float) size);
		Graphics2D g = (Graphics2D) g2D.create();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g.setFont(font);
		LineMetrics lm = font.getLineMetrics("Xg", TextContainer.FRC);
		// Baselines are the font's line height times the pitch apart: a height of 14 with pitch
		// 1.5 gives 21 pixels.
		double lineStep = lm.getHeight() * tc.getPitch();
		double left = transformation.toView(tc.getX());
		double width = transformation.toView(tc.getWidth());
		// The first baseline sits the ascent plus half the leading below the top of the bounds.
		double baseline = transformation.toView(tc.getY()) + lm.getAscent() + lm.getLeading() / 2;
		// The limit -1 keeps trailing empty lines, so a text ending in a newline still advances a
		// line.
		for (String line : tc.getVisibleText().split("\n", -1)) {
			double w = font.getStringBounds(line, TextContainer.FRC).getWidth();
			double x = left + transformation.toView(1);
			// Alignment 1 centres, 2 aligns right, anything else left, with a 1-unit margin at the
			// aligned edge: in a 100-pixel width a 40-pixel line centred starts at left + 30.
			if (tc.getFontAlignment() == 1) {
				x = left + (width - w) / 2;
			} else if (tc.getFontAlignment() == 2) {
				x = left + width - w - transformation.toView(1);
			}
			g.drawString(line, (float) x, (float) baseline);
			if (underlined) {
				// The underline runs one pixel below the baseline, as long as the line's text.
				g.draw(new Line2D.Double(x, baseline + 1, x + w, baseline + 1));
			}
			baseline += lineStep;
		}
		g.dispose();
	}
}
