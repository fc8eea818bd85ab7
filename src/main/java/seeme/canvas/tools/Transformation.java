package seeme.canvas.tools;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Converts between document (model) coordinates and view pixels. It is a pure scale by the zoom
 * factor; scrolling is left to the Swing viewport.
 */
public class Transformation {

	private double zoom = 1.0;

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	public double toView(double d) {
		return d * zoom;
	}

	public double toViewX(double x) {
		return toView(x);
	}

	public Point2D.Double toView(Point2D p) {
		return new Point2D.Double(p.getX() * zoom, p.getY() * zoom);
	}

	/**
	 * Scales a shape about the origin; the result is always a GeneralPath.
	 */
	public Shape toView(Shape s) {
		GeneralPath gp = new GeneralPath(s);
		gp.transform(AffineTransform.getScaleInstance(zoom, zoom));
		return gp;
	}

	public Rectangle toView(Rectangle2D r) {
		return toView2D(r).getBounds();
	}

	public Shape toView2D(Rectangle2D r) {
		return new Rectangle2D.Double(r.getX() * zoom, r.getY() * zoom, r.getWidth() * zoom, r.getHeight() * zoom);
	}

	public double toDocument(double d) {
		return d / zoom;
	}

	public Point2D.Double toDocument(Point2D.Double p) {
		return new Point2D.Double(p.x / zoom, p.y / zoom);
	}

	public Rectangle2D toDocument(Rectangle2D r) {
		return new Rectangle2D.Double(r.getX() / zoom, r.getY() / zoom, r.getWidth() / zoom, r.getHeight() / zoom);
	}
}
