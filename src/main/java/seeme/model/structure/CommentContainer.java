package seeme.model.structure;

import seeme.model.structure.attributeable.Specifing;
import seeme.model.structure.geometric.GeometricComment;

/**
 * A comment: text in a balloon whose nose points at its parent.
 */
public class CommentContainer extends TextContainer {
	private static final long serialVersionUID = 1911322474787587136L;

	public CommentContainer(Model model) {
		super(model, "COMMENT");
		geometric = new GeometricComment(this);
	}

	/**
	 * Creates the comment showing spec at x, y in parent and binds it as the spec's display.
	 * 
	 * @return the new container
	 */
	public static TextContainer createCommentContainer(Element parent, double x, double y, Specifing spec) {
		CommentContainer cc = new CommentContainer(parent.getModel());
		cc.init(parent, x, y, spec, "FontOfComment");
		return cc;
	}
}
