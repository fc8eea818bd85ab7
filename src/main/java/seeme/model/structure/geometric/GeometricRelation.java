/*
 * Turns a relation's points into a drawn line and a hit area. getLinePoints takes the relation's
 * points and pulls each end back to the border of the element its anchor sits in, and the shape,
 * the hit test, the drawing and the feedback are all built on that list. drawTransparent strokes
 * the line in the pattern of the relation's kind, with hops over earlier relations when the static
 * relationBridge flag is set, then adds heads at anchors that ask for one. That flag is shared by
 * every relation.
 */
package seeme.model.structure.geometric;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seeme.canvas.tools.Transformation;
import seeme.commons.profile.IProfile;
import seeme.model.structure.AnchorPoint;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Relation;

/**
 * Draws a relation: the line through its points, cut at the borders of the elements it ends in,
 * with arrow heads (hollow for inheritance, a diamond for aggregation), dashed for meta and dotted
 * for substitution relations. With {@link #relationBridge} the line hops over relations drawn
 * before it.
 */
public class GeometricRelation extends Geometric {
	private static final long serialVersionUID = 8390810591826226919L;

	/** Whether crossing relations are drawn with small bridges. */
	public static boolean relationBridge = false;

	/**
	 * HIT is the hit tolerance, HEAD_LENGTH the length of an arrow head and BRIDGE half the width
	 * of a hop, all in document units.
	 */
	private static final double HIT = 4;
	private static final double HEAD_LENGTH = 12;
	private static final double BRIDGE = 5;

	public GeometricRelation(Relation relation) {
		super(relation);
	}

	private Relation getRelation() {
		return (Relation) kompositum;
	}

	/**
	 * @return the points of the drawn line in document coordinates, its ends cut at the borders
	 */
	public List<Point2D.Double> getLinePoints() {
		// clip replaces entries of this list in place with the cut end points.
		List<Point2D.Double> points = getRelation().getPoints();
		// With fewer than two points there is no segment to cut, so the list is returned
		// unchanged; anchor 1 cuts index 0 toward index 1, anchor 2 cuts the last point toward the
		// one before it.
		if (points.size() >= 2) {
			clip(points, getRelation().getAnchorPoint1(), 0, 1);
			clip(points, getRelation().getAnchorPoint2(), points.size() - 1, points.size() - 2);
		}
		return points;
	}

	/** Moves the end point onto the border of the element the anchor lies in. */
	private static void clip(List<Point2D.Double> points, AnchorPoint ap, int end, int next) {
		// No cut without an anchor or parent, or when the anchor lies on the canvas, on a relation
		// or on a text container.
		Element parent = ap == null ? null : ap.getParent();
		if (parent == null || parent.isCanvasConnector() || ElementTypes.isRelation(parent)
				|| ElementTypes.isTextContainer(parent)) {
			return;
		}
		Shape outline = parent.getGeometric().getOutline(parent.getBounds());
		Point2D.Double in = points.get(end);
		Point2D.Double out = points.get(next);
		// Only an end inside the outline whose neighbour lies outside is cut; with both inside
		// there is no border crossing between them to search for.
		if (!outline.contains(in) || outline.contains(out)) {
			return;
		}
		Point2D.Double a = in;
		Point2D.Double b = out;
		// Bisection keeps a inside and b outside, halving the gap 25 times; on a 100-unit segment
		// the gap ends near 100 / 2^25, about 3e-6 units. The outside point b becomes the new end,
		// so the line stops just on the border.
		for (int i = 0; i < 25; i++) {
			Point2D.Double m = new Point2D.Double((a.x + b.x) / 2, (a.y + b.y) / 2);
			if (outline.contains(m)) {
				a = m;
			} else {
				b = m;
			}
		}
		points.set(end, b);
	}

