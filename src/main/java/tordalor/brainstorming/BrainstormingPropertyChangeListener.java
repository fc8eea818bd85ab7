package tordalor.brainstorming;

/**
 * Told when a topic, prompt or card changes.
 */
public interface BrainstormingPropertyChangeListener {

	void onPropertyChanged(BrainstormingPropertyChangeEvent event);
}
