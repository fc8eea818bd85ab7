/*
 * Button set holding a single UserSelectButton, so activate sizes fc to 32 + 10 = 42 units wide.
 */
package tordalor.kinectprototyp.buttonsets;

import tordalor.kinectprototyp.SmartButtonsLayer;
import tordalor.kinectprototyp.buttons.UserSelectButton;

public class UserButtonSet extends ButtonSet {

	public UserButtonSet(SmartButtonsLayer smbl, int userID, int kinectUserID) {
		super(smbl, userID, kinectUserID);
	}

	@Override
	public void initButtonSet() {
		UserSelectButton usb = new UserSelectButton(this);
		buttons.add(usb);
	}


}
