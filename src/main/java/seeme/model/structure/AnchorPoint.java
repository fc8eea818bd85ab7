package seeme.model.structure;

/**
 * An end of a relation. It lies in the element the relation ends at (its parent) and may carry an
 * arrow head.
 */
public class AnchorPoint extends RelationPoint {
	private static final long serialVersionUID = 3304985081937931358L;

	private boolean head;

	public AnchorPoint(Model model, Relation relation) {
		super(model, "ANCHORPOINT", relation);
	}

	public boolean isHead() {
		return head;
	}

	public void setHead(boolean head) {
		this.head = head;
	}
}
