package seeme.controller.message;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import seeme.model.structure.AnchorPoint;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Relation;
import seeme.model.structure.RelationPoint;

/**
 * Helpers shared by the messages.
 */
public final class MessageUtils {

	private MessageUtils() {
	}

	/**
	 * Re-embeds the relations touching the given elements (ending in them or in anything inside
	 * them), so each relation is again a child of the innermost element holding both its ends.
	 * Entities and specifiers on such a relation move back onto its line.
	 */
	public static void rearrangeEmbeddings(List<Element> elements) {
		Set<Relation> relations = new LinkedHashSet<Relation>();
		for (Element e : elements) {
			if (e != null && !e.isDeleted()) {
				collect(e, relations);
			}
		}
		for (Relation r : relations) {
			if (!r.isDeleted()) {
				r.embedIfPossible();
				for (Element child : r.getAllChilds()) {
					if (ElementTypes.isEntityOnRelation(child) || ElementTypes.isSpecifier(child)) {
						Rectangle2D.Double b = child.getBounds();
						Point2D.Double p = r.getNearestPoint(b.getCenterX(), b.getCenterY());
						child.move(p.x - b.getCenterX(), p.y - b.getCenterY());
					}
				}
			}
		}
	}

	private static void collect(Element e, Set<Relation> relations) {
		if (e instanceof Relation) {
			relations.add((Relation) e);
		} else if (e instanceof RelationPoint && ((RelationPoint) e).getRelation() != null) {
			relations.add(((RelationPoint) e).getRelation());
		}
		for (Element child : e.getAllChilds()) {
			if (child instanceof AnchorPoint || !(child instanceof Relation)) {
				collect(child, relations);
			}
		}
	}
}
