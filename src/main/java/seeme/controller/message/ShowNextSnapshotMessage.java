package seeme.controller.message;

/**
 * Shows the snapshot after the current one.
 */
public class ShowNextSnapshotMessage extends Message {
	private static final long serialVersionUID = -3383815962925733003L;

	@Override
	public boolean execute() {
		return model.getSnapshotManager().showRelative(1);
	}
}
