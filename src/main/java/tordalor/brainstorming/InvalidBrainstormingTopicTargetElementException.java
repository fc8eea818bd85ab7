package tordalor.brainstorming;

/**
 * A brain table cannot be put on the element.
 */
public class InvalidBrainstormingTopicTargetElementException extends Exception {

	private static final long serialVersionUID = 1L;
}
