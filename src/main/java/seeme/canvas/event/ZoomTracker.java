package seeme.canvas.event;

import java.awt.geom.Point2D;

import seeme.canvas.Canvas;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * A left click zooms in, a shift-click out, keeping the clicked point under the pointer.
 */
class ZoomTracker extends Tracker {

	private static final double FACTOR = 1.25;

	ZoomTracker(Controller controller) {
		super(controller);
	}

	@Override
	public void mouseClicked(IDocMouseEvent e) {
		if (!e.isButton1_Left()) {
			return;
		}
		Canvas canvas = e.getCanvas();
		double oldZoom = canvas.getZoom();
		Point2D.Double center = canvas.getViewCenter();
		double zoom = e.isShiftDown() ? oldZoom / FACTOR : oldZoom * FACTOR;
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		if (ctx != null && ctx.getSeeMeFrame() != null && ctx.getMainView() == canvas) {
			// the frame clamps the zoom and shows it in the zoom toolbar
			ctx.getSeeMeFrame().setZoom(zoom);
		} else {
			canvas.setZoom(zoom);
		}
		zoom = canvas.getZoom();
		Point2D.Double p = e.getPoint();
		canvas.setViewCenter(new Point2D.Double(p.x + (center.x - p.x) * oldZoom / zoom, p.y + (center.y - p.y) * oldZoom / zoom));
	}
}
