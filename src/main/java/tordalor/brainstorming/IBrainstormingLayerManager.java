package tordalor.brainstorming;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import seeme.canvas.event.IDocMouseEvent;

import tordalor.brainstorming.canvas.BrainTableLayer;

/**
 * Gives the canvas layer of the brain tables.
 */
public interface IBrainstormingLayerManager {

	interface IBrainstormingLayerListener {
		void beforeGrow(Dimension2D size);

		void beforeMove(Point2D direction);

		/** A mouse button was released where no brain table is. */
		void mouseReleasedOnCanvas(IDocMouseEvent e);
	}

	BrainTableLayer getBrainTableLayer();
}
