/*
 * Turns each drag step from DragTracker into a message that shifts one divider segment by the
 * delta. DragTracker takes the start from the press, snaps to the grid, records the undo step and
 * restores the parent tracker.
 */
package seeme.canvas.event;

import seeme.controller.message.MoveDividerSegmentMessage;
import seeme.model.structure.DividerSegment;

/**
 * Moves one segment of a divider by dragging.
 */
public class DividerSegmentMoveTracker extends DragTracker {

	private final DividerSegment segment;

	public DividerSegmentMoveTracker(Controller controller, Tracker parent, DividerSegment segment, IDocMouseEvent e) {
		super(controller, parent, e);
		this.segment = segment;
	}

	@Override
	void drag(IDocMouseEvent e, double dx, double dy) {
		if (segment != null) {
			e.getModel().getMessageController().process(new MoveDividerSegmentMessage(segment, dx, dy));
		}
	}
}
