package seeme.model.structure;

/**
 * An element sitting on a relation: an entity on the relation (ENTITY_ON_RELATION) or the point
 * where another relation ends on it (SPECIFIER). It is a child of its relation.
 */
public class ElementOnRelation extends Element {
	private static final long serialVersionUID = -4866451808046069113L;

	public ElementOnRelation(Model model, String type, Relation relation) {
		super(model, type);
		embed(relation);
	}
}
