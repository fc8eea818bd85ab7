package seeme.canvas.event;

import seeme.controller.message.SetPositionsMessage;
import seeme.model.structure.Model;
import seeme.model.structure.RelationPoint;

/**
 * Drags one point of a relation; the release sets its final position with a SetPositionsMessage,
 * which also embeds the point into the element under it.
 */
abstract class RelationPointTracker extends DragTracker {

	private final RelationPoint point;

	RelationPointTracker(Controller controller, Tracker parent, RelationPoint point, IDocMouseEvent e) {
		super(controller, parent, e);
		this.point = point;
	}

	@Override
	void drag(IDocMouseEvent e, double dx, double dy) {
		point.setPosition(point.getX() + dx, point.getY() + dy);
	}

	@Override
	void drop(Model model) {
		model.getMessageController().process(new SetPositionsMessage(point, point.getX(), point.getY(), false));
	}
}
