package seeme.model.structure;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The drawing area itself: the root of every parent chain. It is never drawn, hit or moved.
 */
public class CanvasConnector extends Connector {
	private static final long serialVersionUID = 4623553092390040227L;

	public CanvasConnector(Model model) {
		super(model, "CANVASCONNECTOR");
		width = 0;
		height = 0;
	}

	@Override
	public boolean isCanvasConnector() {
		return true;
	}

	/** @return an empty rectangle: the canvas has no extent of its own */
	@Override
	public Rectangle2D.Double getBounds() {
		return new Rectangle2D.Double();
	}

	@Override
	public boolean isHit(Point2D.Double p) {
		return false;
	}

	@Override
	public void move(double dx, double dy) {
		// the canvas stays where it is
	}
}
