package seeme.model.util;

import java.awt.geom.Point2D;

import seeme.model.structure.Element;
import seeme.model.structure.ElementSet;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;

/**
 * Lookups used by the segment line tool.
 */
public final class ModelUtils {

	private ModelUtils() {
	}

	/** @return the topmost element at p of a type in set that may hold a vertical segment line */
	public static Element getHitVerticalSegmentLineParent(Model model, Point2D.Double p, ElementSet set) {
		return getHit(model, p, set);
	}

	/** @return the topmost element at p of a type in set that may hold a horizontal segment line */
	public static Element getHitHorizontalSegmentLineParent(Model model, Point2D.Double p, ElementSet set) {
		return getHit(model, p, set);
	}

	/** A hit on a text counts for the element it belongs to. */
	private static Element getHit(Model model, Point2D.Double p, ElementSet set) {
		for (Element e : model.getAllElementOnTarget(p.x, p.y)) {
			Element owner = e;
			while (ElementTypes.isTextContainer(owner) && !ElementTypes.isComment(owner) && owner.getParent() != null) {
				owner = owner.getParent();
			}
			if (set.contains(owner)) {
				return owner;
			}
		}
		return null;
	}

	/** @return the smallest distance of a segment line to the border or another line */
	public static double getMinimalSegmentDistance() {
		return 10;
	}
}
