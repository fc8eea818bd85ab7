/*
 * On a left release, goes through the elements the model reports at the point and creates an
 * entity at the release point on the first relation among them; if there is none, it beeps.
 */
package seeme.canvas.event;

import seeme.controller.message.CreateElementOnRelationMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Relation;

/**
 * Creates an entity on the relation under the released left button.
 */
class EntityOnRelationTracker extends Tracker {

	EntityOnRelationTracker(Controller controller) {
		super(controller);
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		if (!e.isButton1_Left()) {
			return;
		}
		for (Element el : e.getModel().getAllElementOnTarget(e.getX(), e.getY())) {
			if (ElementTypes.isRelation(el)) {
				Controller.process(e.getModel(), new CreateElementOnRelationMessage((Relation) el, e.getX(), e.getY()));
				// Stops at the first relation, so one click makes one entity.
				getController().toolDone();
				return;
			}
		}
		getController().beep("no relation hit.");
	}
}
