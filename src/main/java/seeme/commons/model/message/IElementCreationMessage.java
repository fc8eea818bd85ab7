package seeme.commons.model.message;

import seeme.commons.message.IMessage;
import seeme.commons.model.IElement;

/**
 * A message that creates an element.
 */
public interface IElementCreationMessage extends IMessage {

	IElement getCreatedElement();

	void setShallBeRecorded(boolean shallBeRecorded);
}
