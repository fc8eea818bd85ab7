/*
 * Snaps a left release to the grid, sends a creation message for this tracker's type through
 * Controller.process, which also records an undo step, selects the created element if one comes
 * back, then ends the tool.
 */
package seeme.canvas.event;

import java.awt.geom.Point2D;

import seeme.controller.message.CreateBasicElementMessage;
import seeme.model.structure.Element;
import seeme.model.structure.Model;

/**
 * Creates a basic element or basic modifier of one type where the left button is released.
 */
class CreateElementTracker extends Tracker {

	private final String type;

	CreateElementTracker(Controller controller, String type) {
		super(controller);
		this.type = type;
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		if (!e.isButton1_Left()) {
			return;
		}
		Model model = e.getModel();
		// With the grid on at size 10, a release at 37,52 gives 40,50.
		Point2D.Double p = getGridController().griddifyPoint(e.getPoint());
		CreateBasicElementMessage msg = new CreateBasicElementMessage(type, p.x, p.y);
		Controller.process(model, msg);
		if (msg.getCreatedElement() instanceof Element) {
			model.setSelectedElement((Element) msg.getCreatedElement());
			model.repaint();
		}
		getController().toolDone();
	}
}
