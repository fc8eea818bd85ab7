package seeme.model.structure;

/**
 * A bend of a relation's line; a child of its relation.
 */
public class WayPoint extends RelationPoint {
	private static final long serialVersionUID = -3859151264396040522L;

	public WayPoint(Model model, Relation relation) {
		super(model, "WAYPOINT", relation);
	}
}
