package tordalor.brainstorming.builder;

import java.awt.geom.Rectangle2D;

import seeme.canvas.event.Controller;
import seeme.gui.SeeMeModel;
import seeme.gui.SeeMeSettings;
import seeme.model.structure.Element;

import tordalor.brainstorming.IBrainTableController;
import tordalor.brainstorming.SeeMeBrainstormingGUITopic;

/**
 * Builds the controller of a brain table: a free table (target the canvas connector, with bounds)
 * or a table on an element (placed by the element).
 */
public interface IBrainTableControllerBuilder {

	IBrainTableControllerBuilder forTopic(SeeMeBrainstormingGUITopic topic);

	IBrainTableControllerBuilder inSeeMeModel(SeeMeModel model);

	IBrainTableControllerBuilder forTagetElement(Element target);

	IBrainTableControllerBuilder setController(Controller controller);

	IBrainTableControllerBuilder setSeeMeSettings(SeeMeSettings settings);

	IBrainTableControllerBuilder setBounds(Rectangle2D bounds);

	/** Fails without topic, model or target element. */
	IBrainTableController build() throws BuilderException;
}
