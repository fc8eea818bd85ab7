/*
 * Creates a new BrainTableLayout on every call, so no two tables share a layout.
 */
package tordalor.brainstorming.canvas;

import tordalor.brainstorming.IBrainTableLayout;
import tordalor.brainstorming.IBrainTableLayoutFactory;

public class BrainTableLayoutFactory implements IBrainTableLayoutFactory {

	public IBrainTableLayout createBrainTableLayout() {
		return new BrainTableLayout();
	}
}
