package seeme.canvas.event;

import java.awt.geom.Point2D;
import java.util.Collections;

import seeme.controller.message.CreateRelationMessage;
import seeme.controller.message.DeleteElementsMessage;
import seeme.controller.message.SetPositionsMessage;
import seeme.model.structure.AnchorPoint;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;

/**
 * Draws a relation: the press creates it from the element under the pointer (or the canvas), its
 * second end follows the drag, and the release sets that end where it is, connecting it to the
 * element there. A release without a drag removes the relation again.
 */
public class StandardRelationTracker extends Tracker {

	/** Below this distance in view pixels the gesture counts as a click. */
	private static final double MIN_DRAG = 4;

	private Relation relation;
	private Point2D.Double pressPoint;
	private Point2D.Double endStart;
	private boolean dragged;

	StandardRelationTracker(Controller controller) {
		super(controller);
	}

	/** The relation being drawn, else null. */
	public Relation getRelation() {
		return relation;
	}

	public boolean isCurrentlyCreatingRelation() {
		return relation != null;
	}

	@Override
	public void mousePressed(IDocMouseEvent e) {
		if (!e.isButton1_Left() || relation != null) {
			return;
		}
		Element source = Controller.elementAt(e);
		if (source != null && (ElementTypes.isRelation(source) || ElementTypes.isRelationPoint(source))) {
			source = null;
		}
		Point2D.Double p = getGridController().griddifyPoint(e.getPoint());
		CreateRelationMessage msg = new CreateRelationMessage(source, p.x, p.y, null, p.x, p.y);
		e.getModel().getMessageController().process(msg);
		if (msg.getCreatedElement() instanceof Relation) {
			relation = msg.getCreatedElement();
			AnchorPoint end = relation.getAnchorPoint2();
			pressPoint = p;
			endStart = new Point2D.Double(end.getX(), end.getY());
			dragged = false;
		}
	}

	@Override
	public void mouseDragged(IDocMouseEvent e) {
		if (relation == null) {
			return;
		}
		Point2D.Double p = getGridController().griddifyPoint(e.getPoint());
		relation.getAnchorPoint2().setPosition(endStart.x + p.x - pressPoint.x, endStart.y + p.y - pressPoint.y);
		dragged = dragged || e.getCanvas().getTransformation().toView(pressPoint.distance(e.getPoint())) >= MIN_DRAG;
		autoScroll(e);
		e.getModel().repaint();
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		if (relation == null) {
			return;
		}
		Model model = e.getModel();
		if (!dragged) {
			abort();
			return;
		}
		AnchorPoint end = relation.getAnchorPoint2();
		relation = null;
		Controller.process(model, new SetPositionsMessage(end, end.getX(), end.getY(), false));
		getController().toolDone();
	}

	/** Removes a relation still being drawn. */
	@Override
	public void abort() {
		if (relation != null) {
			Model model = relation.getModel();
			Relation r = relation;
			relation = null;
			model.getMessageController().process(new DeleteElementsMessage(Collections.<Element> singletonList(r)));
		}
	}
}
