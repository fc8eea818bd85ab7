package seeme.controller.message;

import seeme.model.structure.Element;

/**
 * A message creating an element at a point.
 */
public abstract class BasicMessage extends Message {
	private static final long serialVersionUID = -5467302006389437458L;

	protected double x;
	protected double y;
	protected Element element;

	public BasicMessage(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/** @return the created element */
	public Element getElement() {
		return element;
	}
}
