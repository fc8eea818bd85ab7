/*
 * A menu action bound to one topic id that hands editing of that topic to the service; unlike the
 * prompt and close actions it does not mark the model changed itself.
 */
package tordalor.brainstorming.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.util.ResourceHelper;

public class EditTopicAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final SeeMeBrainstormingService service;
	private final String topicId;

	public EditTopicAction(SeeMeBrainstormingService service, String topicId) {
		super(ResourceHelper.getMessage("edit.topic.action.label"));
		this.service = service;
		this.topicId = topicId;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		service.editTopic(topicId);
	}
}
