package tordalor.brainstorming.canvas;

import seeme.canvas.layer.LayerComponent;

/**
 * A component drawn on the editor's feedback layer around a brain table.
 */
public abstract class BrainTableFeedbackComponent extends LayerComponent {

	private static final long serialVersionUID = 1L;
}
