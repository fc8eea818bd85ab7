/*
 * Message that shifts several dividers by one shared offset. The list is copied at construction,
 * so later changes to the caller's list do not change which dividers execute moves.
 */
package seeme.controller.message;

import java.util.ArrayList;
import java.util.List;

import seeme.model.structure.Divider;

/**
 * Moves whole dividers.
 */
public class MoveDividersMessage extends Message {
	private static final long serialVersionUID = 2239512563614416306L;

	private final List<Divider> dividers;
	private final double dx;
	private final double dy;

	public MoveDividersMessage(List<Divider> dividers, double dx, double dy) {
		this.dividers = new ArrayList<Divider>(dividers);
		this.dx = dx;
		this.dy = dy;
		setDescription(getResourceGrabber().getText("moveDivider"));
	}

	@Override
	public boolean execute() {
		for (Divider d : dividers) {
			d.move(dx, dy);
		}
		return true;
	}
}
