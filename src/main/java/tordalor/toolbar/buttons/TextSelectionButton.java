/*
 * Toolbar button that sets the "action.TextSelection" action with true as the second argument and
 * then blocks the layer; it is not among the buttons ButtonSet.initButtonSet adds.
 */
package tordalor.toolbar.buttons;

import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.system.SeeMeContextFactory;

import tordalor.toolbar.buttonSet.ButtonSet;

public class TextSelectionButton extends BasicSmartButton {
	private static final long serialVersionUID = 1L;

	public TextSelectionButton(ButtonSet context) {
		super(context);
		
		// The caption is painted only if no image is set.
		setCaption("TS");
		setImage(SeeMeResourceGrabber.getAnyIcon("textselection16x16.png").getImage());
	}

	@Override
	public void performOperation(IDocMouseEvent e) {
    SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.TextSelection", true);
		buttonSet.blockLayer();
	}
	
	public boolean isPermeable() {
		return false;
	}
}
