/*
 * Wraps a stored brainstorming prompt as an editor prompt. The base class holds its properties and
 * change listeners, and the prompt data gives its id.
 */
package tordalor.brainstorming;

import java.util.Map;

import seeme.brainstorming.BrainstormingPrompt;

public class SeeMeBrainstormingGUIPrompt extends SeeMeBrainstormingGUIObject implements SeeMeBrainstormingPrompt {

	private final BrainstormingPrompt data;

	/**
	 * The base class copies the given properties into its own map, so null gives none.
	 */
	public SeeMeBrainstormingGUIPrompt(BrainstormingPrompt data, Map<String, String> properties) {
		super(properties);
		this.data = data;
	}

	public String getObjectId() {
		return data.getId();
	}

	public BrainstormingPrompt getData() {
		return data;
	}
}