	/**
	 * Builds an open polyline; an empty list gives an empty path.
	 */
	private GeneralPath getPath(List<Point2D.Double> points) {
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < points.size(); i++) {
			if (i == 0) {
				path.moveTo(points.get(i).x, points.get(i).y);
			} else {
				path.lineTo(points.get(i).x, points.get(i).y);
			}
		}
		return path;
	}

	@Override
	public Shape getShape(Transformation transformation) {
		// The shape is the line widened by a 2-unit stroke, so it has an area and can be filled or
		// contained-tested.
		return transformation.toView(new BasicStroke(2f).createStrokedShape(getPath(getLinePoints())));
	}

	@Override
	public boolean isHit(Point2D.Double p) {
		List<Point2D.Double> points = getLinePoints();
		// A point within HIT of any segment hits: a segment from (0, 0) to (10, 0) is hit at (5,
		// 3) but not at (5, 5). With fewer than two points the loop does not run and nothing is
		// hit.
		for (int i = 0; i < points.size() - 1; i++) {
			if (Line2D.ptSegDist(points.get(i).x, points.get(i).y, points.get(i + 1).x, points.get(i + 1).y, p.x,
					p.y) <= HIT) {
				return true;
			}
		}
		return false;
	}

	private Stroke getLineStroke(Transformation t, IProfile profile) {
		float w = (float) Math.max(0.5, t.toView(1.2));
		// The width is 1.2 document units in view, at least 0.5. Meta relations get dashes 8
		// widths long with gaps of 4; substitution relations get round dots one width long every 4
		// widths.
		if ("METARELATION".equals(kompositum.getType())) {
			return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { w * 8, w * 4 }, 0f);
		} else if (ElementTypes.isSubstitutionRelation(kompositum)) {
			return new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, new float[] { w, w * 3 }, 0f);
		}
		return getStandardStroke(t, profile);
	}

	@Override
	public void drawTransparent(Transformation transformation, Graphics2D g2D, IProfile profile, int alpha) {
		List<Point2D.Double> points = getLinePoints();
		// Fewer than two points leave nothing to draw; the heads below need points 0 and 1.
		if (points.size() < 2) {
			return;
		}
		Color color = profile.getElementBorderColor(
				makeTransparent(kompositum.getPresentation().getBorderColor(), alpha), kompositum);
		g2D.setPaint(color);
		g2D.setStroke(getLineStroke(transformation, profile));
		g2D.draw(transformation.toView(relationBridge ? getBridgedPath(points) : getPath(points)));
		// Heads are drawn with the plain stroke so their outline is never dashed or dotted.
		g2D.setStroke(getStandardStroke(transformation, profile));
		Relation r = getRelation();
		if (r.getAnchorPoint1() != null && r.getAnchorPoint1().isHead()) {
			drawHead(transformation, g2D, points.get(0), points.get(1), color);
		}
		if (r.getAnchorPoint2() != null && r.getAnchorPoint2().isHead()) {
			drawHead(transformation, g2D, points.get(points.size() - 1), points.get(points.size() - 2), color);
		}
	}

	/** Draws the head at tip, pointing away from the point before it. */
	private void drawHead(Transformation t, Graphics2D g2D, Point2D.Double tip, Point2D.Double from, Color color) {
		// The base corners lie HEAD_LENGTH back from the tip and 0.4 of it to either side.
		// Example: tip (100, 0) coming from (0, 0) gives angle 0 and corners (88, -4.8) and (88,
		// 4.8); an aggregation adds the point (76, 0) between them, making a diamond.
		double angle = Math.atan2(tip.y - from.y, tip.x - from.x);
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		double half = HEAD_LENGTH * 0.4;
		GeneralPath head = new GeneralPath();
		head.moveTo(tip.x, tip.y);
		head.lineTo(tip.x - HEAD_LENGTH * cos + half * sin, tip.y - HEAD_LENGTH * sin - half * cos);
		if ("AGGREGATIONRELATION".equals(kompositum.getType())) {
			head.lineTo(tip.x - 2 * HEAD_LENGTH * cos, tip.y - 2 * HEAD_LENGTH * sin);
		}
		head.lineTo(tip.x - HEAD_LENGTH * cos - half * sin, tip.y - HEAD_LENGTH * sin + half * cos);
		head.closePath();
		Shape s = t.toView(head);
		// Inheritance heads are filled white and then outlined, so they read as hollow.
		g2D.setPaint("INHERITANCERELATION".equals(kompositum.getType()) ? Color.WHITE : color);
		g2D.fill(s);
		g2D.setPaint(color);
		g2D.draw(s);
	}

	/** @return the line with small hops where it crosses relations drawn before this one */
	private GeneralPath getBridgedPath(List<Point2D.Double> points) {
		// Only relations listed before this one in getAllRelations are collected, since the loop
		// stops at this relation; of two crossing relations only the later one hops. Hidden
		// relations are skipped.
		List<Line2D.Double> others = new ArrayList<Line2D.Double>();
		for (Relation other : kompositum.getModel().getAllRelations()) {
			if (other == kompositum) {
				break;
			}
			if (other.isVisible()) {
				List<Point2D.Double> op = ((GeometricRelation) other.getGeometric()).getLinePoints();
				for (int i = 0; i < op.size() - 1; i++) {
					others.add(new Line2D.Double(op.get(i), op.get(i + 1)));
				}
			}
		}
		GeneralPath path = new GeneralPath();
		path.moveTo(points.get(0).x, points.get(0).y);
		for (int i = 0; i < points.size() - 1; i++) {
			Point2D.Double a = points.get(i);
			Point2D.Double b = points.get(i + 1);
			double len = a.distance(b);
			List<Double> cuts = new ArrayList<Double>();
			for (Line2D.Double o : others) {
				Double s = crossing(a, b, o);
				// A crossing counts only when it lies more than BRIDGE from both ends of the
				// segment, so a hop never runs past a bend: on a 20-unit segment s must lie
				// strictly between 0.25 and 0.75.
				if (s != null && s * len > BRIDGE && (1 - s) * len > BRIDGE) {
					cuts.add(s);
				}
			}
			// Sorting by s makes the hops follow each other from a toward b, keeping the path from
			// doubling back.
			Collections.sort(cuts);
			double ux = (b.x - a.x) / len;
			double uy = (b.y - a.y) / len;
			for (Double s : cuts) {
				double cx = a.x + (b.x - a.x) * s;
				double cy = a.y + (b.y - a.y) * s;
				path.lineTo(cx - ux * BRIDGE, cy - uy * BRIDGE);
				// Each hop leaves the line BRIDGE before the crossing and rejoins it BRIDGE after,
				// curving toward a control point 1.6 times BRIDGE off the line on the side of (uy,
				// -ux).
				path.quadTo(cx + uy * BRIDGE * 1.6, cy - ux * BRIDGE * 1.6, cx + ux * BRIDGE, cy + uy * BRIDGE);
			}
			path.lineTo(b.x, b.y);
		}
		return path;
	}

	/** @return where on a-b the line o crosses it (0..1), or null */
	private static Double crossing(Point2D.Double a, Point2D.Double b, Line2D.Double o) {
		// Solves a + s(b - a) = o1 + u(o2 - o1) by Cramer's rule. den is the cross product of both
		// directions and is near zero for parallel lines, which give null; s and u must both lie
		// strictly inside 0..1, so lines that only touch at an end do not cross.
		double dx = b.x - a.x;
		double dy = b.y - a.y;
		double ex = o.x2 - o.x1;
		double ey = o.y2 - o.y1;
		double den = dx * ey - dy * ex;
		if (Math.abs(den) < 1e-9) {
			return null;
		}
		double s = ((o.x1 - a.x) * ey - (o.y1 - a.y) * ex) / den;
		double u = ((o.x1 - a.x) * dy - (o.y1 - a.y) * dx) / den;
		return s > 0 && s < 1 && u > 0 && u < 1 ? Double.valueOf(s) : null;
	}

	@Override
	protected void drawFeedback(Transformation transformation, Graphics2D g2D) {
		if (feedbackStatus == 0) {
			return;
		}
		// Highlighting draws a solid band and selection a translucent one, at least 3 pixels wide,
		// along the cut line.
		g2D.setColor(feedbackStatus == 1 ? HIGHLIGHT_COLOR : new Color(0, 102, 204, 120));
		g2D.setStroke(new BasicStroke((float) Math.max(3, transformation.toView(4)), BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
		g2D.draw(transformation.toView(getPath(getLinePoints())));
	}
}
