package seeme.controller.message;

import java.util.ArrayList;
import java.util.List;

import seeme.model.structure.Element;

/**
 * Sent for every step of a drag; it changes nothing itself. Listeners may move the dragged
 * elements (e.g. snap them) and say so with {@link #setWasAligned(boolean)}; the dragging tool
 * then leaves their positions alone.
 */
public class DragMoveMessage extends Message {
	private static final long serialVersionUID = -7337914212394946025L;

	private final List<Element> elements;
	private final double mouseX;
	private final double mouseY;
	private boolean wasAligned;

	public DragMoveMessage(List<Element> elements, double mouseX, double mouseY) {
		this.elements = new ArrayList<Element>(elements);
		this.mouseX = mouseX;
		this.mouseY = mouseY;
		setShallBeRecorded(false);
	}

	@Override
	public boolean execute() {
		return true;
	}

	/** @return the dragged elements */
	public List<Element> getElements() {
		return elements;
	}

	/** @return the mouse x in document coordinates */
	public double getMouseX() {
		return mouseX;
	}

	public double getMouseY() {
		return mouseY;
	}

	public void setWasAligned(boolean wasAligned) {
		this.wasAligned = wasAligned;
	}

	public boolean isWasAligned() {
		return wasAligned;
	}
}
