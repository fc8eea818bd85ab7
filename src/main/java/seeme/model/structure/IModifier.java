package seeme.model.structure;

import seeme.model.structure.attributeable.Specifing;

/**
 * An element carrying a condition.
 */
public interface IModifier {

	Specifing getCondition();
}
