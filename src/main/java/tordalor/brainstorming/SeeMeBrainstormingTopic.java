/*
 * A session topic, whose data is narrowed to BrainstormingTopic, with a selection flag and the
 * prompts that belong to it.
 */
package tordalor.brainstorming;

import java.util.Collection;

import seeme.brainstorming.BrainstormingTopic;

public interface SeeMeBrainstormingTopic extends SeeMeBrainstormingObject {

	BrainstormingTopic getData();

	boolean isSelected();

	/** Fires Selected when the selection changes. */
	void setSelected(boolean selected);

	Collection<? extends SeeMeBrainstormingPrompt> getPrompts();
}
