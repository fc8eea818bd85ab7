package seeme.commons.model;

import seeme.commons.model.event.ModelEvent;

/**
 * Told about every change of a model.
 */
public interface ModelChangeListener {

	void modelChanged(ModelEvent event);
}
