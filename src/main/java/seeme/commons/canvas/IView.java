package seeme.commons.canvas;

/**
 * A view that shows a model.
 */
public interface IView {

	/** Asks the view to repaint itself. */
	void triggerRepaint();
}
