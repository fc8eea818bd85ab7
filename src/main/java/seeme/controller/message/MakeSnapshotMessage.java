package seeme.controller.message;

/**
 * Records the model's current state as a snapshot of that name.
 */
public class MakeSnapshotMessage extends Message {
	private static final long serialVersionUID = 987619641269673516L;

	private final String name;

	public MakeSnapshotMessage(String name) {
		this.name = name;
		setDescription(getResourceGrabber().getText("newSnapshot") + " " + name);
	}

	@Override
	public boolean execute() {
		model.getSnapshotManager().makeSnapshot(name);
		return true;
	}
}
