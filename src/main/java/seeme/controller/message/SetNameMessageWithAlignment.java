package seeme.controller.message;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;

/**
 * Sets an element's name and formats its display.
 */
public class SetNameMessageWithAlignment extends Message implements IElementCreationMessage {
	private static final long serialVersionUID = -1079286409806590049L;

	private final Element element;
	private final boolean newName;
	private final String name;
	private final int alignment;
	private final TextFormatValue tfv;
	private final boolean formatIndependent;
	private TextContainer display;

	/**
	 * @param newName whether the element gets its first name
	 * @param alignment font alignment of the name: 0 left, 1 centre, 2 right
	 * @param formatIndependent whether the name keeps its own format
	 */
	public SetNameMessageWithAlignment(Element element, boolean newName, String name, int alignment,
			TextFormatValue tfv, boolean formatIndependent) {
		this.element = element;
		this.newName = newName;
		this.name = name;
		this.alignment = alignment;
		this.tfv = tfv;
		this.formatIndependent = formatIndependent;
		setDescription(getResourceGrabber().getText("setElName") + " " + name);
	}

	@Override
	public boolean execute() {
		element.setName(name);
		display = element.getName().getDisplay();
		if (newName || tfv != null) {
			display.setFontAlignment(alignment);
			display.setFormatIndependent(formatIndependent);
			applyFormat(display, tfv);
		}
		return true;
	}

	public TextContainer getCreatedElement() {
		return display;
	}
}
