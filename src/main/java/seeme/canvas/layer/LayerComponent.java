package seeme.canvas.layer;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.tools.Transformation;

/**
 * Something painted on a {@link CanvasLayer}. Its rectangle is the area that receives the mouse
 * events, in document units on a document layer and in view pixels on a view layer.
 */
public abstract class LayerComponent extends Rectangle2D.Double {

	private static final long serialVersionUID = 1L;

	/** Paints the component; document values are converted with {@code trans.toView}. */
	public abstract void paint(Graphics2D g, Transformation trans);

	/** A permeable component lets the events it gets go on to the layers below and the tracker. */
	public boolean isPermeable() {
		return true;
	}

	public void mousePressed(IDocMouseEvent e) {
	}

	public void mouseReleased(IDocMouseEvent e) {
	}

	public void mouseClicked(IDocMouseEvent e) {
	}

	public void mouseDragged(IDocMouseEvent e) {
	}

	public void mouseMoved(IDocMouseEvent e) {
	}

	/** Components are distinct even where their rectangles are equal (layers add and remove them by identity). */
	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}
}
