/*
 * Batch form of HideElementMessage: it calls that class's static hide helper for each element,
 * then deselects each element that still has a model.
 */
package seeme.controller.message;

import java.util.ArrayList;
import java.util.List;

import seeme.model.structure.Element;

/**
 * Hides elements with their texts and, with the flag, the relations ending in them.
 */
public class HideElementsMessage extends Message {
	private static final long serialVersionUID = 6617104574958004227L;

	private final List<Element> elements;
	private final boolean withRelations;

	public HideElementsMessage(List<Element> elements, boolean withRelations) {
		// Copied, so the caller may change its list after construction.
		this.elements = new ArrayList<Element>(elements);
		this.withRelations = withRelations;
		setDescription(getResourceGrabber().getText("hideElement"));
	}

	@Override
	public boolean execute() {
		for (Element e : elements) {
			HideElementMessage.hide(e, withRelations);
			// Deselecting each hidden element keeps it out of the selection.
			if (e.getModel() != null) {
				e.getModel().deselectElement(e);
			}
		}
		return true;
	}
}
