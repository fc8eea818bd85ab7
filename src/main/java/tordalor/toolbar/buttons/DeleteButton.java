/*
 * Toolbar button that deletes the current selection of the model carried by the clicked event,
 * then sets the layer's block flag so the same release opens no new toolbar.
 */
package tordalor.toolbar.buttons;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.event.KeyTracker;
import seeme.commons.ui.SeeMeResourceGrabber;

import tordalor.toolbar.buttonSet.ButtonSet;

public class DeleteButton extends BasicSmartButton 
{
	private static final long serialVersionUID = 1L;
	
	public DeleteButton(ButtonSet context) {
		super(context);
		setCaption("X");
		setImage(SeeMeResourceGrabber.getAnyIcon("Delete.png").getImage());
	}

	public boolean isPermeable() {
		return false;
	}

	@Override
	public void performOperation(IDocMouseEvent event) {
		KeyTracker.deleteCurrentSelection(event.getModel());
		buttonSet.blockLayer();
	}
}
