package seeme.canvas.event;

import java.util.ArrayList;
import java.util.List;

import seeme.controller.message.ResizeBasicElementsMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;

/**
 * Resizes the selected elements by dragging a resize knob (1..8 clockwise from top-left): each
 * drag step sends a ResizeBasicElementsMessage with the knob's displacement.
 */
public class ResizeTracker extends DragTracker {

	private final List<Element> elements = new ArrayList<Element>();
	private final int knob;

	public ResizeTracker(Controller controller, Tracker parent, List<Element> elements, int knob, IDocMouseEvent e) {
		super(controller, parent, e);
		this.knob = knob;
		for (Element el : elements) {
			if (!ElementTypes.isCanvasConnector(el) && !ElementTypes.isRelation(el) && !ElementTypes.isRelationPoint(el)) {
				this.elements.add(el);
			}
		}
	}

	@Override
	void drag(IDocMouseEvent e, double dx, double dy) {
		if (elements.isEmpty()) {
			return;
		}
		// the top and bottom knobs move only vertically, the side knobs only horizontally
		double w = (knob == 2 || knob == 6) ? 0 : dx;
		double h = (knob == 4 || knob == 8) ? 0 : dy;
		if (w == 0 && h == 0) {
			return;
		}
		List<Double> ws = new ArrayList<Double>();
		List<Double> hs = new ArrayList<Double>();
		for (int i = 0; i < elements.size(); i++) {
			ws.add(w);
			hs.add(h);
		}
		e.getModel().getMessageController().process(new ResizeBasicElementsMessage(elements, ws, hs, knob, false));
	}
}
