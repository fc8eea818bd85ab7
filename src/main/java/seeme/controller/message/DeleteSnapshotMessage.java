/*
 * Message that deletes a named snapshot through the model's snapshot manager and returns the
 * manager's success result.
 */
package seeme.controller.message;

/**
 * Deletes the snapshot of that name.
 */
public class DeleteSnapshotMessage extends Message {
	private static final long serialVersionUID = 784248108156635260L;

	private final String name;

	public DeleteSnapshotMessage(String name) {
		this.name = name;
		setDescription(getResourceGrabber().getText("deleteSnapshot") + " " + name);
	}

	@Override
	public boolean execute() {
		// Needs the model field set before execute.
		return model.getSnapshotManager().deleteSnapshot(name);
	}
}
