/*
 * A divider segment keeps no coordinates of its own. It reads its two end points live from its
 * divider's point list by position. After the last point, the end wraps to the first point, so the
 * segments form a closed ring. Moving a segment shifts those shared point objects, so the
 * neighbouring segments stretch with it.
 */
package seeme.model.structure;

import java.awt.geom.Point2D;
import java.io.Serializable;

import seeme.model.structure.geometric.Geometric;
import seeme.model.structure.geometric.GeometricDividerSegment;

/**
 * One straight piece of a divider, from its point index to the next one.
 */
public class DividerSegment implements Serializable {
	private static final long serialVersionUID = 4190770372521442585L;

	private final Divider divider;
	private final int index;
	private final Geometric geometric;
	/**
	 * Transient, so selection resets to false after deserialization.
	 */
	private transient boolean selected;

	DividerSegment(Divider divider, int index) {
		this.divider = divider;
		this.index = index;
		this.geometric = new GeometricDividerSegment(this);
	}

	public Point2D.Double getStart() {
		return divider.getPoints().get(index);
	}

	public Point2D.Double getEnd() {
		// The modulo wraps the last segment: with 4 points, index 3 ends at point 0.
		return divider.getPoints().get((index + 1) % divider.getPoints().size());
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Geometric getGeometric() {
		return geometric;
	}

	/** Moves both end points; the neighbouring segments stretch. */
	public void move(double dx, double dy) {
		Point2D.Double a = getStart();
		Point2D.Double b = getEnd();
		a.setLocation(a.x + dx, a.y + dy);
		// With a single point, start and end are the same object, and this check stops it from
		// moving twice.
		if (b != a) {
			b.setLocation(b.x + dx, b.y + dy);
		}
	}
}
