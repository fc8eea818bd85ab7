/*
 * Event with a fixed reference to the changed model; SnapshotEvent extends it.
 */
package seeme.commons.model.event;

import seeme.model.structure.Model;

/**
 * A model has changed.
 */
public class ModelEvent {

	private final Model model;

	public ModelEvent(Model model) {
		this.model = model;
	}

	public Model getModel() {
		return model;
	}
}
