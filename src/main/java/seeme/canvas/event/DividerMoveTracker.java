/*
 * Turns each drag step that DragTracker passes in into a message that shifts every listed divider
 * by the delta; DragTracker handles the undo step and the return to the parent tracker.
 */
package seeme.canvas.event;

import java.util.ArrayList;
import java.util.List;

import seeme.controller.message.MoveDividersMessage;
import seeme.model.structure.Divider;

/**
 * Moves whole dividers by dragging.
 */
public class DividerMoveTracker extends DragTracker {

	private final List<Divider> dividers;

	public DividerMoveTracker(Controller controller, Tracker parent, List<Divider> dividers, IDocMouseEvent e) {
		super(controller, parent, e);
		// The copy keeps the set being moved fixed for the whole drag.
		this.dividers = new ArrayList<Divider>(dividers);
	}

	@Override
	void drag(IDocMouseEvent e, double dx, double dy) {
		if (!dividers.isEmpty()) {
			e.getModel().getMessageController().process(new MoveDividersMessage(dividers, dx, dy));
		}
	}
}
