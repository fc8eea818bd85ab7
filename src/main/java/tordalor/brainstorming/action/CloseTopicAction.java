/*
 * A menu action bound to one topic id that asks the service to remove that topic's brain table
 * controller and then marks the current model changed.
 */
package tordalor.brainstorming.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * Removes the topic and its brain table.
 */
public class CloseTopicAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final SeeMeBrainstormingService service;
	private final String topicId;

	public CloseTopicAction(SeeMeBrainstormingService service, String topicId) {
		super(ResourceHelper.getMessage("close.topic.action.label"));
		this.service = service;
		this.topicId = topicId;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The controller is found by the service through the topic id; the action holds no
		// reference to it.
		service.removeBrainTableController(topicId);
		SeeMeContextFactory.getContext().getSeeMeProjectManager().currentModelChanged();
	}
}
