package tordalor.AlignmentHelper;

import seeme.model.structure.Element;

/**
 * One corner of an element: the element and the corner's x and y.
 */
public class Coordinate {
	private Element element;
	private double x;
	private double y;
	
	public Coordinate(Element e, double x, double y) {
		this.element = e;
		this.x = x;
		this.y = y;
	}
	
	public Element getElement() {
		return element;
	}
	
	public double getX() {
		return x;
	}
	
	public void setX(double x) {
		this.x = x;
	}
	
	public double getY() {
		return y;
	}
}
