package seeme.model.structure.attributeable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the specifications of one element, in creation order. Several comments may share a key.
 */
public class AttributeComponent implements Serializable {
	private static final long serialVersionUID = 2304551287010436178L;

	private final List<Specifing> specifications = new ArrayList<Specifing>();

	/**
	 * Adds a new specification; its display is made by the caller.
	 */
	public Specifing createSpecification(String key, String text) {
		Specifing spec = new StandardSpecification(key, text);
		specifications.add(spec);
		return spec;
	}

	/** @return the first specification with that key, or null */
	public Specifing getSpecification(String key) {
		for (Specifing spec : specifications) {
			if (spec.getKey().equals(key)) {
				return spec;
			}
		}
		return null;
	}

	/** @return the live list of specifications */
	public List<Specifing> getSpecifications() {
		return specifications;
	}

	public void removeSpecification(Specifing spec) {
		specifications.remove(spec);
	}
}
