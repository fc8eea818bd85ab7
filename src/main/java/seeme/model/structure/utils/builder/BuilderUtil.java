package seeme.model.structure.utils.builder;

import seeme.model.structure.BasicElement;
import seeme.model.structure.BasicModifier;
import seeme.model.structure.Element;
import seeme.model.structure.Model;

/**
 * Builds new elements with their default size and name.
 */
public final class BuilderUtil {

	private BuilderUtil() {
	}

	/** @return the name a new element of this kind gets */
	public static String getDefaultName(Element e) {
		String type = e == null ? "" : e.getType();
		if ("ROLE".equals(type)) {
			return "Rolle";
		} else if ("ACTIVITY".equals(type)) {
			return "Aktivität";
		} else if ("ENTITY".equals(type) || "ENTITY_ON_RELATION".equals(type)) {
			return "Entität";
		} else if ("METABASICELEMENT".equals(type)) {
			return "Element";
		} else if (type.endsWith("MODIFIER")) {
			return "Bedingung";
		}
		return "Name";
	}

	/**
	 * Creates a role, activity, entity, meta basic element or basic modifier of default size with
	 * its top-left corner at x, y, embedded into the container it lands in.
	 */
	public static Element createBasicElement(Model model, String type, double x, double y) {
		Element e = "BASICMODIFIER".equals(type) ? new BasicModifier(model) : new BasicElement(model, type);
		e.setWidth("METABASICELEMENT".equals(type) ? 160 : 120);
		e.setHeight("METABASICELEMENT".equals(type) ? 100 : "BASICMODIFIER".equals(type) ? 50 : 60);
		e.embed(model.getCanvasConnector(), x, y);
		e.embedIfPossible();
		return e;
	}
}
