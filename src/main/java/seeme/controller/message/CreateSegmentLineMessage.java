package seeme.controller.message;

import seeme.model.structure.Element;

/**
 * Adds a horizontal segment line to an element, at a distance from its top.
 */
public class CreateSegmentLineMessage extends Message {
	private static final long serialVersionUID = 1265410520493012101L;

	private final Element parent;
	private final double distance;

	public CreateSegmentLineMessage(Element parent, double distance) {
		this.parent = parent;
		this.distance = distance;
		setDescription(getResourceGrabber().getText("newSegmentLine"));
	}

	@Override
	public boolean execute() {
		parent.getSegmentLines().add(Double.valueOf(distance));
		return true;
	}
}
