package seeme.model.structure;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import seeme.model.structure.embedable.EmbedableComponentOfRelation;
import seeme.model.structure.geometric.GeometricRelation;

/**
 * A line from anchor point 1 over its waypoints to anchor point 2. The relation is a child of the
 * innermost element holding both anchor points; its waypoints, names and decorations are its
 * children. Its geometry follows from its points.
 */
public class Relation extends Element {
	private static final long serialVersionUID = -6005452219225154101L;

	private AnchorPoint anchorPoint1;
	private AnchorPoint anchorPoint2;
	private final List<WayPoint> wayPoints = new ArrayList<WayPoint>();

	public Relation(Model model, String type) {
		super(model, type);
		embedable = new EmbedableComponentOfRelation(this);
		geometric = new GeometricRelation(this);
	}

	public AnchorPoint getAnchorPoint1() {
		return anchorPoint1;
	}

	public AnchorPoint getAnchorPoint2() {
		return anchorPoint2;
	}

	/**
	 * Creates both anchor points in their elements (null = the canvas connector).
	 */
	public void createAnchorPoints(Element source, double x1, double y1, Element target, double x2, double y2) {
		anchorPoint1 = new AnchorPoint(getModel(), this);
		anchorPoint1.embed(source == null ? getModel().getCanvasConnector() : source, x1, y1);
		anchorPoint2 = new AnchorPoint(getModel(), this);
		anchorPoint2.embed(target == null ? getModel().getCanvasConnector() : target, x2, y2);
	}

	/** @return the live list of waypoints from anchor point 1 to anchor point 2 */
	public List<WayPoint> getWayPoints() {
		return wayPoints;
	}

	/**
	 * Adds a waypoint at x, y into the segment of the line closest to that point.
	 */
	public WayPoint addWayPoint(double px, double py) {
		List<Point2D.Double> points = getPoints();
		int best = 0;
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < points.size() - 1; i++) {
			double d = java.awt.geom.Line2D.ptSegDist(points.get(i).x, points.get(i).y, points.get(i + 1).x,
					points.get(i + 1).y, px, py);
			if (d < bestDist) {
				bestDist = d;
				best = i;
			}
		}
		WayPoint wp = new WayPoint(getModel(), this);
		wp.embed(this, px, py);
		wayPoints.add(best, wp);
		return wp;
	}

	/** @return the points of the line: anchor 1, waypoints, anchor 2 (a new list) */
	public List<Point2D.Double> getPoints() {
		List<Point2D.Double> points = new ArrayList<Point2D.Double>();
		if (anchorPoint1 != null) {
			points.add(anchorPoint1.getPosition());
		}
		for (WayPoint wp : wayPoints) {
			points.add(wp.getPosition());
		}
		if (anchorPoint2 != null) {
			points.add(anchorPoint2.getPosition());
		}
		return points;
	}

	@Override
	public Rectangle2D.Double getBounds() {
		Rectangle2D.Double b = null;
		for (Point2D.Double p : getPoints()) {
			if (b == null) {
				b = new Rectangle2D.Double(p.x, p.y, 0, 0);
			} else {
				b.add(p);
			}
		}
		return b == null ? new Rectangle2D.Double() : b;
	}

	@Override
	public double getX() {
		return getBounds().x;
	}

	@Override
	public double getY() {
		return getBounds().y;
	}

	@Override
	public double getWidth() {
		return getBounds().width;
	}

	@Override
	public double getHeight() {
		return getBounds().height;
	}

	/** @return the point of the line nearest to x, y */
	public Point2D.Double getNearestPoint(double px, double py) {
		List<Point2D.Double> points = getPoints();
		Point2D.Double best = points.isEmpty() ? new Point2D.Double(px, py) : points.get(0);
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < points.size() - 1; i++) {
			Point2D.Double a = points.get(i);
			Point2D.Double b = points.get(i + 1);
			double len2 = a.distanceSq(b);
			double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - a.x) * (b.x - a.x) + (py - a.y) * (b.y - a.y)) / len2));
			Point2D.Double q = new Point2D.Double(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y));
			if (q.distance(px, py) < bestDist) {
				bestDist = q.distance(px, py);
				best = q;
			}
		}
		return best;
	}

	/** @return the middle of the line (by length) */
	public Point2D.Double getMiddle() {
		List<Point2D.Double> points = getPoints();
		double total = 0;
		for (int i = 0; i < points.size() - 1; i++) {
			total += points.get(i).distance(points.get(i + 1));
		}
		double half = total / 2;
		for (int i = 0; i < points.size() - 1; i++) {
			double len = points.get(i).distance(points.get(i + 1));
			if (len >= half && len > 0) {
				Point2D.Double a = points.get(i);
				Point2D.Double b = points.get(i + 1);
				return new Point2D.Double(a.x + (b.x - a.x) * half / len, a.y + (b.y - a.y) * half / len);
			}
			half -= len;
		}
		return points.isEmpty() ? new Point2D.Double() : points.get(0);
	}

	@Override
	public Point2D getAnchorPoint(double angle) {
		return getMiddle();
	}

	@Override
	public boolean isVisible() {
		return super.isVisible() && anchorPoint1 != null && anchorPoint2 != null;
	}
}
