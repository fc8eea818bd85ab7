/*
 * Toolbar button that opens the popup menu for the button set's stored mouse event and that
 * event's model's canvas connector. It ignores the event passed to performOperation, so
 * setMouseEvent must have been called on the set first.
 */
package tordalor.toolbar.buttons;

import seeme.canvas.editor.SeeMePopupMenu;
import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.ui.SeeMeResourceGrabber;

import tordalor.toolbar.buttonSet.ButtonSet;

public class ActivateContextMenuButton extends BasicSmartButton 
{
  private static final long  serialVersionUID = 1L;

  public ActivateContextMenuButton(ButtonSet context) {
    super(context);
    setCaption("M");
    setImage(SeeMeResourceGrabber.getAnyIcon("ContextMenu.gif").getImage());
  }
  
  public boolean isPermeable() {
    return false;
  }


  @Override
  public void performOperation(IDocMouseEvent event) {
    SeeMePopupMenu.getInstance().display(buttonSet.event, buttonSet.event.getModel().getCanvasConnector());
  }


}
