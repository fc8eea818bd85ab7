package seeme.controller.message;

/**
 * Sent when a drag ends; it changes nothing itself.
 */
public class DragEndMessage extends Message {
	private static final long serialVersionUID = 5170564815659962826L;

	public DragEndMessage() {
		setShallBeRecorded(false);
	}

	@Override
	public boolean execute() {
		return true;
	}
}
