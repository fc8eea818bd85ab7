package tordalor.brainstorming.builder;

/**
 * A brain table controller cannot be built from what was given.
 */
public class BuilderException extends Exception {

	private static final long serialVersionUID = 1L;

	public BuilderException(String message) {
		super(message);
	}
}
