/*
 * Message that renames a snapshot through the model's snapshot manager; execute returns whatever
 * the manager reports.
 */
package seeme.controller.message;

/**
 * Renames a snapshot.
 */
public class EditSnapshotNameMessage extends Message {
	private static final long serialVersionUID = 6181229434400917530L;

	private final String oldName;
	private final String newName;

	public EditSnapshotNameMessage(String oldName, String newName) {
		this.oldName = oldName;
		this.newName = newName;
		// The description shows the new name only, not the old one.
		setDescription(getResourceGrabber().getText("renameSnapshot") + " " + newName);
	}

	@Override
	public boolean execute() {
		return model.getSnapshotManager().renameSnapshot(oldName, newName);
	}
}
