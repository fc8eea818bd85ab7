package seeme.commons.geo;

import java.awt.geom.Point2D;

/**
 * Small geometric helpers.
 */
public final class Mathematics {

	private Mathematics() {
	}

	/**
	 * @return the angle in radians of the line from p1 to p2 (0 = to the right, PI/2 = down)
	 */
	public static double lineAngle(Point2D p1, Point2D p2) {
		return Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
	}
}
