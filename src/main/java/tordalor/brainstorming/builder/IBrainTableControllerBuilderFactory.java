package tordalor.brainstorming.builder;

import seeme.model.structure.Element;

public interface IBrainTableControllerBuilderFactory {

	/** A builder for a table on the target element. */
	IBrainTableControllerBuilder createBuilder(Element target);
}
