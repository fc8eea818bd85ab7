package seeme.canvas.event;

import java.util.ArrayList;
import java.util.List;

import seeme.controller.message.DeleteElementsMessage;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;

/**
 * Keyboard edits of the canvas.
 */
public class KeyTracker {

	private KeyTracker() {
	}

	/**
	 * Deletes the selected elements (not the canvas connector) and the selected dividers as one
	 * undoable step.
	 */
	public static void deleteCurrentSelection(Model model) {
		if (model == null) {
			return;
		}
		List<Element> elements = new ArrayList<Element>();
		for (Element el : model.getAllSelectedElements()) {
			if (!ElementTypes.isCanvasConnector(el)) {
				elements.add(el);
			}
		}
		List<Divider> dividers = model.getSelectedDividers();
		if (elements.isEmpty() && dividers.isEmpty()) {
			return;
		}
		model.deselectElements(false);
		Controller.process(model, new DeleteElementsMessage(elements, dividers));
	}
}
