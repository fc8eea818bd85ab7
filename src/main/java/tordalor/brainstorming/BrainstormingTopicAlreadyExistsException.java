package tordalor.brainstorming;

/**
 * The element already has a brain table.
 */
public class BrainstormingTopicAlreadyExistsException extends Exception {

	private static final long serialVersionUID = 1L;
}
