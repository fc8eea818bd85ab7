/*
 * When a topic's Selected property turns true, every other topic of the session is set unselected.
 * The listener attaches itself to each topic as the session reports it added and detaches on
 * removal, so only topics currently in the session are watched.
 */
package tordalor.brainstorming.impl;

import tordalor.brainstorming.BrainstormingPropertyChangeEvent;
import tordalor.brainstorming.BrainstormingPropertyChangeListener;
import tordalor.brainstorming.SeeMeBrainstormingGUISession;
import tordalor.brainstorming.SeeMeBrainstormingGUITopic;
import tordalor.brainstorming.SeeMeBrainstormingObject.SeeMeObjectProperty;
import tordalor.brainstorming.SeeMeBrainstormingSession.SessionObserver;
import tordalor.brainstorming.SeeMeBrainstormingTopic;

/**
 * Deselects the other topics of the session when one is selected.
 */
public class EnsureOnlyOneSelectedTopicListener implements SessionObserver, BrainstormingPropertyChangeListener {

	private final SeeMeBrainstormingGUISession session;

	public EnsureOnlyOneSelectedTopicListener(SeeMeBrainstormingGUISession session) {
		this.session = session;
	}

	public void onTopicAdded(SeeMeBrainstormingTopic topic) {
		topic.addPropertyChangeListener(this);
	}

	public void onTopicRemoved(SeeMeBrainstormingTopic topic) {
		topic.removePropertyChangeListener(this);
	}

	public void onPropertyChanged(BrainstormingPropertyChangeEvent event) {
		// Only a change that leaves its topic selected goes on; any events raised by the
		// setSelected(false) calls below end here, because those topics are then unselected.
		if (event.getProperty() != SeeMeObjectProperty.Selected || !((SeeMeBrainstormingTopic) event.getSource()).isSelected()) {
			return;
		}
		for (SeeMeBrainstormingGUITopic topic : session.getTopics()) {
			// Identity comparison skips the source itself, so the newly selected topic keeps its
			// selection.
			if (topic != event.getSource()) {
				topic.setSelected(false);
			}
		}
	}
}
