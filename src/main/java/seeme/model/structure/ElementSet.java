package seeme.model.structure;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A named set of element types, e.g. the types that may hold segment lines.
 */
public final class ElementSet {

	private static final ElementSet SEGMENTLINE = new ElementSet("ROLE", "ACTIVITY", "ENTITY", "METABASICELEMENT",
			"BASICMODIFIER");
	private static final ElementSet VERTICALSEGMENTLINE = new ElementSet("BASICMODIFIER", "ELEMENTMODIFIER",
			"RELATIONMODIFIER", "ROLE", "ACTIVITY", "ENTITY", "METABASICELEMENT");
	private static final ElementSet EMPTY = new ElementSet();

	private final Set<String> types;

	private ElementSet(String... types) {
		this.types = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(types)));
	}

	/** @return the set of that name ("SEGMENTLINE", "VERTICALSEGMENTLINE"); an empty set else */
	public static ElementSet getElementSet(String name) {
		if ("SEGMENTLINE".equals(name)) {
			return SEGMENTLINE;
		} else if ("VERTICALSEGMENTLINE".equals(name)) {
			return VERTICALSEGMENTLINE;
		}
		return EMPTY;
	}

	public boolean contains(Element e) {
		return e != null && types.contains(e.getType());
	}
}
