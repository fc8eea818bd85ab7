/*
 * Toolbar button that opens the virtual keyboard plug-in with the display name of the selected
 * element. It acts only when exactly one element is selected, that element is a basic element or
 * an entity on a relation, the element has a name, and the keyboard plug-in proxy exists and is
 * started; otherwise the click only blocks the layer.
 */
package tordalor.toolbar.buttons;

import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.plugin.PlugInException;
import seeme.plugin.proxies.plugins_VirtualKeyboard;
import seeme.system.SeeMeContextFactory;

import tordalor.toolbar.buttonSet.ButtonSet;

public class ShowVKButton extends BasicSmartButton {
	private static final long serialVersionUID = 1L;

	public ShowVKButton(ButtonSet context) {
		super(context);
		setCaption("X");
		setImage(SeeMeResourceGrabber.getAnyIcon("virtualkeyboard_pluginIcon.png").getImage());
	}
	
	public boolean isPermeable() {
		return false;
	}

	@Override
	public void performOperation(IDocMouseEvent event) {
		// Both caught exceptions end the attempt quietly; blockLayer still runs after the try.
		try {
			if (SeeMeContextFactory.getContext().getController().getModel().getAllSelectedElements().size() == 1) {
				Element element = SeeMeContextFactory.getContext().getController().getModel().getAllSelectedElements().get(0);
				if (ElementTypes.isBasicElement(element) || ElementTypes.isEntityOnRelation(element)) {
					if(element.hasName()){
					plugins_VirtualKeyboard proxy = SeeMeContextFactory.getContext().getPlugInManager().getPlugInProxy(plugins_VirtualKeyboard.class);
					if (proxy != null && proxy.isStarted()) {
						proxy.showVirtualKeyboard(element.getName().getDisplay(), true);
					}
					}
				}
			}
		} catch (IllegalStateException e) {
		} catch (PlugInException e) {
		}
		buttonSet.blockLayer();
	}
}
