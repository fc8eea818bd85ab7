package seeme.controller.message;

/**
 * Shows the snapshot of that name and makes it the current one.
 */
public class RestoreSnapshotMessage extends Message {
	private static final long serialVersionUID = 1034994735861384208L;

	private final String name;

	public RestoreSnapshotMessage(String name) {
		this.name = name;
		setDescription(getResourceGrabber().getText("showSnapshot") + " " + name);
	}

	@Override
	public boolean execute() {
		return model.getSnapshotManager().restoreSnapshot(name);
	}
}
