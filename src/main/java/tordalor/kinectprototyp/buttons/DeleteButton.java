/*
 * Button that deletes the set's element from the model and records an undo step. It also drops
 * every user binding that points to that element, then closes the set.
 */
package tordalor.kinectprototyp.buttons;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plugins.KinectPrototyp;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.LayerComponent;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.DeleteElementsMessage;
import seeme.model.structure.Element;
import seeme.system.SeeMeContextFactory;

import tordalor.kinectprototyp.buttonsets.ButtonSet;

public class DeleteButton extends BasicSmartButton  {
	private static final long serialVersionUID = 1L;
	
	public DeleteButton(ButtonSet context) {
		super(context);
		
		setCaption("X");
		setImage( SeeMeResourceGrabber.getAnyIcon("Delete.png").getImage());
	}
	
	@Override
	public boolean isPermeable() {
		return false;
	}

	@Override
	public void performOperation(IDocMouseEvent e) {
		
		
		// löscht das Element, so, as wie es bei Seeme eigentlich auch sein muss
		if (buttonSet.getElem() != null) {
			
			// Elements no longer in the model are skipped, so a stale set only closes.
			if (SeeMeContextFactory.getContext().getController().getModel().getAllElements().contains(buttonSet.getElem())) {
				List<Element> elements = new ArrayList<Element>();
				elements.add(buttonSet.getElem());
				DeleteElementsMessage dem = new DeleteElementsMessage(elements);
				// The delete is sent as a one-element list through the event model's message
				// controller, and the undo step is created only after it has been processed.
				e.getModel().getMessageController().process(dem);
				SeeMeContextFactory.getContext().getUndoRedoManager().createUndoStep(e.getModel());
				
				// Several users may hold the same element, and each match loses both its map entry
				// and its indication component. Removing through the iterator keeps the loop valid
				// while the key set shrinks.
				Iterator<Integer> it = buttonSet.itsSmartButtonLayer.sbml.getUserElementMap().keySet().iterator();
				while (it.hasNext()) {
					int user = it.next();
					if (buttonSet.itsSmartButtonLayer.sbml.getUserElementMap().get(user).equals(buttonSet.getElem())) {
					// es handelt sich um das Element, welches geklickt wurde!
						it.remove();
						KinectPrototyp.getInstance().getIndLayer().removeLayerComponent(buttonSet.itsSmartButtonLayer.sbml.getIndUserMap().get(user));
						buttonSet.itsSmartButtonLayer.sbml.getIndUserMap().remove(user);
					}
				}
			}
			
			
		}
		buttonSet.deactivate();
		
	}

}
