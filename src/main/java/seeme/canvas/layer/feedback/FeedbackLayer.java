package seeme.canvas.layer.feedback;

import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * The shared layer for temporary drawings (rubber band, guide lines, ...); document coordinates,
 * above every other layer.
 */
public class FeedbackLayer extends CanvasLayer<LayerComponent> {

	FeedbackLayer() {
		super(Integer.MAX_VALUE);
		setName("FeedbackLayer");
	}

	/** Removes every component that is an instance of the class, then repaints if asked. */
	public void removeLayerComponents(Class<?> type, boolean repaint) {
		for (LayerComponent c : components) {
			if (type.isInstance(c)) {
				components.remove(c);
			}
		}
		if (repaint) {
			SeeMeContext ctx = SeeMeContextFactory.getContext();
			if (ctx != null && ctx.getMainView() != null) {
				ctx.getMainView().repaint();
			}
		}
	}
}
