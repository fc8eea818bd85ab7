/*
 * Button that undoes the last recorded change of the set's element, logs it with the user id and
 * closes the set; with no element it only closes.
 */
package tordalor.kinectprototyp.buttons;

import plugins.ExtendedLogging;
import plugins.KinectPrototyp;

import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;

import tordalor.ExtendedLogging.LoggingElement;
import tordalor.kinectprototyp.buttonsets.ButtonSet;

public class UndoRedoButton extends BasicSmartButton {
	private static final long serialVersionUID = 1L;

	public UndoRedoButton(ButtonSet context) {
		super(context);
		setCaption("<-");
		setImage(SeeMeResourceGrabber.getAnyIcon("UnDo.gif").getImage());
		
	}
	
	@Override
	public boolean isPermeable() {
		return false;
	}

	@Override
	public void performOperation(IDocMouseEvent e) {
		if (buttonSet.getElem() != null) {
		KinectPrototyp.getInstance().getUm().doUndo(buttonSet.getElem());
		// Clearing the flag keeps deactivateWithoutDroppingLayer from removing the user's element
		// binding when a revert set closes.
		buttonSet.shouldRemoveElement = false;
		ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().log(new LoggingElement("Revert U" + buttonSet.userID));
		
		}
		buttonSet.deactivate();
	}

}
