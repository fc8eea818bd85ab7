package seeme.commons.geo;

import java.awt.geom.Point2D;

/**
 * A point where a line meets an element.
 */
public class AnchorPoint2D extends Point2D.Double {
	private static final long serialVersionUID = 4093140624788530117L;

	public AnchorPoint2D(double x, double y) {
		super(x, y);
	}
}
