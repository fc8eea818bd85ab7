package tordalor.brainstorming;

import java.util.Map;

/**
 * A topic, prompt or card of the editor's session: its data plus named string properties that are
 * saved with the model.
 */
public interface SeeMeBrainstormingObject {

	/** Property of a card or topic: the UUID of its element. */
	String ELEMENT_UUID = "seeme.brainstorming.Element.UUID";
	/** Property of a topic: the bounds of its free brain table (see JSONUtils). */
	String BRAIN_TABLE_BOUNDS = "seeme.brainstorming.BrainTable.bounds";

	/** What changed on an object. */
	enum SeeMeObjectProperty {
		Selected, Data, Prompts, Cards, Properties
	}

	/** The id of the data. */
	String getObjectId();

	Object getData();

	String getProperty(String name);

	void setProperty(String name, String value);

	/** All properties, unmodifiable. */
	Map<String, String> getProperties();

	void addPropertyChangeListener(BrainstormingPropertyChangeListener listener);

	void removePropertyChangeListener(BrainstormingPropertyChangeListener listener);

	<T> T as(Class<T> type);
}
