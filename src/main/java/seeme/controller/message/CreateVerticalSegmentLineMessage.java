package seeme.controller.message;

import seeme.model.structure.Element;

/**
 * Adds a vertical segment line to an element, at a distance from its left.
 */
public class CreateVerticalSegmentLineMessage extends Message {
	private static final long serialVersionUID = 8864400127590470813L;

	private final Element parent;
	private final double distance;

	public CreateVerticalSegmentLineMessage(Element parent, double distance) {
		this.parent = parent;
		this.distance = distance;
		setDescription(getResourceGrabber().getText("newSegmentLine"));
	}

	@Override
	public boolean execute() {
		parent.getVerticalSegmentLines().add(Double.valueOf(distance));
		return true;
	}
}
