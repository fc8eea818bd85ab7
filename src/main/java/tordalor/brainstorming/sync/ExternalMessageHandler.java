package tordalor.brainstorming.sync;

import seeme.brainstorming.BrainstormingCard;

/**
 * Takes what the participants send in through a sync service.
 */
public interface ExternalMessageHandler {

	/** A participant's card; its topic is the id of the topic it belongs to. */
	void cardReceived(BrainstormingCard card);

	/** A participant's prompt for the topic of that id. */
	void promptReceived(String topicId, String text);
}
