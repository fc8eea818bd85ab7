package seeme.canvas.event;

import seeme.controller.message.HideElementMessage;
import seeme.model.structure.Element;

/**
 * Hides the element clicked with the left button (presentation mode).
 */
class HideTracker extends Tracker {

	HideTracker(Controller controller) {
		super(controller);
	}

	@Override
	public void mouseClicked(IDocMouseEvent e) {
		if (!e.isButton1_Left()) {
			return;
		}
		Element hit = Controller.elementAt(e);
		if (hit != null) {
			Controller.process(e.getModel(), new HideElementMessage(hit));
		}
	}
}
