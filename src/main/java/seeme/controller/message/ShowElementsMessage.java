/*
 * Message that makes a list of elements visible again. The list is copied at construction. For
 * each element, the element itself is unhidden first, and then its model unhides everything nested
 * inside it.
 */
package seeme.controller.message;

import java.util.ArrayList;
import java.util.List;

import seeme.model.structure.Element;

/**
 * Shows hidden elements again with everything inside them.
 */
public class ShowElementsMessage extends Message {
	private static final long serialVersionUID = -8125700331367939740L;

	private final List<Element> elements;

	public ShowElementsMessage(List<Element> elements) {
		this.elements = new ArrayList<Element>(elements);
		setDescription(getResourceGrabber().getText("showElement"));
	}

	@Override
	public boolean execute() {
		for (Element e : elements) {
			e.setHidden(false);
			e.getModel().unhideAllSubelements(e);
		}
		return true;
	}
}
