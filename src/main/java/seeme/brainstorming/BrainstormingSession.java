package seeme.brainstorming;

/**
 * The data of a brainstorming session as the participants see it: its name, its phase and the
 * card the moderator asks comments on.
 */
public class BrainstormingSession {

	/** The phases of a session. */
	public enum SessionState {
		NOT_STARTED, ACTIVE, FINISHED
	}

	private String name;
	private SessionState state = SessionState.NOT_STARTED;
	private String reviewedCardId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SessionState getState() {
		return state;
	}

	public void setState(SessionState state) {
		this.state = state;
	}

	public String getReviewedCardId() {
		return reviewedCardId;
	}

	public void setReviewedCardId(String reviewedCardId) {
		this.reviewedCardId = reviewedCardId;
	}
}
