package seeme.commons.model.event;

import seeme.model.structure.Model;

/**
 * The snapshots of a model or the current snapshot have changed.
 */
public class SnapshotEvent extends ModelEvent {

	public SnapshotEvent(Model model) {
		super(model);
	}
}
