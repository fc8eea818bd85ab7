/*
 * A menu action bound to one topic id and element type that asks the service to turn the topic's
 * brain table into an element of that type, then removes the table's controller.
 */
package tordalor.brainstorming.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * Puts an element of the type in place of the brain table, which is closed.
 */
public class ConvertBrainTableToElementAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final SeeMeBrainstormingService service;
	private final String topicId;
	private final String elementType;

	public ConvertBrainTableToElementAction(SeeMeBrainstormingService service, String topicId, String elementType) {
		// The label key is "convert.to." followed by the type, so a type "note" looks up
		// "convert.to.note".
		super(ResourceHelper.getMessage("convert.to." + elementType));
		this.service = service;
		this.topicId = topicId;
		this.elementType = elementType;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Conversion runs first and removal second; this action does not call currentModelChanged
		// itself.
		service.convertBrainTableToElement(topicId, elementType);
		service.removeBrainTableController(topicId);
	}
}
