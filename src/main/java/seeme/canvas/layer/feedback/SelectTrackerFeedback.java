/*
 * Start, setSecondCorner and stop run in that order: start fixes the anchor and adds this
 * component to the shared feedback layer, each drag reshapes the inherited rectangle, and stop
 * removes it again; every step repaints the main view when a context and view exist.
 */
package seeme.canvas.layer.feedback;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * The rubber band: a rectangle in document units from the start point to the second corner, shown
 * on the feedback layer between {@link #start} and {@link #stop}.
 */
public class SelectTrackerFeedback extends LayerComponent {

	private static final long serialVersionUID = 1L;

	private static final Color FILL = new Color(100, 140, 220, 40);
	private static final Color LINE = new Color(60, 90, 170);

	/**
	 * The fixed corner, kept apart from the rectangle because x and y move whenever the pointer
	 * goes above or left of it.
	 */
	private Point2D.Double anchor;

	public SelectTrackerFeedback() {
	}

	public void start(Point2D.Double p) {
		anchor = new Point2D.Double(p.x, p.y);
		setRect(p.x, p.y, 0, 0);
		FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(this);
		repaintView();
	}

	public void setSecondCorner(Point2D.Double p) {
		if (anchor == null) {
			anchor = new Point2D.Double(x, y);
		}
		// Normalized so width and height are never negative: anchor (10,20) and pointer (4,30)
		// give x 4, y 20, width 6, height 10.
		setRect(Math.min(anchor.x, p.x), Math.min(anchor.y, p.y), Math.abs(p.x - anchor.x), Math.abs(p.y - anchor.y));
		repaintView();
	}

	public void stop() {
		FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(this);
		repaintView();
	}

	@Override
	public void paint(Graphics2D g, Transformation trans) {
		// The rectangle is in document units and is only scaled by the zoom; at zoom 2 a width of
		// 6 paints as 12 pixels.
		Rectangle2D.Double r = new Rectangle2D.Double(trans.toView(x), trans.toView(y), trans.toView(width), trans.toView(height));
		g.setColor(FILL);
		g.fill(r);
		g.setColor(LINE);
		g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 3f }, 0f));
		g.draw(r);
	}

	private static void repaintView() {
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		if (ctx != null && ctx.getMainView() != null) {
			ctx.getMainView().repaint();
		}
	}
}
