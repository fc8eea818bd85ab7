/*
 * Gives a relation a parent element in the model tree and computes the relation's depth values
 * from its end points. embed() calls findParent(), which walks up from both anchor points and
 * picks the first ancestor of anchor point 1 that is also an ancestor of anchor point 2. It falls
 * back to the model's canvas connector when a chain breaks or no shared ancestor exists. delete()
 * moves the anchor points of specifiers and entities on the relation onto the canvas before the
 * relation itself is deleted. getDepth() and getDrawDepth() take their values from the anchor
 * points, and getDrawDepth() also uses the way points.
 */
package seeme.model.structure.embedable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import seeme.model.structure.AnchorPoint;
import seeme.model.structure.CanvasConnector;
import seeme.model.structure.Element;
import seeme.model.structure.ElementOnRelation;
import seeme.model.structure.Modifier;
import seeme.model.structure.Relation;
import seeme.model.structure.WayPoint;

/**
 * Embedable-Komponente von Relations.
 */
public class EmbedableComponentOfRelation extends EmbedableComponent {
	private static final long serialVersionUID = -8889047043434912965L;
	
	private static final Logger LOGGER = Logger
			.getLogger(EmbedableComponentOfRelation.class);

	public EmbedableComponentOfRelation(Element kompositum) {
		super(kompositum);
	}

	/**
	 * Does nothing unless both anchor points exist and both already have a parent, so findParent()
	 * is only reached with complete chains to start from.
	 */
	public void embed() {
		Relation r = (Relation) getKompositum();
		AnchorPoint ap1 = r.getAnchorPoint1();
		AnchorPoint ap2 = r.getAnchorPoint2();
		if (ap1 != null && ap2 != null) {
			if (ap1.hasParent() && ap2.hasParent()) {
				Element parent = findParent();
				embed(parent);
			}
		}
	}

	/**
	 * Wo lebst du?
	 * Diese Methode findet den parent fuer die eigene Relation.
	 */
	private Element findParent() {
		// Returns the innermost container shared by both anchor points. A defect is only logged;
		// without a common ancestor the result is the canvas connector.
		Relation r = (Relation) getKompositum();
		// Set when a chain ends at a missing or deleted parent, or when no shared ancestor is
		// found; it only changes what is logged.
		boolean relationdefect = false;
		Element parent = null;

		Element p1 = r.getAnchorPoint1();
		Element p2 = r.getAnchorPoint2();

		if (p1 != null && p2 != null) {

			// Ancestors of anchor point 1, innermost first, not including the anchor point itself;
			// the canvas connector is the last entry when the walk reaches it normally.
			Vector<Element> parents1 = new Vector<Element>();
			while (!(p1.isCanvasConnector())) {
				Element p1p = p1.getParent();
				if (p1p == null || p1p.isDeleted()) {
					relationdefect = true;
					// A broken chain is repaired on the spot by hanging the orphaned element onto
					// the canvas connector; the canvas connector is then not added to this list.
					p1.embed(r.getModel().getCanvasConnector());
					break;
				} else {
					p1 = p1p;
					parents1.add(p1);
				}
			}
			Vector<Element> parents2 = new Vector<Element>();
			while (!(p2.isCanvasConnector())) {
				Element p2p = p2.getParent();
				if (p2p == null || p2p.isDeleted()) {
					relationdefect = true;
					p2.embed(r.getModel().getCanvasConnector());
					break;
				} else {
					p2 = p2p;
					parents2.add(p2);
				}
			}

			//
			// jetzt haben wir zwei Listen und suchen den ersten gemeinsamen
			// Eintrag
			//
			boolean found = false;
			// Scans outward from anchor point 1, so the first hit is the innermost common
			// ancestor; if parents1 is empty, the loop never runs and the canvas connector is used
			// below.
			Iterator<Element> eParents1 = parents1.iterator();
			while (eParents1.hasNext() && !found) {
				parent = eParents1.next();
				found = parents2.contains(parent);
			}

			if (!found) {
				relationdefect = true;
				parent = r.getModel().getCanvasConnector();
				LOGGER.warn("Fehler in : " + this + ".getParent()");
			}
		}
		// Only reachable when an anchor point is null, because every other path ends with parent
		// set.
		if (parent == null) {
			LOGGER
					.warn("Fehler in " + this + ".findParent():  parent == null"
							+ " oder Relation defekt." + " das sollte nicht vorkommen...");
		}
		if (relationdefect) {
			LOGGER.warn("relationdefect!");
		}
		return parent;
	}
	
