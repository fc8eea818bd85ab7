/*
 * Message that adds a Divider to the model's divider list, built from a copy of the given points.
 * A swimlane is reduced to a vertical line at the first point's x; every other kind needs at least
 * two points.
 */
package seeme.controller.message;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import seeme.model.structure.Divider;

/**
 * Creates a divider: kind 0 a line through the points, 1 a closed area, 2 a vertical swimlane
 * line at the first point's x spanning the points' heights.
 */
public class CreateDividerMessage extends Message {
	private static final long serialVersionUID = -6040218713022575493L;

	private final int kind;
	private final List<Point2D.Double> points;

	public CreateDividerMessage(int kind, List<Point2D.Double> points) {
		this.kind = kind;
		// Copied, so later changes to the caller's list do not alter the divider.
		this.points = new ArrayList<Point2D.Double>(points);
		setDescription(getResourceGrabber().getText("newDivider"));
	}

	@Override
	public boolean execute() {
		// Empty input fails for every kind, and nothing is added.
		if (points.isEmpty()) {
			return false;
		}
		List<Point2D.Double> pts = points;
		if (kind == Divider.SWIMLANE) {
			double top = Double.MAX_VALUE;
			double bottom = -Double.MAX_VALUE;
			for (Point2D.Double p : points) {
				top = Math.min(top, p.y);
				bottom = Math.max(bottom, p.y);
			}
			// Points that all lie at one height would give a line of zero length, so it is
			// stretched 300 each way; points at y 50 give a line from -250 to 350.
			if (bottom - top < 1) {
				top -= 300;
				bottom += 300;
			}
			pts = new ArrayList<Point2D.Double>();
			pts.add(new Point2D.Double(points.get(0).x, top));
			pts.add(new Point2D.Double(points.get(0).x, bottom));
		} else if (pts.size() < 2) {
			// A line or area with a single point is refused.
			return false;
		}
		model.getDividers().add(new Divider(model, kind, pts));
		return true;
	}
}
