/*
 * Button set for a selected element. A ClearSelectionButton appears only when elem is already
 * bound to userID and easyUse is off. A UserSelectButton is always added last, so a null elem
 * gives only that button.
 */
package tordalor.kinectprototyp.buttonsets;

import plugins.KinectPrototyp;

import tordalor.kinectprototyp.SmartButtonsLayer;
import tordalor.kinectprototyp.buttons.ClearSelectionButton;
import tordalor.kinectprototyp.buttons.UserSelectButton;

/**
 * Menü, bei dem ein ausgewähltes Element vorliegt
 *
 */
public class ElementButtonSet extends ButtonSet {

	public ElementButtonSet(SmartButtonsLayer smbl, int userID, int kinectUserID) {
		super(smbl, userID, kinectUserID);
	}

	@Override
	public void initButtonSet() {
		
		if (elem != null ) {
			if (elem.equals(itsSmartButtonLayer.sbml.getUserElementMap().get(userID))) {
				if (!(KinectPrototyp.getInstance().easyUse)) {
				ClearSelectionButton csb = new ClearSelectionButton(this);
				buttons.add(csb);
				}
			}
		}
		
		
		UserSelectButton usb = new UserSelectButton(this);
		buttons.add(usb);
		
		
		
		
	}
}
