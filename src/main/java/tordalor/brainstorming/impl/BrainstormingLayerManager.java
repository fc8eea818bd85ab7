package tordalor.brainstorming.impl;

import tordalor.brainstorming.IBrainstormingLayerManager;
import tordalor.brainstorming.canvas.BrainTableLayer;

public class BrainstormingLayerManager implements IBrainstormingLayerManager {

	private static final int PRIORITY = 40;

	/** Made once: the tables stay on it while the plug-in is stopped and started again. */
	private static BrainTableLayer layer;

	public synchronized BrainTableLayer getBrainTableLayer() {
		if (layer == null) {
			layer = new BrainTableLayer();
			layer.setName("BrainTableLayer");
			layer.setPriority(PRIORITY);
		}
		return layer;
	}
}
