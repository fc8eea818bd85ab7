package tordalor.brainstorming;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of the editor's topics, prompts and cards: the properties and the change listeners.
 */
public abstract class SeeMeBrainstormingGUIObject implements SeeMeBrainstormingObject {

	private final Map<String, String> properties = new LinkedHashMap<String, String>();
	/** A set: a listener added twice is told once. */
	private final Set<BrainstormingPropertyChangeListener> listeners = new CopyOnWriteArraySet<BrainstormingPropertyChangeListener>();

	/**
	 * @param properties the properties to start with; may be null
	 */
	protected SeeMeBrainstormingGUIObject(Map<String, String> properties) {
		if (properties != null) {
			this.properties.putAll(properties);
		}
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
		fire(SeeMeObjectProperty.Properties);
	}

	public Map<String, String> getProperties() {
		return Collections.unmodifiableMap(properties);
	}

	public void addPropertyChangeListener(BrainstormingPropertyChangeListener listener) {
		listeners.add(listener);
	}

	public void removePropertyChangeListener(BrainstormingPropertyChangeListener listener) {
		listeners.remove(listener);
	}

	protected void fire(SeeMeObjectProperty property) {
		BrainstormingPropertyChangeEvent event = new BrainstormingPropertyChangeEvent(this, property);
		for (BrainstormingPropertyChangeListener listener : listeners) {
			listener.onPropertyChanged(event);
		}
	}

	public <T> T as(Class<T> type) {
		return type.cast(this);
	}
}
