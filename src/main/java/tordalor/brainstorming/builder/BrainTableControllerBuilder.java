/*
 * A fluent builder for BrainTableController: each setter stores one part (topic, model, target
 * element, canvas controller, settings, optional bounds) and returns the builder, and build checks
 * the required parts, asks the layout factory for a layout and places the table. The layer always
 * comes from the layer manager given at construction. Setters overwrite earlier values and build
 * does not clear them, so the fields stay set between builds.
 */
package tordalor.brainstorming.builder;

import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.event.Controller;
import seeme.gui.SeeMeModel;
import seeme.gui.SeeMeSettings;
import seeme.model.structure.Element;

import tordalor.brainstorming.IBrainTableController;
import tordalor.brainstorming.IBrainTableLayout;
import tordalor.brainstorming.IBrainTableLayoutFactory;
import tordalor.brainstorming.IBrainstormingLayerManager;
import tordalor.brainstorming.SeeMeBrainstormingGUITopic;
import tordalor.brainstorming.impl.BrainTableController;

public class BrainTableControllerBuilder implements IBrainTableControllerBuilder {

	/** The gap between an element and the table below it. */
	private static final double ELEMENT_GAP = 10;

	private final IBrainstormingLayerManager layerManager;
	private final IBrainTableLayoutFactory layoutFactory;
	private SeeMeBrainstormingGUITopic topic;
	private SeeMeModel model;
	private Element target;
	private Controller controller;
	private SeeMeSettings settings;
	private Rectangle2D bounds;

	public BrainTableControllerBuilder(IBrainstormingLayerManager layerManager, IBrainTableLayoutFactory layoutFactory) {
		this.layerManager = layerManager;
		this.layoutFactory = layoutFactory;
	}

	public IBrainTableControllerBuilder forTopic(SeeMeBrainstormingGUITopic topic) {
		this.topic = topic;
		return this;
	}

	public IBrainTableControllerBuilder inSeeMeModel(SeeMeModel model) {
		this.model = model;
		return this;
	}

	public IBrainTableControllerBuilder forTagetElement(Element target) {
		this.target = target;
		return this;
	}

	public IBrainTableControllerBuilder setController(Controller controller) {
		this.controller = controller;
		return this;
	}

	public IBrainTableControllerBuilder setSeeMeSettings(SeeMeSettings settings) {
		this.settings = settings;
		return this;
	}

	public IBrainTableControllerBuilder setBounds(Rectangle2D bounds) {
		this.bounds = bounds;
		return this;
	}

	/**
	 * Without bounds the table lies below the target element, as wide as the element but at least
	 * as wide as a new table.
	 */
	public IBrainTableController build() throws BuilderException {
		// Only topic, model and target are checked; controller and settings may reach the
		// controller as null.
		if (topic == null || model == null || target == null) {
			throw new BuilderException("A brain table needs a topic, a model and a target element");
		}
		// The layout factory is asked anew on each build; the factory shown returns a new
		// BrainTableLayout each time, which holds its own bounds.
		IBrainTableLayout layout = layoutFactory.createBrainTableLayout();
		Rectangle2D tableBounds = bounds;
		if (tableBounds == null) {
			Rectangle2D element = target.getBounds();
			Dimension2D size = layout.getDefaultSize();
			// Example: an element at (100, 50) sized 80 by 40 with the default size 240 by 180
			// gives a table at (100, 100), since 50 + 40 + 10 = 100, 240 wide as the larger of 80
			// and 240, and 180 high.
			tableBounds = new Rectangle2D.Double(element.getX(), element.getMaxY() + ELEMENT_GAP,
					Math.max(element.getWidth(), size.getWidth()), size.getHeight());
		}
		return new BrainTableController(topic, model, controller, settings, layerManager.getBrainTableLayer(), layout,
				tableBounds);
	}
}
