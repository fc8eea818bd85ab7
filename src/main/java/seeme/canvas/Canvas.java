package seeme.canvas;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import seeme.canvas.tools.Transformation;

/**
 * A zoomable drawing surface inside its own scroll pane. Document point (x, y) is shown at view
 * pixel (x * zoom, y * zoom); the scroll pane's viewport does the scrolling.
 */
public class Canvas extends JComponent {

	private static final long serialVersionUID = 1L;

	private final Transformation transformation = new Transformation();

	private final JScrollPane scrollPane;

	/** The farthest document corner the view centre was moved to; the canvas grows to reach it. */
	private final Point2D.Double reach = new Point2D.Double();

	public Canvas() {
		scrollPane = new JScrollPane(this);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public Transformation getTransformation() {
		return transformation;
	}

	public double getZoom() {
		return transformation.getZoom();
	}

	/** Sets the zoom and keeps the document point at the centre of the visible area. */
	public void setZoom(double zoom) {
		if (zoom <= 0) {
			return;
		}
		Point2D.Double center = getViewCenter();
		// A canvas that fits into the viewport is shown whole: keep its top-left corner rather than
		// the empty middle of the viewport, which would grow the canvas far beyond the model.
		Dimension ext = scrollPane.getViewport().getExtentSize();
		if (getWidth() <= ext.width) {
			center.x = ext.width / 2.0 / zoom;
		}
		if (getHeight() <= ext.height) {
			center.y = ext.height / 2.0 / zoom;
		}
		transformation.setZoom(zoom);
		// What the earlier zoom's view reached is no measure at this zoom.
		reach.setLocation(0, 0);
		setViewCenter(center);
		repaint();
	}

	/** The centre of the visible area in document units. */
	public Point2D.Double getViewCenter() {
		Rectangle vr = getVisibleRect();
		return new Point2D.Double(transformation.toDocument(vr.getCenterX()), transformation.toDocument(vr.getCenterY()));
	}

	/** Scrolls so that the document point is at the centre of the visible area, as far as it can. */
	public void setViewCenter(Point2D.Double center) {
		if (center == null) {
			return;
		}
		Dimension ext = scrollPane.getViewport().getExtentSize();
		double zoom = getZoom();
		reach.x = Math.max(reach.x, center.x + ext.width / 2.0 / zoom);
		reach.y = Math.max(reach.y, center.y + ext.height / 2.0 / zoom);
		Dimension size = getPreferredSize();
		setSize(size);
		int x = (int) Math.round(center.x * zoom - ext.width / 2.0);
		int y = (int) Math.round(center.y * zoom - ext.height / 2.0);
		x = Math.max(0, Math.min(x, size.width - ext.width));
		y = Math.max(0, Math.min(y, size.height - ext.height));
		JViewport vp = scrollPane.getViewport();
		vp.setViewPosition(new Point(Math.max(0, x), Math.max(0, y)));
		revalidate();
		repaint();
	}

	/** Moves the view centre by the vector, in document units. */
	public void moveViewCenter(Point2D.Double vector) {
		Point2D.Double c = getViewCenter();
		setViewCenter(new Point2D.Double(c.x + vector.x, c.y + vector.y));
	}

	public boolean supportsAutoScroll() {
		return true;
	}

	/** Large enough for every place the view centre was moved to, and at least the viewport. */
	@Override
	public Dimension getPreferredSize() {
		// null while the scroll pane is being built around this canvas
		Dimension ext = scrollPane != null ? scrollPane.getViewport().getExtentSize() : new Dimension();
		return new Dimension(Math.max(ext.width, (int) Math.ceil(reach.x * getZoom())), Math.max(ext.height, (int) Math.ceil(reach.y * getZoom())));
	}
}
