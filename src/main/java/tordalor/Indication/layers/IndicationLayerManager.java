package tordalor.Indication.layers;

import seeme.canvas.event.Tracker;
import seeme.system.SeeMeContextFactory;

import tordalor.Indication.filter.RelationTrackerFilter;

/**
 * Creates the relation indication layer and registers it with the editor's layer manager.
 */
public class IndicationLayerManager {

	private RelationIndicationLayer layer;

	public IndicationLayerManager() {
		layer = new RelationIndicationLayer(this);
		layer.filter = new RelationTrackerFilter();
		layer.setPriority(10);
		layer.setName("RelationIndicationLayer");
		SeeMeContextFactory.getContext().getLayerManager().addLayer(layer);
	}

	public Tracker getCurrentTracker() {
		return SeeMeContextFactory.getContext().getController().getCurrentTracker();
	}

	/** Takes the layer off the editor's layer manager. */
	public void removeLayer() {
		SeeMeContextFactory.getContext().getLayerManager().removeLayer(layer);
	}
}
