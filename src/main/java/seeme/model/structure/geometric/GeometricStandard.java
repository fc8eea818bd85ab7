/*
 * Gives most element kinds their outline and draws them. getOutline picks a shape by the element's
 * kind for any rectangle, and getShape, isHit and drawTransparent all apply it to the element's
 * bounds, so a new kind needs only a branch there to be drawn and hit the same way. Relation
 * points bypass the inherited drawing: they appear, and can be hit, only while they or their
 * relation are selected.
 */
package seeme.model.structure.geometric;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import seeme.canvas.tools.Transformation;
import seeme.commons.profile.IProfile;
import seeme.model.structure.Connector;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.RelationPoint;
import seeme.model.structure.TextContainer;

/**
 * Draws the boxes of the element kinds: role = rounded box with round ends, activity = rounded
 * rectangle, entity = rectangle, meta basic element = rectangle with a double border, modifier =
 * hexagon, connector = small circle with its letter, specifier = dot, relation points = small
 * squares shown while their relation is selected. Segment lines are drawn inside.
 */
public class GeometricStandard extends Geometric {
	private static final long serialVersionUID = -5203883711036566640L;

	public GeometricStandard(Element kompositum) {
		super(kompositum);
	}

	@Override
	public Shape getOutline(Rectangle2D r) {
		String type = kompositum.getType();
		double x = r.getX();
		double y = r.getY();
		double w = r.getWidth();
		double h = r.getHeight();
		if (ElementTypes.isRole(kompositum)) {
			// An arc equal to the shorter side makes the ends fully round: a 100 by 30 role gets
			// half-circles of radius 15 at both ends.
			double arc = Math.min(w, h);
			return new RoundRectangle2D.Double(x, y, w, h, arc, arc);
		} else if (ElementTypes.isActivity(kompositum)) {
			return new RoundRectangle2D.Double(x, y, w, h, 20, 20);
		} else if (ElementTypes.isModifier(kompositum)) {
			// The pointed ends reach in by d, at most half the height and a quarter of the width:
			// a 100 by 40 box gives d = 20, so the top edge runs from x + 20 to x + 80.
			double d = Math.min(h / 2, w / 4);
			GeneralPath p = new GeneralPath();
			p.moveTo(x + d, y);
			p.lineTo(x + w - d, y);
			p.lineTo(x + w, y + h / 2);
			p.lineTo(x + w - d, y + h);
			p.lineTo(x + d, y + h);
			p.lineTo(x, y + h / 2);
			p.closePath();
			return p;
		} else if (ElementTypes.isConnector(kompositum) || ElementTypes.isSpecifier(kompositum)
				|| "MOUSEHOLE".equals(type)) {
			return new Ellipse2D.Double(x, y, w, h);
		}
		// Entities, meta basic elements and other kinds fall back to the plain rectangle.
		return super.getOutline(r);
	}

	@Override
	public Shape getShape(Transformation transformation) {
		return transformation.toView(getOutline(kompositum.getBounds()));
	}

	@Override
	public boolean isHit(Point2D.Double p) {
		// A relation point that is not shown is never hit.
		if (kompositum instanceof RelationPoint && !isShown()) {
			return false;
		}
		return getOutline(kompositum.getBounds()).contains(p);
	}

	/** Relation points are shown only while they or their relation are selected. */
	private boolean isShown() {
		if (!(kompositum instanceof RelationPoint)) {
			return true;
		}
		RelationPoint rp = (RelationPoint) kompositum;
		return rp.isSelected() || (rp.getRelation() != null && rp.getRelation().isSelected());
	}

	@Override
	public void draw(Transformation transformation, Graphics2D g2D, IProfile profile) {
		if (kompositum instanceof RelationPoint) {
			if (isShown()) {
				Shape s = getShape(transformation);
				// A selected point is filled with the highlight colour and the others white, both
				// outlined in it; no fading, feedback or knobs apply to relation points.
				g2D.setColor(kompositum.isSelected() ? HIGHLIGHT_COLOR : Color.WHITE);
				g2D.fill(s);
				g2D.setColor(HIGHLIGHT_COLOR);
				g2D.setStroke(getStandardStroke(transformation, profile));
				g2D.draw(s);
			}
			return;
		}
		super.draw(transformation, g2D, profile);
	}

	@Override
	public void drawTransparent(Transformation transformation, Graphics2D g2D, IProfile profile, int alpha) {
		Rectangle2D.Double b = kompositum.getBounds();
		Shape s = getShape(transformation);
		g2D.setPaint(profile.getElementPaint(makeTransparent(kompositum.getBgColor1(), alpha), transformation,
				kompositum));
		g2D.fill(s);
		Color border = profile.getElementBorderColor(
				makeTransparent(kompositum.getPresentation().getBorderColor(), alpha), kompositum);
		g2D.setPaint(border);
		g2D.setStroke(getStandardStroke(transformation, profile));
		g2D.draw(s);
		// The second border is inset by 4 units, drawn only when both sides exceed 8 so the inner
		// rectangle keeps a positive size.
		if (ElementTypes.isMetaBasicElement(kompositum) && b.width > 8 && b.height > 8) {
			g2D.draw(transformation.toView2D(new Rectangle2D.Double(b.x + 4, b.y + 4, b.width - 8, b.height - 8)));
		}
		// Segment lines are offsets from the top, vertical ones from the left, drawn across the
		// whole box with the border stroke and colour.
		for (Double d : kompositum.getSegmentLines()) {
			g2D.draw(transformation.toView(new Line2D.Double(b.x, b.y + d, b.getMaxX(), b.y + d)));
		}
		for (Double d : kompositum.getVerticalSegmentLines()) {
			g2D.draw(transformation.toView(new Line2D.Double(b.x + d, b.y, b.x + d, b.getMaxY())));
		}
		if (kompositum instanceof Connector) {
			String letter = ((Connector) kompositum).getLetter();
			// The letter is 60% of the box height in view. Its string bounds centre it: half its
			// width left of the centre, and the baseline moved so the middle of its bounds sits on
			// the centre line.
			Font font = new Font("SansSerif", Font.BOLD, 1).deriveFont((float) transformation.toView(b.height * 0.6));
			g2D.setFont(font);
			Rectangle2D lb = font.getStringBounds(letter, TextContainer.FRC);
			g2D.drawString(letter, (float) (transformation.toView(b.getCenterX()) - lb.getWidth() / 2),
					(float) (transformation.toView(b.getCenterY()) - lb.getY() - lb.getHeight() / 2));
		}
		// Knobs are drawn last so they stay on top of the border and segment lines.
		drawResizeKnobs(transformation, g2D, profile);
	}
}
