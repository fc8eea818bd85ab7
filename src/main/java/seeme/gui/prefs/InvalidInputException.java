package seeme.gui.prefs;

/**
 * The input of a preference panel cannot be stored.
 */
public class InvalidInputException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidInputException(String message) {
		super(message);
	}
}
