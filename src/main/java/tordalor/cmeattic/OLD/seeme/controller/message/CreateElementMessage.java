/*
 * Wraps an element that already exists: execute changes nothing and reports success, and
 * getCreatedElement returns the element passed to the constructor.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.controller.message.Message;
import seeme.model.structure.Element;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName = "seeme-plugin-CMEAttic")
public class CreateElementMessage extends Message implements
		IElementCreationMessage {

	private static final long serialVersionUID = -7141583449462324599L;
	/**
	 * Null only if the constructor was given null, because no method reassigns it.
	 */
	Element element = null;

	public CreateElementMessage(Element e) {
		element = e;
	}

	@Override
	public Element getCreatedElement() {
		return element;
	}

	public boolean execute() {
		return true;
	}

}
