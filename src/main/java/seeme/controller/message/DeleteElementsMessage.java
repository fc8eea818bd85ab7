/*
 * Message that removes elements through each element's own model and removes dividers from the
 * message's model. Both lists are copied at construction, so later changes by the caller do not
 * change what gets deleted.
 */
package seeme.controller.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seeme.model.structure.Divider;
import seeme.model.structure.Element;

/**
 * Deletes elements with everything in them, and dividers; relations lose with an end their whole
 * line.
 */
public class DeleteElementsMessage extends Message {
	private static final long serialVersionUID = 4431911101640580612L;

	private final List<Element> elements;
	private final List<Divider> dividers;

	public DeleteElementsMessage(List<Element> elements) {
		// Deletes elements only; no dividers are removed.
		this(elements, Collections.<Divider> emptyList());
	}

	public DeleteElementsMessage(List<Element> elements, List<Divider> dividers) {
		this.elements = new ArrayList<Element>(elements);
		this.dividers = new ArrayList<Divider>(dividers);
		setDescription(getResourceGrabber().getText("deleteEl"));
	}

	@Override
	public boolean execute() {
		for (Element e : elements) {
			// Elements without a model are skipped instead of failing.
			if (e.getModel() != null) {
				e.getModel().deleteElement(e);
			}
		}
		// Divider removal uses the model field; skipping it for an empty list lets an
		// elements-only delete run without a model set.
		if (!dividers.isEmpty()) {
			model.getDividers().removeAll(dividers);
		}
		return true;
	}
}
