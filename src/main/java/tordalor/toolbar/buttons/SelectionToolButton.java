/*
 * Toolbar button that picks a tool by mode: in presentation mode it calls the controller's
 * setHideTool, otherwise it sets the "action.Select" action with true as the second argument. In
 * both cases it then blocks the layer for this release.
 */
package tordalor.toolbar.buttons;

import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.system.SeeMeContextFactory;

import tordalor.toolbar.buttonSet.ButtonSet;

public class SelectionToolButton extends BasicSmartButton {
	private static final long serialVersionUID = 1L;

	public SelectionToolButton(ButtonSet context) {
		super(context);
		setCaption("Sel");
		setImage(SeeMeResourceGrabber.getAnyIcon("Select.gif").getImage());
	}
	
	@Override
	public void performOperation(IDocMouseEvent e) {
		if (SeeMeContextFactory.getContext().getSeeMeFrame().isPresentationModeActive()) {
      SeeMeContextFactory.getContext().getController().setHideTool();
		} else {
      SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.Select", true);
		}
		buttonSet.blockLayer();
	}

	public boolean isPermeable() {
		return false;
	}
	
}
