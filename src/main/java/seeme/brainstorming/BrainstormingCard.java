package seeme.brainstorming;

import java.util.UUID;

/**
 * A participant's idea on a topic; it gets a fresh id when made.
 */
public class BrainstormingCard {

	private String id = UUID.randomUUID().toString();
	/** The id of the topic. */
	private String topic;
	private String text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
