package tordalor.brainstorming.util;

import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;

public final class SeeMeBrainstormingUtils {

	private SeeMeBrainstormingUtils() {
	}

	/** A brain table can be put on a role, activity, entity or meta basic element. */
	public static boolean isValidBrainTableTargetElement(Element element) {
		return element != null && ElementTypes.isBasicElement(element);
	}
}
