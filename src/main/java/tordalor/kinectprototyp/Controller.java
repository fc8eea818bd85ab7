/*
 * Handles the inspector's commands: "changeUserAmount" reads a sector count from the inspector's
 * text field, and "changeMode" flips the plugin's easyUse flag.
 */
package tordalor.kinectprototyp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

import plugins.KinectPrototyp;

public class Controller  implements ActionListener{
	private static final Logger LOGGER = Logger.getLogger(Controller.class);

	@Override
	public void actionPerformed(ActionEvent e) {
		LOGGER.info("test");
		// Non-numeric input is caught below, and values outside 1 to 12 are ignored.
		if (e.getActionCommand().equals("changeUserAmount")){
			try{
				int oldamount= ClockFaceManager.getCount();
				int amount =Integer.parseInt(KinectPrototyp.getInstance().getInspector().userAmountTxt.getText());
				if (amount>=1 && amount<=12){
					ClockFaceManager.setCount(amount);
					// Only a smaller count resets the main layer: going from 12 to 8 resets it,
					// while going from 8 to 12 does not.
					if(oldamount>amount){
						SmartButtonsMainLayer.resetMainLayer();
					}
				}
			} catch (Exception ex){
				LOGGER.info("Falsche Eingabe");
			}
		}
		else if (e.getActionCommand().equals("changeMode")){
			KinectPrototyp.getInstance().easyUse= !KinectPrototyp.getInstance().easyUse;
		}


	}
}
