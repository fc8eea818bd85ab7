package seeme.model.structure;

import java.awt.geom.Point2D;

import seeme.model.structure.geometric.GeometricFreeComment;

/**
 * A comment lying on its own; its nose points below left of its text.
 */
public class FreeCommentContainer extends TextContainer {
	private static final long serialVersionUID = -8008185826394653591L;

	public FreeCommentContainer(Model model) {
		super(model, "FREECOMMENT");
		geometric = new GeometricFreeComment(this);
	}

	/** @return the point the nose points at */
	public Point2D.Double getNoseTip() {
		return new Point2D.Double(x - 20, y + height + 20);
	}
}
