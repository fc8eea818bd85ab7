/*
 * Button that releases an element from its user. It acts only when the set's element is the one
 * currently bound to the set's userID, and it always closes the set afterwards.
 */
package tordalor.kinectprototyp.buttons;

import plugins.ExtendedLogging;
import plugins.KinectPrototyp;

import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;

import tordalor.ExtendedLogging.LoggingElement;
import tordalor.kinectprototyp.buttonsets.ButtonSet;
import tordalor.kinectprototyp.buttonsets.ElementButtonSet;
import tordalor.kinectprototyp.buttonsets.RevertButtonSet;

public class ClearSelectionButton extends BasicSmartButton {
	private static final long serialVersionUID = 1L;

	public ClearSelectionButton(ButtonSet context) {
		super(context);
		setCaption("x");
		setImage(SeeMeResourceGrabber.getAnyIcon("clearselection.png").getImage());
	}

	@Override
	public boolean isPermeable() {
		return false;
	}

	@Override
	public void performOperation(IDocMouseEvent e) {
		if (buttonSet.getElem() != null) {
			if (buttonSet.getElem().equals(buttonSet.itsSmartButtonLayer.sbml.getUserElementMap().get(buttonSet.userID))) {
				
				// In a revert set the element's last change is undone and shouldRemoveElement is
				// raised, so the binding is dropped later by deactivateWithoutDroppingLayer rather
				// than here.
				if (buttonSet instanceof RevertButtonSet) {
					KinectPrototyp.getInstance().getUm().doUndo(buttonSet.getElem());
					ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().log(new LoggingElement("RevertByDeselect U" + buttonSet.userID));
					
					buttonSet.shouldRemoveElement = true;
				}
				
				// In an element set the user's binding is removed at once.
				if (buttonSet instanceof ElementButtonSet) {
					buttonSet.itsSmartButtonLayer.sbml.removeUserElement(buttonSet.userID);
				}
			}
			
		}
		buttonSet.deactivate();
		
	}
}
