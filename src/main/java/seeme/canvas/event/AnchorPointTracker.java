package seeme.canvas.event;

import seeme.model.structure.AnchorPoint;

/**
 * Drags an end of a relation; dropped on an element, the end connects there.
 */
public class AnchorPointTracker extends RelationPointTracker {

	public AnchorPointTracker(Controller controller, Tracker parent, AnchorPoint anchorPoint, IDocMouseEvent e) {
		super(controller, parent, anchorPoint, e);
	}
}
