package tordalor.stwtsupport;

import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;

/**
 * Layer of the zoom areas, the gray overlay and the per-element buttons, hit-tested in view pixels.
 */
public class VisibleLayer extends CanvasLayer<LayerComponent> {

	public VisibleLayer() {
		viewCoordinateSystem = true;
	}
}
