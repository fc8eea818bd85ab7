package seeme.canvas.event;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Dragging moves the visible part of the canvas.
 */
class PanTracker extends Tracker {

	/** The last pointer position on the screen; screen pixels do not move with the view. */
	private Point last;

	PanTracker(Controller controller) {
		super(controller);
	}

	@Override
	public void mousePressed(IDocMouseEvent e) {
		last = e.getMouseEvent().getLocationOnScreen();
	}

	@Override
	public void mouseDragged(IDocMouseEvent e) {
		Point now = e.getMouseEvent().getLocationOnScreen();
		if (last != null) {
			double zoom = e.getCanvas().getZoom();
			e.getCanvas().moveViewCenter(new Point2D.Double((last.x - now.x) / zoom, (last.y - now.y) / zoom));
		}
		last = now;
		getController().setCanvasCursor(10);
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		last = null;
	}
}
