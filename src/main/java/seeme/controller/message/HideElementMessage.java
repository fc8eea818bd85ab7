package seeme.controller.message;

import seeme.model.structure.Element;
import seeme.model.structure.AnchorPoint;

/**
 * Hides one element with its texts; works when executed directly, too.
 */
public class HideElementMessage extends Message {
	private static final long serialVersionUID = -2436779566294616066L;

	private final Element element;

	public HideElementMessage(Element element) {
		this.element = element;
		setDescription(getResourceGrabber().getText("hideElement"));
	}

	@Override
	public boolean execute() {
		hide(element, false);
		if (element.getModel() != null) {
			element.getModel().deselectElement(element);
		}
		return true;
	}

	/** Hides e (its texts go with it); with the flag also the relations ending in e. */
	static void hide(Element e, boolean withRelations) {
		e.setHidden(true);
		if (withRelations) {
			for (Element child : e.getSpecialChilds("ANCHORPOINT")) {
				((AnchorPoint) child).getRelation().setHidden(true);
			}
		}
	}
}
