/*
 * An editor brainstorming card backed by its stored card data.
 */
package tordalor.brainstorming;

import seeme.brainstorming.BrainstormingCard;

public interface SeeMeBrainstormingCard extends SeeMeBrainstormingObject {

	BrainstormingCard getData();
}
