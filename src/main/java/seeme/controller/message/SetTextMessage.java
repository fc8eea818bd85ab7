/*
 * Message that replaces the whole text of one text container with the string given at
 * construction; execute returns true unconditionally, and its description comes from the bundle
 * key setText.
 */
package seeme.controller.message;

import seeme.model.structure.TextContainer;

/**
 * Sets the text of a text container.
 */
public class SetTextMessage extends Message {
	private static final long serialVersionUID = -7755431650101358497L;

	private final TextContainer textContainer;
	private final String text;

	public SetTextMessage(TextContainer textContainer, String text) {
		this.textContainer = textContainer;
		this.text = text;
		setDescription(getResourceGrabber().getText("setText"));
	}

	@Override
	public boolean execute() {
		textContainer.setText(text);
		return true;
	}
}
