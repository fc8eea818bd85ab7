/*
 * Keeps a copy of the given corner points and one DividerSegment per edge. Selection, hit testing
 * and drawing go through those segments, while moving and bounds work on the points. An area's
 * path is closed, and getConnectedElements finds the elements whose centres fall inside it. The
 * model field is transient, so after deserialization it stays null until setModel is called.
 */
package seeme.model.structure;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import seeme.canvas.tools.Transformation;

/**
 * A line (kind 0), a closed area (kind 1) or a vertical swimlane line (kind 2) dividing the
 * drawing. It is not an element; its segments can be selected and moved one by one.
 */
public class Divider implements Serializable {
	private static final long serialVersionUID = -2921591838779306454L;

	public static final int LINE = 0;
	public static final int AREA = 1;
	public static final int SWIMLANE = 2;

	private static final Color LINE_COLOR = new Color(110, 110, 110);
	private static final Color FILL_COLOR = new Color(180, 180, 180, 50);
	private static final Color SELECTED_COLOR = new Color(0, 102, 204);

	private final int kind;
	private final List<Point2D.Double> points = new ArrayList<Point2D.Double>();
	private final List<DividerSegment> segments = new ArrayList<DividerSegment>();
	private boolean drawOnTop;
	private transient Model model;

	public Divider(Model model, int kind, List<Point2D.Double> points) {
		this.model = model;
		this.kind = kind;
		for (Point2D.Double p : points) {
			this.points.add(new Point2D.Double(p.x, p.y));
		}
		// An area closes back to its first point, so three points give three segments. A line or
		// swimlane with three points gives two.
		int count = kind == AREA ? this.points.size() : this.points.size() - 1;
		for (int i = 0; i < count; i++) {
			segments.add(new DividerSegment(this, i));
		}
	}

	void setModel(Model model) {
		this.model = model;
	}

	/** @return the live list of corner points */
	public List<Point2D.Double> getPoints() {
		return points;
	}

	public boolean isDrawOnTop() {
		return drawOnTop;
	}

	public boolean isAllSelected() {
		for (DividerSegment s : segments) {
			if (!s.isSelected()) {
				return false;
			}
		}
		// With no segments, for example a line built from fewer than two points, the divider does
		// not count as all selected.
		return !segments.isEmpty();
	}

	public boolean isAnySelected() {
		for (DividerSegment s : segments) {
			if (s.isSelected()) {
				return true;
			}
		}
		return false;
	}

	public void setSelected(boolean selected) {
		for (DividerSegment s : segments) {
			s.setSelected(selected);
		}
	}

	public Collection<DividerSegment> getDividerSegments() {
		return new ArrayList<DividerSegment>(segments);
	}

	/**
	 * @return for an area the outermost elements lying inside it, else nothing (a new list)
	 */
	public Collection<Element> getConnectedElements() {
		List<Element> result = new ArrayList<Element>();
		// Only an area has an inside. A null model also gives the empty list.
		if (kind != AREA || model == null) {
			return result;
		}
		Path2D.Double area = getPath();
		for (Element e : model.getAllElements()) {
			// Only elements lying directly on the canvas count, skipping text containers, relation
			// points and relations. An element is inside when the centre of its bounds is.
			if (e.isVisible() && !ElementTypes.isTextContainer(e) && !ElementTypes.isRelationPoint(e)
					&& !ElementTypes.isRelation(e) && e.getParent() != null && e.getParent().isCanvasConnector()
					&& area.contains(e.getBounds().getCenterX(), e.getBounds().getCenterY())) {
				result.add(e);
			}
		}
		return result;
	}

	public boolean isHit(Point2D.Double p) {
		for (DividerSegment s : segments) {
			if (s.getGeometric().isHit(p)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the points move. Segments are created from their index alone, not from coordinates.
	 */
	public void move(double dx, double dy) {
		for (Point2D.Double p : points) {
			p.setLocation(p.x + dx, p.y + dy);
		}
	}

	public Rectangle2D.Double getBounds() {
		// Starting from a zero-size rectangle at the first point keeps the union limited to the
		// points themselves. At least one point is required.
		Rectangle2D.Double b = new Rectangle2D.Double(points.get(0).x, points.get(0).y, 0, 0);
		for (Point2D.Double p : points) {
			b.add(p);
		}
		return b;
	}

	private Path2D.Double getPath() {
		Path2D.Double path = new Path2D.Double();
		path.moveTo(points.get(0).x, points.get(0).y);
		for (int i = 1; i < points.size(); i++) {
			path.lineTo(points.get(i).x, points.get(i).y);
		}
		if (kind == AREA) {
			path.closePath();
		}
		return path;
	}

	/** Draws the divider; selected segments are highlighted. */
	public void draw(Transformation t, Graphics2D g) {
		// Works on a copy of the graphics, disposed at the end, so the colour, stroke and
		// composite changes stay out of the caller's context.
		Graphics2D g2 = (Graphics2D) g.create();
		if (kind == AREA) {
			g2.setColor(FILL_COLOR);
			// The fill is painted first so the segment outlines are drawn over it.
			g2.fill(t.toView(getPath()));
		}
		// 1.5 model units scaled to the view, but never thinner than one pixel.
		float w = (float) Math.max(1, t.toView(1.5));
		g2.setComposite(AlphaComposite.SrcOver);
		for (DividerSegment s : segments) {
			boolean sel = s.isSelected();
			g2.setColor(sel ? SELECTED_COLOR : LINE_COLOR);
			// A selected segment is solid and twice as wide. Any other is dashed, with dashes 6
			// and gaps 4 line widths long.
			g2.setStroke(sel ? new BasicStroke(w * 2) : new BasicStroke(w, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 10f, new float[] { w * 6, w * 4 }, 0f));
			g2.draw(t.toView(s.getGeometric().getOutline(null)));
		}
		g2.dispose();
	}
}
