/*
 * Toolbar button that switches the editor to creating one kind of element, chosen by a type
 * string. setType must be called before the button is shown or clicked, because it sets the
 * caption and icon, and performOperation maps the same string to a controller action.
 */
package tordalor.toolbar.buttons;

import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.system.SeeMeContextFactory;

import tordalor.toolbar.buttonSet.ButtonSet;

public class CreateBasicElementButton extends BasicSmartButton {
	private static final long serialVersionUID = 1L;
	private String type;

	public CreateBasicElementButton(ButtonSet context) {
		super(context);
		setCaption("?");
	}

	public void setType(String type) {
		this.type = type;
		// Five type strings are recognised; any other leaves the caption "?", no image, and a
		// performOperation that only calls blockLayer.
		if ("ENTITY".equals(type)) {
			setCaption("E");
			setImage(SeeMeResourceGrabber.getAnyIcon("Entity16.gif").getImage());
		} else if ("ACTIVITY".equals(type)) {
			setCaption("A");
			setImage(SeeMeResourceGrabber.getAnyIcon("Activity16.gif").getImage());
		} else if ("ROLE".equals(type)) {
			setCaption("R");
			setImage(SeeMeResourceGrabber.getAnyIcon("Role16.gif").getImage());
		} else if ("BASICMODIFIER".equals(type)) {
			setCaption("M");
			setImage(SeeMeResourceGrabber.getAnyIcon("Modifier.gif").getImage());
		} else if ("METABASICELEMENT".equals(type)) {
		  setCaption("M");
		  setImage(SeeMeResourceGrabber.getAnyIcon("MBE.gif").getImage());
		}
	}
	
	public boolean isPermeable() {
	  return false;
	}

	public void mousePressed(IDocMouseEvent e) {
	}

	@Override
	public void cleanup() {
	}

	@Override
	public void performOperation(IDocMouseEvent event) {
    // lock is passed as false here, whereas SelectionToolButton passes true.
    boolean lock = false;
		if ("ENTITY".equals(type)) {
			SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.Entity", lock);
		} else if ("ACTIVITY".equals(type)) {
			SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.Activity", lock);
		} else if ("ROLE".equals(type)) {
			SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.Role", lock);
		} else if ("BASICMODIFIER".equals(type)) {
			SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.Modifier", lock);
		} else if ("METABASICELEMENT".equals(type)) {
		  SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.MBE", lock);
		}
		// Runs for every type, so the layer's block flag is set even when no action matched.
		buttonSet.blockLayer();
	}

}
