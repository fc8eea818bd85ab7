package seeme.controller.message;

import seeme.commons.model.IElement;
import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.BasicModifier;
import seeme.model.structure.utils.builder.BuilderUtil;

/**
 * Creates a role, activity, entity, meta basic element or basic modifier of default size with its
 * top-left corner at x, y, named with the default name and embedded where it lands.
 */
public class CreateBasicElementMessage extends BasicMessage implements IElementCreationMessage {
	private static final long serialVersionUID = 3086446735133796005L;

	private final String type;

	public CreateBasicElementMessage(String type, double x, double y) {
		super(x, y);
		this.type = type;
		setDescription(getResourceGrabber().getText("new" + type));
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean execute() {
		element = BuilderUtil.createBasicElement(model, type, x, y);
		if (element instanceof BasicModifier) {
			((BasicModifier) element).setCondition(BuilderUtil.getDefaultName(element));
		} else {
			element.setName(BuilderUtil.getDefaultName(element));
		}
		return true;
	}

	public IElement getCreatedElement() {
		return element;
	}

	@Override
	public void markEffectedElementsAsNormal() {
		element.setTransparent(false);
	}
}
