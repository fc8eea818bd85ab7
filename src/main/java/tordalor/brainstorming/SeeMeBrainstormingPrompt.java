/*
 * A prompt of the session, whose data is narrowed to BrainstormingPrompt.
 */
package tordalor.brainstorming;

import seeme.brainstorming.BrainstormingPrompt;

public interface SeeMeBrainstormingPrompt extends SeeMeBrainstormingObject {

	BrainstormingPrompt getData();
}
