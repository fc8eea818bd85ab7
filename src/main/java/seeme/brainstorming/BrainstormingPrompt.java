package seeme.brainstorming;

import java.util.UUID;

/**
 * A prompt that leads the participants' ideas on a topic; it gets a fresh id when made.
 */
public class BrainstormingPrompt {

	private String id = UUID.randomUUID().toString();
	private String text;
	/** The id of the topic. */
	private String topic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}
}
