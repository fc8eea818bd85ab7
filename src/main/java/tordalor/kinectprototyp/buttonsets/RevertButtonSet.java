/*
 * Button set for reverting a change. With easyUse off it holds undo, clear-selection and
 * user-select buttons in that order, otherwise only user-select. Its type enables the preview,
 * timed move and deferred unbinding in ButtonSet.
 */
package tordalor.kinectprototyp.buttonsets;

import plugins.KinectPrototyp;

import tordalor.kinectprototyp.SmartButtonsLayer;
import tordalor.kinectprototyp.buttons.ClearSelectionButton;
import tordalor.kinectprototyp.buttons.UndoRedoButton;
import tordalor.kinectprototyp.buttons.UserSelectButton;

public class RevertButtonSet extends ButtonSet {

	public RevertButtonSet(SmartButtonsLayer smbl, int userID, int kinectUserID) {
		super(smbl, userID, kinectUserID);
	}

	@Override
	public void initButtonSet() {
		
			if (!KinectPrototyp.getInstance().easyUse){
			UndoRedoButton urb = new UndoRedoButton(this);
			buttons.add(urb);
			ClearSelectionButton csb = new ClearSelectionButton(this);
			buttons.add(csb);
			}
		
			
			
			
		UserSelectButton usb = new UserSelectButton(this);
		buttons.add(usb);
		
	}

}
