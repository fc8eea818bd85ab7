package seeme.plugin;

/**
 * A plug-in could not be started, stopped or found.
 */
public class PlugInException extends Exception {
	private static final long serialVersionUID = 1L;

	public PlugInException(String message) {
		super(message);
	}

	public PlugInException(String message, Throwable cause) {
		super(message, cause);
	}
}
