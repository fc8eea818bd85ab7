package tordalor.Indication.filter;

import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Relation;

/**
 * Lets only the elements through that a relation may end at: visible basic elements and connectors
 * with an area, never the relation being drawn nor its parts. Texts, comments and relations do not
 * pass, so the element under them is taken.
 */
public class RelationTrackerFilter implements IndicationFilter {

	private boolean inProgress;

	private Relation relation;

	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}

	public void setRelation(Relation relation) {
		this.relation = relation;
	}

	public boolean isHighlightingAllowed(Element element) {
		if (element == null || element.isDeleted() || element.isHidden()
				|| !(ElementTypes.isBasicElement(element) || ElementTypes.isConnector(element))
				|| element.getWidth() <= 0 || element.getHeight() <= 0) {
			return false;
		}
		if (inProgress && relation != null) {
			for (Element e = element; e != null && !e.isCanvasConnector(); e = e.getParent()) {
				if (e == relation) {
					return false;
				}
			}
		}
		return true;
	}
}
