/*
 * Button with which a user identifies themselves. It adds a clock face for the click and the set's
 * activation point. Depending on the set type, it then re-binds or releases the element and closes
 * the set.
 */
package tordalor.kinectprototyp.buttons;

import java.awt.geom.Point2D;

import plugins.ExtendedLogging;
import plugins.KinectPrototyp;

import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;

import tordalor.ExtendedLogging.LoggingElement;
import tordalor.kinectprototyp.buttonsets.ButtonSet;
import tordalor.kinectprototyp.buttonsets.ElementButtonSet;
import tordalor.kinectprototyp.buttonsets.RevertButtonSet;

public class UserSelectButton extends BasicSmartButton {
	private static final long serialVersionUID = 1L;

	public UserSelectButton(ButtonSet context) {
		super(context);
		setCaption("<-");
		setImage(SeeMeResourceGrabber.getAnyIcon("oo7_User.gif").getImage());
		
	}
	
	@Override
	public boolean isPermeable() {
		return false;
	}

	@Override
	public void performOperation(IDocMouseEvent e) {
		// IDocMouseEvent auf Point2D abbilden
		Point2D.Double point = new Point2D.Double(e.getOriginalPoint().getX(), e.getOriginalPoint().getY());
		
		// The Kinect user id is passed here, not userID.
		KinectPrototyp.getInstance().getSbml().addClockFace(point, buttonSet.point, buttonSet.KinectuserID, 2);
		
		
		if (buttonSet instanceof RevertButtonSet) {
			
			// For a revert set the element's last change is undone and the element is bound to
			// userID again; clearing shouldRemoveElement keeps that binding through deactivation.
			if (buttonSet.getElem() != null) {
				KinectPrototyp.getInstance().getUm().doUndo(buttonSet.getElem());
				buttonSet.itsSmartButtonLayer.sbml.addUserElement(buttonSet.userID, buttonSet.getElem());
				ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().log(new LoggingElement("RevertByIdentify"));
				buttonSet.shouldRemoveElement = false;
			}
		}
		
		if (buttonSet instanceof ElementButtonSet) {
			// For an element set the user's binding is removed instead.
			if (buttonSet.getElem() != null) {
				buttonSet.itsSmartButtonLayer.sbml.removeUserElement(buttonSet.userID);
				}
		}
		
		buttonSet.deactivate();
	}

}
