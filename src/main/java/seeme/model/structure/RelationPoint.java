package seeme.model.structure;

import java.awt.geom.Rectangle2D;

/**
 * A point of a relation's line; its x, y is the point itself.
 */
public class RelationPoint extends Element {
	private static final long serialVersionUID = -2735124233758347563L;

	/** Size of the square drawn for a selected point. */
	public static final double SIZE = 7;

	protected Relation relation;

	protected RelationPoint(Model model, String type, Relation relation) {
		super(model, type);
		this.relation = relation;
	}

	public Relation getRelation() {
		return relation;
	}

	@Override
	public Rectangle2D.Double getBounds() {
		return new Rectangle2D.Double(x - SIZE / 2, y - SIZE / 2, SIZE, SIZE);
	}

	@Override
	public boolean isVisible() {
		return super.isVisible() && relation != null && relation.isVisible();
	}
}
