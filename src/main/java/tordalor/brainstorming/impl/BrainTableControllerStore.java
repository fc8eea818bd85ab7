package tordalor.brainstorming.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import seeme.gui.SeeMeModel;
import seeme.model.structure.Element;

import tordalor.brainstorming.IBrainTableController;
import tordalor.brainstorming.SeeMeBrainstormingObject;

/**
 * The brain table controllers by topic id. The lists it gives are copies, so callers may remove
 * controllers while they go through them.
 */
public class BrainTableControllerStore {

	private final Map<String, IBrainTableController> controllers = new LinkedHashMap<String, IBrainTableController>();

	public void add(String topicId, IBrainTableController controller) {
		controllers.put(topicId, controller);
	}

	/** Null when unknown. */
	public IBrainTableController get(String topicId) {
		return controllers.get(topicId);
	}

	/** The removed controller; null when unknown. */
	public IBrainTableController remove(String topicId) {
		return controllers.remove(topicId);
	}

	public List<IBrainTableController> all() {
		return new ArrayList<IBrainTableController>(controllers.values());
	}

	public List<IBrainTableController> all(SeeMeModel model) {
		List<IBrainTableController> result = new ArrayList<IBrainTableController>();
		for (IBrainTableController controller : controllers.values()) {
			if (controller.belongsToModel(model)) {
				result.add(controller);
			}
		}
		return result;
	}

	/** The table on the element; null when it has none. */
	public IBrainTableController findByElement(Element element) {
		for (IBrainTableController controller : controllers.values()) {
			if (element.getUUID().equals(controller.getTopic().getProperty(SeeMeBrainstormingObject.ELEMENT_UUID))) {
				return controller;
			}
		}
		return null;
	}
}
