package seeme.canvas.event;

import seeme.model.structure.Element;
import seeme.model.structure.Model;

/**
 * Replay mode: a left press selects the element under the pointer (or clears the selection); the
 * model is not edited.
 */
class ReplayTracker extends Tracker {

	ReplayTracker(Controller controller) {
		super(controller);
	}

	@Override
	public void mousePressed(IDocMouseEvent e) {
		if (!e.isButton1_Left()) {
			return;
		}
		Model model = e.getModel();
		Element hit = Controller.elementAt(e);
		if (hit == null) {
			model.deselectElements();
		} else {
			model.setSelectedElement(hit);
		}
		model.repaint();
	}
}
