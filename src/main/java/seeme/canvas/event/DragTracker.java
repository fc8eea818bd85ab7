package seeme.canvas.event;

import java.awt.geom.Point2D;

import seeme.model.structure.Model;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Base of the trackers that change something while the mouse is dragged, starting at the press:
 * each drag step passes the (griddified) mouse delta in document units to {@link #drag}; the
 * release ends with {@link #drop}, one undo step, and the parent tracker becomes current again.
 */
abstract class DragTracker extends Tracker {

	private final Tracker parent;
	private Point2D.Double last;
	private boolean changed = false;

	DragTracker(Controller controller, Tracker parent, IDocMouseEvent e) {
		super(controller);
		this.parent = parent;
		if (e != null) {
			// from the press, so that the move made before the drag tracker took over counts too
			Point2D.Double start = controller.pressPoint != null ? controller.pressPoint : e.getPoint();
			last = getGridController().griddifyPoint(start);
		}
	}

	/** One drag step by dx, dy (document units, not both 0). */
	abstract void drag(IDocMouseEvent e, double dx, double dy);

	/** The final message of a drag that changed something; runs before the undo step. */
	void drop(Model model) {
	}

	/** Marks a change made outside {@link #mouseDragged} (key moves). */
	void setChanged() {
		changed = true;
	}

	@Override
	public void mouseDragged(IDocMouseEvent e) {
		Point2D.Double p = getGridController().griddifyPoint(e.getPoint());
		if (last == null) {
			last = p;
		}
		double dx = p.x - last.x;
		double dy = p.y - last.y;
		last = p;
		if (dx != 0 || dy != 0) {
			drag(e, dx, dy);
			changed = true;
		}
		autoScroll(e);
		e.getModel().repaint();
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		finish(e.getModel());
	}

	/** Records the change (if any) and returns to the parent tracker. */
	void finish(Model model) {
		if (changed && model != null) {
			drop(model);
			SeeMeContext ctx = SeeMeContextFactory.getContext();
			if (ctx != null && ctx.getUndoRedoManager() != null) {
				ctx.getUndoRedoManager().createUndoStep(model);
			}
			model.repaint();
		}
		changed = false;
		getController().setCurrentTracker(parent);
		getController().setCanvasCursor(0);
	}
}
