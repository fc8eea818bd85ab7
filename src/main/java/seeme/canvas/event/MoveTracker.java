package seeme.canvas.event;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seeme.controller.message.DragEndMessage;
import seeme.controller.message.DragMoveMessage;
import seeme.controller.message.SetPositionsMessage;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;

/**
 * Moves the selected elements and dividers, by mouse drag or by the arrow keys. Each drag step
 * first sends a DragMoveMessage (listeners may snap the elements and say so with wasAligned), and
 * moves the elements only when they were not aligned. The end sends a DragEndMessage, then records
 * one SetPositionsMessage from the elements' current positions and an undo step.
 */
public class MoveTracker extends DragTracker {

	private final List<Element> dragged;
	private final List<Element> moving;
	private final List<Divider> dividers;

	public MoveTracker(Controller controller, Tracker parent, List<Element> elements, List<Divider> dividers, IDocMouseEvent e) {
		super(controller, parent, e);
		this.dragged = new ArrayList<Element>(elements);
		this.moving = topmost(elements);
		this.dividers = dividers != null ? new ArrayList<Divider>(dividers) : new ArrayList<Divider>();
	}

	public MoveTracker(Controller controller, Tracker parent, List<Element> elements, List<Divider> dividers, ActionEvent e) {
		this(controller, parent, elements, dividers, (IDocMouseEvent) null);
	}

	@Override
	void drag(IDocMouseEvent e, double dx, double dy) {
		Model model = e.getModel();
		if (!dragged.isEmpty()) {
			DragMoveMessage msg = new DragMoveMessage(dragged, e.getX(), e.getY());
			model.getMessageController().process(msg);
			if (!msg.isWasAligned()) {
				moveBy(dx, dy);
			}
		}
		// directly, so that no other message comes between the DragMoveMessages of one drag
		for (Divider d : dividers) {
			d.move(dx, dy);
		}
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		e.getModel().getMessageController().process(new DragEndMessage());
		finish(e.getModel());
	}

	@Override
	void drop(Model model) {
		if (moving.isEmpty()) {
			return;
		}
		List<Number> xs = new ArrayList<Number>();
		List<Number> ys = new ArrayList<Number>();
		for (Element el : moving) {
			// these kinds take offsets, and they are already where they belong
			boolean offset = ElementTypes.isRelationModifier(el) || ElementTypes.isElementModifier(el) || ElementTypes.isSpecifier(el)
					|| ElementTypes.isEntityOnRelation(el);
			xs.add(offset ? 0d : el.getX());
			ys.add(offset ? 0d : el.getY());
		}
		model.getMessageController().process(new SetPositionsMessage(moving, xs, ys, false));
	}

	@Override
	public void keyPressed(ActionEvent e, int key) {
		Model model = getController().getModel();
		double step = getGridController().isGridActive() ? getGridController().getGrid() : 1;
		double dx = 0;
		double dy = 0;
		switch (key) {
		case KeyEvent.VK_LEFT:
			dx = -step;
			break;
		case KeyEvent.VK_RIGHT:
			dx = step;
			break;
		case KeyEvent.VK_UP:
			dy = -step;
			break;
		case KeyEvent.VK_DOWN:
			dy = step;
			break;
		default:
			finish(model);
			return;
		}
		if (model == null || (moving.isEmpty() && dividers.isEmpty())) {
			finish(model);
			return;
		}
		moveBy(dx, dy);
		for (Divider d : dividers) {
			d.move(dx, dy);
		}
		setChanged();
		scrollToLeadingEdge(model, dx, dy);
		model.repaint();
	}

	@Override
	public void keyReleased(int key) {
		switch (key) {
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			finish(getController().getModel());
			break;
		default:
			break;
		}
	}

	private void moveBy(double dx, double dy) {
		for (Element el : moving) {
			el.move(dx, dy);
		}
	}

	/** Keeps the edge of the moved elements in the moving direction visible (arrow-key event). */
	private void scrollToLeadingEdge(Model model, double dx, double dy) {
		if (moving.isEmpty() || getController().getView() == null) {
			return;
		}
		Rectangle2D r = null;
		for (Element el : moving) {
			r = r == null ? el.getBounds() : r.createUnion(el.getBounds());
		}
		int x = dx < 0 ? (int) r.getMinX() : dx > 0 ? (int) r.getMaxX() : -1;
		int y = dy < 0 ? (int) r.getMinY() : dy > 0 ? (int) r.getMaxY() : -1;
		autoScroll(new DocMouseEvent(getController().getView(), model, new Point(x, y)));
	}

	/**
	 * The elements to move: without the canvas connector and relations (they follow their points),
	 * and without elements that move along with a selected ancestor.
	 */
	private static List<Element> topmost(List<Element> elements) {
		Set<Element> all = new HashSet<Element>(elements);
		List<Element> result = new ArrayList<Element>();
		for (Element el : elements) {
			if (ElementTypes.isCanvasConnector(el) || ElementTypes.isRelation(el)) {
				continue;
			}
			boolean covered = false;
			for (Element p = el.getParent(); p != null && !covered; p = p.hasParent() ? p.getParent() : null) {
				covered = all.contains(p) && !ElementTypes.isRelation(p);
			}
			if (!covered) {
				result.add(el);
			}
		}
		return result;
	}
}
