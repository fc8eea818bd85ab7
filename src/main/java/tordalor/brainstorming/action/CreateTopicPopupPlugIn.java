/*
 * A canvas popup plug-in that offers one menu item; choosing it asks the service to create a topic
 * and turns either of the two failures the service reports into a message dialog.
 */
package tordalor.brainstorming.action;

import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import seeme.canvas.editor.IPopupPlugIn;
import seeme.model.structure.Element;
import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.BrainstormingTopicAlreadyExistsException;
import tordalor.brainstorming.InvalidBrainstormingTopicTargetElementException;
import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * The canvas popup item that creates a brainstorming topic: on the one selected element, else in a
 * rectangle the user drags.
 */
public class CreateTopicPopupPlugIn implements IPopupPlugIn {

	private final SeeMeBrainstormingService service;

	public CreateTopicPopupPlugIn(SeeMeBrainstormingService service) {
		this.service = service;
	}

	/**
	 * The selection is not read here: every selection gets the same single item, and the service's
	 * createTopic takes no arguments.
	 */
	public List<JMenuItem> getMenuItems(List<Element> selection) {
		JMenuItem item = new JMenuItem(ResourceHelper.getMessage("create.topic.action.label"));
		item.addActionListener(e -> createTopic());
		return Collections.singletonList(item);
	}

	/**
	 * The return inside the try keeps a success from reaching the dialog; each catch only picks a
	 * message key, so both failures share one dialog call.
	 */
	private void createTopic() {
		String message;
		try {
			service.createTopic();
			return;
		} catch (InvalidBrainstormingTopicTargetElementException e) {
			message = "message.invalid.topic.target";
		} catch (BrainstormingTopicAlreadyExistsException e) {
			message = "message.topic.exists";
		}
		JOptionPane.showMessageDialog(SeeMeContextFactory.getContext().getSeeMeFrame(), ResourceHelper.getMessage(message));
	}
}
