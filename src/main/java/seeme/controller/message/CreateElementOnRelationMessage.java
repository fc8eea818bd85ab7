/*
 * Message that attaches an ENTITY_ON_RELATION element to a relation. execute snaps the click to
 * the nearest point on the relation and builds a 70 by 30 element centred there.
 */
package seeme.controller.message;

import java.awt.geom.Point2D;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.ElementOnRelation;
import seeme.model.structure.Relation;
import seeme.model.structure.utils.builder.BuilderUtil;

/**
 * Puts a named entity on a relation, centred on the point of the line nearest to x, y.
 */
public class CreateElementOnRelationMessage extends Message implements IElementCreationMessage {
	private static final long serialVersionUID = 3592624216829113262L;

	private final Relation relation;
	private final double x;
	private final double y;
	private ElementOnRelation element;

	public CreateElementOnRelationMessage(Relation relation, double x, double y) {
		this.relation = relation;
		this.x = x;
		this.y = y;
		setDescription(getResourceGrabber().getText("newEntityOnRelation"));
	}

	@Override
	public boolean execute() {
		Point2D.Double p = relation.getNearestPoint(x, y);
		// Uses the relation's own model rather than the message's model field, so it also works
		// when executed directly without a model set.
		element = new ElementOnRelation(relation.getModel(), "ENTITY_ON_RELATION", relation);
		element.setWidth(70);
		element.setHeight(30);
		// Subtracting half the size centres the element: a nearest point of 100, 50 puts the
		// top-left corner at 65, 35.
		element.setPosition(p.x - 35, p.y - 15);
		element.setName(BuilderUtil.getDefaultName(element));
		return true;
	}

	public ElementOnRelation getCreatedElement() {
		return element;
	}
}
