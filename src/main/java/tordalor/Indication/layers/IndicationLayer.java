package tordalor.Indication.layers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.event.StandardRelationTracker;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.model.structure.Model;

import tordalor.Indication.filter.IndicationFilter;
import tordalor.kinectprototyp.BasicElementIndication;
import tordalor.kinectprototyp.IndicationComponent;

/**
 * Layer that highlights the element under the pointer. It is shown only while the relation tool
 * is the current tracker and never consumes events, so the tracker gets them too.
 */
public class IndicationLayer extends CanvasLayer<IndicationComponent> {

	private static final Color INDICATION_COLOR = new Color(0, 153, 255);

	protected IndicationLayerManager manager;

	/** The element highlighted by the current event. */
	protected Element element;

	/** The elements under the pointer, topmost first. */
	protected List<Element> elements = new ArrayList<Element>();

	protected IndicationFilter filter;

	/** The element highlighted now and its component. */
	protected Element mouseOver;

	protected IndicationComponent mouseOverComponent;

	/** Document area of the current highlight. */
	protected Rectangle repaintArea;

	protected Model model;

	public IndicationLayer(IndicationLayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void mouseMoved(IDocMouseEvent e) {
		model = e.getModel();
		elements = model.getAllElementOnTarget(e.getX(), e.getY());
	}

	public boolean isVisible() {
		return manager.getCurrentTracker() instanceof StandardRelationTracker;
	}

	@Override
	public void paint(Graphics2D g, Transformation trans) {
		if (isVisible()) {
			super.paint(g, trans);
		}
	}

	protected IndicationComponent getComponentToElement(Element el) {
		return new BasicElementIndication(el, INDICATION_COLOR);
	}
}
