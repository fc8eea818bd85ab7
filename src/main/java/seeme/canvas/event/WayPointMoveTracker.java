package seeme.canvas.event;

import seeme.model.structure.WayPoint;

/**
 * Drags a waypoint of a relation.
 */
public class WayPointMoveTracker extends RelationPointTracker {

	public WayPointMoveTracker(Controller controller, Tracker parent, WayPoint wayPoint, IDocMouseEvent e) {
		super(controller, parent, wayPoint, e);
	}
}
