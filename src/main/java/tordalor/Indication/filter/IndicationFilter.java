package tordalor.Indication.filter;

import seeme.model.structure.Element;

/**
 * Decides which elements an indication layer may highlight.
 */
public interface IndicationFilter {

	boolean isHighlightingAllowed(Element element);
}
