/*
 * Refreshes the snapshot toolbar whenever the model's message controller reports a message that
 * makes, deletes, restores or steps through snapshots. Other messages and the before-message hook
 * are ignored.
 */
package seeme.gui.snapshot;

import seeme.commons.message.IMessage;
import seeme.commons.message.SeeMeMessageListener;
import seeme.controller.message.DeleteSnapshotMessage;
import seeme.controller.message.MakeSnapshotMessage;
import seeme.controller.message.RestoreSnapshotMessage;
import seeme.controller.message.ShowNextSnapshotMessage;
import seeme.controller.message.ShowPreviousSnapshotMessage;

public class SnapshotMessageListener implements SeeMeMessageListener {

	SnapshotGUIManager sgm;
	
	public SnapshotMessageListener(SnapshotGUIManager sgm) {
		this.sgm = sgm;	
	}

	@Override
	public void beforeMessage(IMessage message) {
	}

	@Override
	public void onMessage(IMessage message) {
		// Renames are not in this list; editSnapshotName refreshes the bar itself after its
		// edit-name message.
		if (		message instanceof MakeSnapshotMessage 
				|| 	message instanceof DeleteSnapshotMessage
				|| 	message instanceof RestoreSnapshotMessage
				||	message instanceof ShowPreviousSnapshotMessage
				||	message instanceof ShowNextSnapshotMessage
			) {
			sgm.refreshToolbar();
		}
	}
}
