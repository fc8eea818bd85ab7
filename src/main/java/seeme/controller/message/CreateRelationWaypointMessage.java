/*
 * Message that bends a relation; Relation.addWayPoint creates the waypoint at execute, and it is
 * kept so getCreatedElement can return it.
 */
package seeme.controller.message;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.Relation;
import seeme.model.structure.WayPoint;

/**
 * Bends a relation: adds a waypoint at x, y into the nearest segment.
 */
public class CreateRelationWaypointMessage extends Message implements IElementCreationMessage {
	private static final long serialVersionUID = 7209932316599745513L;

	private final Relation relation;
	private final double x;
	private final double y;
	private WayPoint wayPoint;

	public CreateRelationWaypointMessage(Relation relation, double x, double y) {
		this.relation = relation;
		this.x = x;
		this.y = y;
		setDescription(getResourceGrabber().getText("newWayPoint"));
	}

	@Override
	public boolean execute() {
		// Always reports success; the waypoint stays null until execute has run.
		wayPoint = relation.addWayPoint(x, y);
		return true;
	}

	/**
	 * Narrows the interface's IElement return type to WayPoint.
	 */
	public WayPoint getCreatedElement() {
		return wayPoint;
	}
}
