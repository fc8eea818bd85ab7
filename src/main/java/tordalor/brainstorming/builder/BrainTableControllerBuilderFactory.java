/*
 * Hands out brain table builders that share the injected layer manager and layout factory, each
 * already aimed at its target element.
 */
package tordalor.brainstorming.builder;

import javax.annotation.Resource;

import seeme.model.structure.Element;

import tordalor.brainstorming.IBrainTableLayoutFactory;
import tordalor.brainstorming.IBrainstormingLayerManager;

public class BrainTableControllerBuilderFactory implements IBrainTableControllerBuilderFactory {

	/**
	 * Both fields are filled by injection through javax.annotation.Resource and must be in place
	 * before createBuilder is called.
	 */
	@Resource
	private IBrainstormingLayerManager brainstormingLayerManager;
	@Resource
	private IBrainTableLayoutFactory brainTableLayoutFactory;

	public IBrainTableControllerBuilder createBuilder(Element target) {
		return new BrainTableControllerBuilder(brainstormingLayerManager, brainTableLayoutFactory).forTagetElement(target);
	}
}