	/**
	 * @return dekorationen die beim embedIfPossible beruecksichtigt werden sollen
	 * (modifier und elementOnRelation)
	 */
	@Override
	public Vector<Element> embedIfPossible_additionalChilds() {
		
		// Keeps the order of getChilds(); the result is empty when no child is an
		// ElementOnRelation or Modifier.
		Vector<Element> returnValue = new Vector<Element>();
		
		Iterator<Element> childs = getChilds().iterator();
		while (childs.hasNext()) {
			Element child = childs.next();
			if (child instanceof ElementOnRelation) {
				returnValue.add(child);
			} else if (child instanceof Modifier) {
				returnValue.add(child);
			}
		}
		return returnValue;
		
	}	

	/**
	 * Haengt die Ankerpunkte der Spezifizierer und Entities auf der Relation
	 * an die Zeichenflaeche und loescht dann das eigene Element.
	 */
	@Override
	public void delete() {
		// Both special-child groups are handled alike: the anchor points of each specifier and
		// entity on the relation are re-embedded.
		Collection<Element> sp = getKompositum().getSpecialChilds("SPECIFIER");
		sp.addAll(getKompositum().getSpecialChilds("ENTITY_ON_RELATION"));
		CanvasConnector c = getKompositum().getModel().getCanvasConnector();
		
		final Iterator<Element> sp_enum = sp.iterator();
		while (sp_enum.hasNext()) {
			final Collection<Element>aps = sp_enum.next().getSpecialChilds("ANCHORPOINT");
			final Iterator<Element> ap_enum = aps.iterator();
			while (ap_enum.hasNext()) {
				final Element ap = ap_enum.next();
				// Re-embedding at the anchor point's own x and y keeps its position on the canvas.
				ap.embed(c, ap.getX(), ap.getY());
			}
		}
		// The base deletion runs last, after those anchor points have already been moved under the
		// canvas connector.
		super.delete();
	}
	
	@Override
	public int getDrawDepth() {
		int depth_AP1 = ((Relation) getKompositum()).getAnchorPoint1()
				.getDrawDepth();
		int depth_AP2 = ((Relation) getKompositum()).getAnchorPoint2()
				.getDrawDepth();
		// Starts at -1, so with no way points only the anchor points decide, unless both anchor
		// depths are below -1. Example: anchor depths 2 and 3 with way point depths 5 and 1 give
		// 5.
		int depth_WPs = -1;
		List<WayPoint> WPs = ((Relation) getKompositum()).getWayPoints();
		if (WPs.size() > 0) {
			for (int i = 0; i <= WPs.size() - 1; i++) {
				final WayPoint WP = WPs.get(i);
				if (WP.getDrawDepth() > depth_WPs) {
					depth_WPs = WP.getDrawDepth();
				}
			}
		}
		final int maxDepth_APs = Math.max(depth_AP1, depth_AP2);
		return Math.max(maxDepth_APs, depth_WPs);
	}
	
	@Override
	public int getDepth() {
		// Unlike getDrawDepth(), way points are ignored here; the result is the deeper of the two
		// anchor points.
		int depth_AP1 = ((Relation) getKompositum()).getAnchorPoint1()
				.getDepth();
		int depth_AP2 = ((Relation) getKompositum()).getAnchorPoint2()
				.getDepth();
		return Math.max(depth_AP1, depth_AP2);
	}

}
