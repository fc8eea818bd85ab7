package seeme.controller.message;

import java.awt.geom.Point2D;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementOnRelation;
import seeme.model.structure.Relation;
import seeme.model.structure.RelationPoint;
import seeme.model.structure.TextContainer;

/**
 * Creates a standard relation from (x1, y1) in source to (x2, y2) in target with a head at its
 * target end. A null end lies on the canvas; an end on another relation gets a specifier there.
 */
public class CreateRelationMessage extends Message implements IElementCreationMessage {
	private static final long serialVersionUID = -1520945120449848734L;

	private final Element source;
	private final double x1;
	private final double y1;
	private final Element target;
	private final double x2;
	private final double y2;
	private Relation relation;

	public CreateRelationMessage(Element source, double x1, double y1, Element target, double x2, double y2) {
		this.source = source;
		this.x1 = x1;
		this.y1 = y1;
		this.target = target;
		this.x2 = x2;
		this.y2 = y2;
		setDescription(getResourceGrabber().getText("newRelation"));
	}

	/** @return the element the end at x, y is anchored in */
	private Element endElement(Element e, double x, double y) {
		Element end = e;
		while (end instanceof TextContainer && end.getParent() != null) {
			end = end.getParent();
		}
		if (end instanceof RelationPoint) {
			end = ((RelationPoint) end).getRelation();
		}
		if (end instanceof Relation) {
			Point2D.Double p = ((Relation) end).getNearestPoint(x, y);
			ElementOnRelation specifier = new ElementOnRelation(model, "SPECIFIER", (Relation) end);
			specifier.setWidth(8);
			specifier.setHeight(8);
			specifier.setPosition(p.x - 4, p.y - 4);
			return specifier;
		}
		return end == null ? model.getCanvasConnector() : end;
	}

	@Override
	public boolean execute() {
		relation = new Relation(model, "STANDARDRELATION");
		relation.createAnchorPoints(endElement(source, x1, y1), x1, y1, endElement(target, x2, y2), x2, y2);
		relation.getAnchorPoint2().setHead(true);
		relation.embedIfPossible();
		return true;
	}

	public Relation getCreatedElement() {
		return relation;
	}
}
