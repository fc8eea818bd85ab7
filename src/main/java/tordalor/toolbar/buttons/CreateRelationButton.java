/*
 * Toolbar button that sets the controller's "action.Relation" action with lock false, then blocks
 * the layer so this release does not open a new toolbar.
 */
package tordalor.toolbar.buttons;

import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.system.SeeMeContextFactory;

import tordalor.toolbar.buttonSet.ButtonSet;

public class CreateRelationButton extends BasicSmartButton 
{
	private static final long serialVersionUID = 1L;

	public CreateRelationButton(ButtonSet context) {
		super(context);
		
		// The caption is not painted while the image is set.
		setCaption("R");
		setImage(SeeMeResourceGrabber.getAnyIcon("Relation16.gif").getImage());
		
	}



	public boolean isPermeable() {
		return false;
	}

	public void mousePressed(IDocMouseEvent e) {
	}


	@Override
	public void cleanup() {
	}

	@Override
	public void performOperation(IDocMouseEvent event) {
		boolean lock = false;
		SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.Relation", lock);
		buttonSet.blockLayer();
	}

}
