/*
 * Renames an element: execute sets the stored value as its name and records that name's display as
 * the created element, and replay does the same on the model's element with the parent's ID.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import java.util.Vector;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.Message;
import seeme.model.structure.Element;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName="seeme-plugin-CMEAttic")
public class SetNameMessage extends Message implements
		IElementCreationMessage {

	private static final long serialVersionUID = 6713594868675619432L;

	protected Element element = null;

	private Element parent;

	private String value;

	@Deprecated
	private Vector<?> usedRemoteIDs;

	public SetNameMessage(Element parent, String value) {
		this.parent = parent;
		this.value = value;
		setDescription(SeeMeResourceGrabber.getText("setElName") + " " + value);

	}

	public boolean execute() {
		parent.setName(value);
		// element is null until this line first runs, so markEffectedElementsAsNormal needs a
		// prior execute.
		element = parent.getName().getDisplay();
		return true;
	}

	@Override
	public Element getCreatedElement() {
		return element;
	}

	public void replay() {
		Element oelement = element;
		Element oparent = parent;
		Long id = parent.getID();
		parent = (Element) model.getIdentifiable(id);
		// Both references are put back afterwards, so the display from the replayed model is not
		// kept here.
		execute(); 
		element = oelement;
		parent = oparent;
	}
	
	public void markEffectedElementsAsNormal() {
		element.setTransparent(false);
	}
}
