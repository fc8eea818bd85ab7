package tordalor.brainstorming.canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.IBrainstormingLayerManager.IBrainstormingLayerListener;
import tordalor.brainstorming.tracker.BrainTableMoveTracker;

/**
 * The layer of the brain tables (document coordinates). It tells its listeners of a mouse release
 * where no table is, unless a table is being dragged.
 */
public class BrainTableLayer extends CanvasLayer<LayerComponent> {

	private final List<IBrainstormingLayerListener> listeners = new CopyOnWriteArrayList<IBrainstormingLayerListener>();

	public void addLayerListener(IBrainstormingLayerListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeLayerListener(IBrainstormingLayerListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		super.mouseReleased(e);
		if (SeeMeContextFactory.getContext().getController().getCurrentTracker() instanceof BrainTableMoveTracker) {
			return;
		}
		for (LayerComponent c : components) {
			if (c.contains(e.getPoint())) {
				return;
			}
		}
		for (IBrainstormingLayerListener listener : listeners) {
			listener.mouseReleasedOnCanvas(e);
		}
	}
}
