/*
 * Creates a free-text container on an element. execute builds a "FREETEXT" specification from the
 * stored text and places a TextContainer for it at the stored X and Y with the headline font. It
 * keeps that container for getCreatedElement and markEffectedElementsAsNormal. Replay reruns
 * execute on the model's element with the same ID.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.Message;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;
import seeme.model.structure.attributeable.Specifing;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName="seeme-plugin-CMEAttic")
public class CreateFreeTextMessage extends Message implements IElementCreationMessage {

	private static final long serialVersionUID = -7615815416535360006L;
	
	private Element element;
	private Specifing spec;
	private double X;
	private double Y;
	private String text;
	private TextContainer tlc;
	private boolean formatIndi;
	
	public CreateFreeTextMessage(Element element, double X, double Y, Specifing spec, boolean formatIndi, String text) {
		this.element = element;
		this.X = X;
		this.Y = Y;
		this.spec = spec;
		this.text = text;
		this.formatIndi = formatIndi;
		setDescription(SeeMeResourceGrabber.getText("newFreeText") + " " + text);
	}
	
	public boolean execute() {
		// The spec given to the constructor is overwritten here by the one created from text.
		spec = element.getAttributeComponent().createSpecification("FREETEXT", text);
		tlc = TextContainer.createTextContainer(element, X, Y, spec, "FontOfHeadline");
		tlc.setFontType("FontOfHeadline");
		tlc.setFormatIndependent(formatIndi);
		return true;
	}

	/**
	 * Null until execute has run.
	 */
	@Override
	public Element getCreatedElement() {
		return tlc;
	}

	/**
	 * Only element is restored afterwards, so tlc keeps the container created during replay.
	 */
	public void replay() {
		Element oelement = element;
		Long id = oelement.getID();
		element = (Element) model.getIdentifiable(id);
		execute();
		element = oelement;
	}
	
	public void markEffectedElementsAsNormal() {
		tlc.setTransparent(false);
	}
}
