package seeme.controller.message;

import java.util.ArrayList;
import java.util.List;

import seeme.model.structure.Element;

/**
 * Deletes elements with everything in them; relations lose with an end their whole line.
 */
public class DeleteElementsMessage extends Message {
	private static final long serialVersionUID = 4431911101640580612L;

	private final List<Element> elements;

	public DeleteElementsMessage(List<Element> elements) {
		this.elements = new ArrayList<Element>(elements);
		setDescription(getResourceGrabber().getText("deleteEl"));
	}

	@Override
	public boolean execute() {
		for (Element e : elements) {
			if (e.getModel() != null) {
				e.getModel().deleteElement(e);
			}
		}
		return true;
	}
}
