/*
 * Stores a width and a height as doubles without any checks, so negative or NaN values are kept as
 * given, and setSize replaces both at once.
 */
package seeme.commons.geo;

import java.awt.geom.Dimension2D;

/**
 * A dimension with double precision.
 */
public class DoubleDimension2D extends Dimension2D {

	private double width;
	private double height;

	public DoubleDimension2D(double width, double height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}
}
