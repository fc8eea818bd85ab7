/*
 * Concrete message factory: each method wraps its arguments in a new, unexecuted message object
 * and leaves running it to the caller, for example a MessageController, which sets the model
 * before execute.
 */
package seeme.controller;

import seeme.commons.message.IMessage;
import seeme.commons.model.message.IElementCreationMessage;
import seeme.commons.model.message.IMessageFactory;
import seeme.controller.message.CreateRelationWaypointMessage;
import seeme.controller.message.SetConditionMessage;
import seeme.controller.message.ShowLinkMessage;
import seeme.controller.message.ShowNextSnapshotMessage;
import seeme.controller.message.ShowPreviousSnapshotMessage;
import seeme.controller.message.TextFormatValue;
import seeme.model.structure.Element;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;

/**
 * Makes the editor's messages.
 */
public class MessageFactory implements IMessageFactory {

	/**
	 * A new message on each call, so two requests never share one message's state.
	 */
	public IMessage createShowPreviousSnapshotMessage() {
		return new ShowPreviousSnapshotMessage();
	}

	public IMessage createShowNextSnapshotMessage() {
		return new ShowNextSnapshotMessage();
	}

	public IMessage createCreateRelationWaypointMessage(Element relation, double x, double y) {
		// The cast needs a Relation; passing any other element throws ClassCastException here,
		// before any message exists.
		return new CreateRelationWaypointMessage((Relation) relation, x, y);
	}

	public IElementCreationMessage createSetConditionMessage(Element element, String condition, TextFormatValue tfv,
			double x, double y, int alignment) {
		// The element, condition, format, position and alignment are all passed unchanged to the
		// SetConditionMessage constructor.
		return new SetConditionMessage(element, condition, tfv, x, y, alignment);
	}

	public IMessage createShowLinkMessage(TextContainer link) {
		return new ShowLinkMessage(link);
	}
}
