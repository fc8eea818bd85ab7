/*
 * Wraps a stored brainstorming card as an editor card. The base class holds its properties and
 * change listeners, and the card data gives its id.
 */
package tordalor.brainstorming;

import java.util.Map;

import seeme.brainstorming.BrainstormingCard;

public class SeeMeBrainstormingGUICard extends SeeMeBrainstormingGUIObject implements SeeMeBrainstormingCard {

	private final BrainstormingCard data;

	public SeeMeBrainstormingGUICard(BrainstormingCard data, Map<String, String> properties) {
		super(properties);
		this.data = data;
	}

	/**
	 * Read from the data on each call, so it follows any change to the card's id.
	 */
	public String getObjectId() {
		return data.getId();
	}

	public BrainstormingCard getData() {
		return data;
	}
}
