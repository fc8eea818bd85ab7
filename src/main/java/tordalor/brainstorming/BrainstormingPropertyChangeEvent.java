package tordalor.brainstorming;

import java.util.EventObject;

import tordalor.brainstorming.SeeMeBrainstormingObject.SeeMeObjectProperty;

/**
 * A change of a topic, prompt or card (the source): what changed is the property.
 */
public class BrainstormingPropertyChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final SeeMeObjectProperty property;

	public BrainstormingPropertyChangeEvent(Object source, SeeMeObjectProperty property) {
		super(source);
		this.property = property;
	}

	public SeeMeObjectProperty getProperty() {
		return property;
	}
}
