package tordalor.brainstorming;

import seeme.brainstorming.BrainstormingSession;

/**
 * The editor's brainstorming session, with the observers of its topics and updates.
 */
public interface SeeMeBrainstormingSession {

	interface SessionObserver {
		void onTopicAdded(SeeMeBrainstormingTopic topic);

		void onTopicRemoved(SeeMeBrainstormingTopic topic);

		/** The session data was updated (phase, reviewed card). */
		default void onSessionUpdated(BrainstormingSession data) {
		}
	}

	/** Adds the observer and tells it of the topics the session already has. */
	void registerSessionObserver(SessionObserver observer);

	void unregisterSessionObserver(SessionObserver observer);
}
