/*
 * Adds a comment to an element: execute creates a "COMMENT" specification from the stored text,
 * places a CommentContainer for it at xpos and ypos, and takes the spec's display as the created
 * element. Replay reruns this on the model's element with the parent's ID.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import java.util.Vector;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.Message;
import seeme.model.structure.CommentContainer;
import seeme.model.structure.Element;
import seeme.model.structure.attributeable.Specifing;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName="seeme-plugin-CMEAttic")
public class CreateNewCommentMessage extends Message implements IElementCreationMessage {

	private static final long serialVersionUID = -6245142482667707537L;
	
	private Element element = null;
	private Element parent;
	private String commenttext;
	private double xpos; 
	private double ypos;
	@Deprecated private Vector<?> usedRemoteIDs;
	
	public CreateNewCommentMessage(Element parent, String commenttext, double x, double y) {
		this.parent = parent;
		this.commenttext = commenttext;
		this.xpos = x;    
		this.ypos = y;
		setDescription(SeeMeResourceGrabber.getText("newComment"));
	}
	
	public boolean execute() {
		Specifing spec1 = parent.getAttributeComponent().createSpecification("COMMENT", commenttext);
		CommentContainer.createCommentContainer(parent, xpos, ypos, spec1);
		// element stays null until this line runs, so getCreatedElement returns null and
		// markEffectedElementsAsNormal needs execute to have run first.
		element = spec1.getDisplay();
		return true;
	}

	@Override
	public Element getCreatedElement() {
		return element;
	}

	/**
	 * Both element and parent are put back after execute, so the display created during replay is
	 * not kept in this message.
	 */
	public void replay() {
		Element oelement = element;
		Element oparent = parent;
		Long id = parent.getID();
		parent = (Element) model.getIdentifiable(id);
		execute(); 
		element = oelement;
		parent = oparent;
	}
	
	public void markEffectedElementsAsNormal() {
		element.setTransparent(false);
	}
}
