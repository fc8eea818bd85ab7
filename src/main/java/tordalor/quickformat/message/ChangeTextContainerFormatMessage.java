package tordalor.quickformat.message;

import java.awt.Color;
import java.util.Collection;

import seeme.commons.message.IMessage;
import seeme.model.structure.TextContainer;

/**
 * Gives text containers a format of their own: font size, alignment and text colour.
 */
public class ChangeTextContainerFormatMessage implements IMessage {

	private final Collection<TextContainer> containers;
	private final int alignment;
	private final int fontSize;
	private final Color color;

	/**
	 * @param style not used here
	 * @param alignment 0 left, 1 centre, 2 right
	 */
	public ChangeTextContainerFormatMessage(Collection<TextContainer> containers, int style, int alignment, int fontSize,
			Color color) {
		this.containers = containers;
		this.alignment = alignment;
		this.fontSize = fontSize;
		this.color = color;
	}

	public boolean execute() {
		for (TextContainer tc : containers) {
			tc.setFormatIndependent(true);
			tc.setFontSize(fontSize);
			tc.setFontAlignment(alignment);
			tc.setTextColor(color);
		}
		return true;
	}
}
