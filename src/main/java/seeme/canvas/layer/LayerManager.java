package seeme.canvas.layer;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.canvas.tools.Transformation;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Holds the canvas layers (bean {@code layerManager}). They are painted over the model by
 * ascending priority and offered the mouse events from the highest priority down; among equal
 * priorities the layer added later counts as the upper one. The shared feedback layer is always
 * there, above all others.
 */
public class LayerManager {
	private static final Logger LOGGER = Logger.getLogger(LayerManager.class);

	private final List<CanvasLayer<?>> layers = new CopyOnWriteArrayList<CanvasLayer<?>>();

	public LayerManager() {
		addLayer(FeedbackLayerFactory.getFeedbackLayer());
	}

	public void addLayer(CanvasLayer<?> layer) {
		if (layer != null && !layers.contains(layer)) {
			layers.add(layer);
			LOGGER.debug("added " + layer);
			repaintView();
		}
	}

	public void removeLayer(CanvasLayer<?> layer) {
		if (layers.remove(layer)) {
			LOGGER.debug("removed " + layer);
			repaintView();
		}
	}

	/** Paints all layers, lowest priority first. */
	public void paint(Graphics2D g, Transformation trans) {
		for (CanvasLayer<?> layer : sorted()) {
			layer.paint(g, trans);
		}
	}

	/**
	 * Offers a canvas event to the layers, highest priority first, until one consumes it.
	 *
	 * @param eventId the AWT id: MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_CLICKED, MOUSE_DRAGGED,
	 *            MOUSE_MOVED or MOUSE_WHEEL
	 */
	public void dispatch(IDocMouseEvent e, int eventId) {
		List<CanvasLayer<?>> list = sorted();
		for (int i = list.size() - 1; i >= 0 && !e.isConsumed(); i--) {
			CanvasLayer<?> layer = list.get(i);
			switch (eventId) {
			case MouseEvent.MOUSE_PRESSED:
				layer.mousePressed(e);
				break;
			case MouseEvent.MOUSE_RELEASED:
				layer.mouseReleased(e);
				break;
			case MouseEvent.MOUSE_CLICKED:
				layer.mouseClicked(e);
				break;
			case MouseEvent.MOUSE_DRAGGED:
				layer.mouseDragged(e);
				break;
			case MouseEvent.MOUSE_MOVED:
				layer.mouseMoved(e);
				break;
			case MouseEvent.MOUSE_WHEEL:
				layer.mouseWheelMoved(e);
				break;
			default:
				return;
			}
		}
	}

	/** A stable sort: equal priorities keep the order of adding. */
	private List<CanvasLayer<?>> sorted() {
		List<CanvasLayer<?>> list = new ArrayList<CanvasLayer<?>>(layers);
		Collections.sort(list, new Comparator<CanvasLayer<?>>() {
			@Override
			public int compare(CanvasLayer<?> a, CanvasLayer<?> b) {
				return Integer.compare(a.priority, b.priority);
			}
		});
		return list;
	}

	private static void repaintView() {
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		if (ctx != null && ctx.getMainView() != null) {
			ctx.getMainView().repaint();
		}
	}
}
