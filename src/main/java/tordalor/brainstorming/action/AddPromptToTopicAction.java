/*
 * A menu action bound to one topic id: it opens a text dialog and, once the dialog is confirmed,
 * creates a prompt under that topic through the service and marks the current model changed.
 */
package tordalor.brainstorming.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.gui.BrainstormingInputDialog;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * Asks for the text of a new prompt and adds it to the topic.
 */
public class AddPromptToTopicAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final SeeMeBrainstormingService service;
	private final String topicId;

	public AddPromptToTopicAction(SeeMeBrainstormingService service, String topicId) {
		super(ResourceHelper.getMessage("add.prompt.action.label"));
		this.service = service;
		this.topicId = topicId;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BrainstormingInputDialog dialog = new BrainstormingInputDialog(SeeMeContextFactory.getContext().getSeeMeFrame(), 3, "");
		dialog.setTitle(ResourceHelper.getMessage("prompt.dialog.title"));
		dialog.setLabel(ResourceHelper.getMessage("prompt.dialog.label"));
		dialog.setVisible(true);
		// A cancelled dialog, or text that is blank or whitespace only, adds nothing; the stored
		// text is trimmed, so "  idea " becomes "idea".
		if (dialog.isConfirmed() && !dialog.getText().trim().isEmpty()) {
			service.createPrompt(topicId, dialog.getText().trim());
			// This is only reached when a prompt was created, so a cancelled dialog leaves the
			// model unmarked.
			SeeMeContextFactory.getContext().getSeeMeProjectManager().currentModelChanged();
		}
	}
}
