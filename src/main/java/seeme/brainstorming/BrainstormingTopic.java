package seeme.brainstorming;

import java.util.UUID;

/**
 * A topic of a brainstorming session; it gets a fresh id when made.
 */
public class BrainstormingTopic {

	/** Whether participants may still add cards to the topic. */
	public enum TopicState {
		OPEN, CLOSED
	}

	private String id = UUID.randomUUID().toString();
	private String name;
	private TopicState state = TopicState.OPEN;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Never null. */
	public TopicState getState() {
		return state;
	}

	public void setState(TopicState state) {
		if (state != null) {
			this.state = state;
		}
	}
}
