package seeme.model.structure.attributeable;

import seeme.model.structure.TextContainer;

/**
 * A specification of an element (its name, condition, a comment, ...) shown by a text container.
 */
public interface Specifing {

	/** @return the text container that shows this specification, always the same object */
	TextContainer getDisplay();

	/** @return "NAME", "CONDITION", "COMMENT", "FREETEXT", "CARDINALITY", "LINK", ... */
	String getKey();

	void setValue(String value);

	/** @return the text of its display (its value while it has no display) */
	String getText();
}
