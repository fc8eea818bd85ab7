/*
 * Message that stores a condition text on an element and then aligns and formats the text
 * container that shows it. A modifier takes the condition directly. Any other element keeps it as
 * a CONDITION specification, which gets its own display at x, y the first time and is only updated
 * afterwards. After either branch, the display is looked up through the element's CONDITION
 * specification.
 */
package seeme.controller.message;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.Element;
import seeme.model.structure.Modifier;
import seeme.model.structure.TextContainer;
import seeme.model.structure.attributeable.Specifing;

/**
 * Sets the condition of an element; a modifier shows it in its middle, other elements at x, y.
 */
public class SetConditionMessage extends Message implements IElementCreationMessage {
	private static final long serialVersionUID = -4409592151771372282L;

	private final Element element;
	private final String condition;
	private final TextFormatValue tfv;
	private final double x;
	private final double y;
	private final int alignment;

	public SetConditionMessage(Element element, String condition, TextFormatValue tfv, double x, double y,
			int alignment) {
		this.element = element;
		this.condition = condition;
		this.tfv = tfv;
		this.x = x;
		this.y = y;
		this.alignment = alignment;
		setDescription(getResourceGrabber().getText("setCondition"));
	}

	@Override
	public boolean execute() {
		if (element instanceof Modifier) {
			((Modifier) element).setCondition(condition);
		} else {
			// A missing specification means the element has no condition yet, so x and y are used
			// only in that case.
			Specifing spec = element.getSpecification("CONDITION");
			if (spec == null) {
				spec = element.getAttributeComponent().createSpecification("CONDITION", condition);
				TextContainer.createTextContainer(element, x, y, spec, "FontOfCondition");
			} else {
				spec.setValue(condition);
			}
		}
		// Fetched after both branches, so alignment and format reach the display whether the
		// condition is new or replaced.
		TextContainer display = getCreatedElement();
		display.setAlignment(alignment);
		applyFormat(display, tfv);
		return true;
	}

	public TextContainer getCreatedElement() {
		return element.getSpecification("CONDITION").getDisplay();
	}
}
