package seeme.controller.message;

/**
 * Shows the snapshot before the current one.
 */
public class ShowPreviousSnapshotMessage extends Message {
	private static final long serialVersionUID = 5239064802393411170L;

	@Override
	public boolean execute() {
		return model.getSnapshotManager().showRelative(-1);
	}
}
