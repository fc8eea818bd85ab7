/*
 * Classifies elements in two ways: by comparing their type string or by checking their Java class.
 * Composite checks such as basic element, free text and connector combine these tests. Every check
 * returns false for null, either through the null test in is or through instanceof. So callers may
 * pass a missing parent, as the cardinality and mousehole checks do.
 */
package seeme.model.structure;

/**
 * Tells the kinds of elements apart.
 */
public final class ElementTypes {

	private ElementTypes() {
	}

	private static boolean is(Element e, String type) {
		// The literal is the receiver, so a null type on e gives false instead of throwing.
		return e != null && type.equals(e.getType());
	}

	public static boolean isActivity(Element e) {
		return is(e, "ACTIVITY");
	}

	public static boolean isRole(Element e) {
		return is(e, "ROLE");
	}

	public static boolean isEntity(Element e) {
		return is(e, "ENTITY");
	}

	public static boolean isMetaBasicElement(Element e) {
		return is(e, "METABASICELEMENT");
	}

	/** @return true for roles, activities, entities and meta basic elements */
	public static boolean isBasicElement(Element e) {
		return isRole(e) || isActivity(e) || isEntity(e) || isMetaBasicElement(e);
	}

	public static boolean isBasicModifier(Element e) {
		return is(e, "BASICMODIFIER");
	}

	public static boolean isBasicModifier(String type) {
		return "BASICMODIFIER".equals(type);
	}

	public static boolean isElementModifier(Element e) {
		return is(e, "ELEMENTMODIFIER");
	}

	public static boolean isRelationModifier(Element e) {
		return is(e, "RELATIONMODIFIER");
	}

	public static boolean isModifier(Element e) {
		// Decided by class, not by type string, unlike the basic modifier checks.
		return e instanceof Modifier;
	}

	public static boolean isCanvasConnector(Element e) {
		return e != null && e.isCanvasConnector();
	}

	/** @return true for the and/or/... connectors, not for the canvas connector */
	public static boolean isConnector(Element e) {
		// instanceof is false for null, so isCanvasConnector is never called on null.
		return e instanceof Connector && !e.isCanvasConnector();
	}

	public static boolean isTextContainer(Element e) {
		return e instanceof TextContainer;
	}

	public static boolean isComment(Element e) {
		return is(e, "COMMENT");
	}

	public static boolean isFreeComment(Element e) {
		return is(e, "FREECOMMENT");
	}

	/** @return true for free texts and free comments, which lie on their own */
	public static boolean isFreeText(Element e) {
		return is(e, "FREETEXT") || isFreeComment(e);
	}

	public static boolean isPreviewContainer(Element e) {
		return is(e, "PREVIEWCONTAINER");
	}

	private static boolean isCardinality(Element e) {
		// The specification is tested for null before its key is read.
		return e instanceof TextContainer && ((TextContainer) e).getSpecification() != null
				&& "CARDINALITY".equals(((TextContainer) e).getSpecification().getKey());
	}

	public static boolean isCardinalityContainerOfElement(Element e) {
		// Once isCardinality is true, e is non-null. A cardinality without a parent gives
		// isRelation(null) false, so it counts as belonging to an element.
		return isCardinality(e) && !isRelation(e.getParent());
	}

	public static boolean isCardinalityContainerOfRelation(Element e) {
		return isCardinality(e) && isRelation(e.getParent());
	}

	public static boolean isEntityOnRelation(Element e) {
		return is(e, "ENTITY_ON_RELATION");
	}

	public static boolean isSpecifier(Element e) {
		return is(e, "SPECIFIER");
	}

	public static boolean isRelation(Element e) {
		return e instanceof Relation;
	}

	public static boolean isStandardRelation(Element e) {
		return is(e, "STANDARDRELATION");
	}

	public static boolean isSubstitutionRelation(Element e) {
		return is(e, "SUBSTITUTIONRELATION");
	}

	public static boolean isRelationPoint(Element e) {
		return e instanceof RelationPoint;
	}

	public static boolean isAnchorPoint(Element e) {
		return e instanceof AnchorPoint;
	}

	public static boolean isWayPoint(Element e) {
		return e instanceof WayPoint;
	}

	public static boolean isMousehole(Element e) {
		return is(e, "MOUSEHOLE");
	}

	/** @return true for an anchor point lying in a mousehole */
	public static boolean isInnerMouseholeOfAnchorPoint(Element e) {
		// The anchor point check fails first for null, so getParent is only called on a real
		// element.
		return isAnchorPoint(e) && isMousehole(e.getParent());
	}
}
