package tordalor.kinectprototyp.buttons;

import plugins.KinectPrototyp;

import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.model.structure.Element;

import tordalor.kinectprototyp.buttonsets.ButtonSet;

public class MoveElementButton extends BasicSmartButton {
	
	private static final long serialVersionUID = 1L;

	public MoveElementButton(ButtonSet context) {
		super(context);
		setCaption("R");
		setImage(SeeMeResourceGrabber.getAnyIcon("move_icon.gif").getImage());
	}
	
	@Override
	public boolean isPermeable() {
		return false;
	}

	@Override
	public void performOperation(IDocMouseEvent e) {
		// nachschauen, ob das Element bereits einem Nutzer zugeordnet ist
		if (buttonSet.itsSmartButtonLayer.sbml.getUserElementMap().contains(buttonSet.getElem())) {
			buttonSet.deactivate();
			return;
		}
		// ggf. altes Element, das vorher mit dem User verbunden war, ausklinken
		Element elem = buttonSet.itsSmartButtonLayer.sbml.getUserElementMap().get(buttonSet.userID);
			if ( elem !=null) {
				buttonSet.itsSmartButtonLayer.sbml.removeUserElement(buttonSet.userID);
			}
		
		// auf jeden Fall ein Undo setzen
		KinectPrototyp.getInstance().getUm().addUndo(buttonSet.getElem());
		
		// neues Element verbinden
		buttonSet.itsSmartButtonLayer.sbml.addUserElement(buttonSet.userID, buttonSet.getElem());
		
		buttonSet.deactivate();
			
		
	}

}
