/*
 * Message that shifts one divider segment by the dx, dy offset fixed at construction; the
 * neighbouring segments are left to the segment's own move, and execute returns true whatever it
 * does.
 */
package seeme.controller.message;

import seeme.model.structure.DividerSegment;

/**
 * Moves one segment of a divider; its neighbours stretch.
 */
public class MoveDividerSegmentMessage extends Message {
	private static final long serialVersionUID = -8473785716245745417L;

	private final DividerSegment segment;
	private final double dx;
	private final double dy;

	public MoveDividerSegmentMessage(DividerSegment segment, double dx, double dy) {
		this.segment = segment;
		this.dx = dx;
		this.dy = dy;
		setDescription(getResourceGrabber().getText("moveDivider"));
	}

	@Override
	public boolean execute() {
		segment.move(dx, dy);
		return true;
	}
}
