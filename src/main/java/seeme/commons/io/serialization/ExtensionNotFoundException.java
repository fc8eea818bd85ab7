package seeme.commons.io.serialization;

/**
 * Thrown when a model needs a plug-in extension that is not available.
 */
public class ExtensionNotFoundException extends Exception {
	private static final long serialVersionUID = -2375016480375431876L;

	public ExtensionNotFoundException(String message, String extensionId) {
		super(message + " (" + extensionId + ")");
	}
}
