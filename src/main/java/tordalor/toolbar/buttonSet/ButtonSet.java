/*
 * Holds one toolbar's buttons and places them on its SmartButtonsLayer. initButtonSet fills the
 * top row, activate lays that row out from a point and adds it to the layer, and deactivate
 * removes it; both activate and deactivate repaint the frame. The static currentButtonSet points
 * at the last activated set and is cleared by deactivate, and buttons call blockLayer after acting
 * so the layer's release handler does not open a new toolbar.
 */
package tordalor.toolbar.buttonSet;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import seeme.canvas.event.IDocMouseEvent;
import seeme.model.structure.Element;
import seeme.system.SeeMeContextFactory;

import tordalor.toolbar.SmartButtonsLayer;
import tordalor.toolbar.buttons.BasicSmartButton;
import tordalor.toolbar.buttons.CreateBasicElementButton;
import tordalor.toolbar.buttons.CreateRelationButton;
import tordalor.toolbar.buttons.DeleteButton;
import tordalor.toolbar.buttons.SelectionToolButton;
import tordalor.toolbar.buttons.ShowVKButton;

public class ButtonSet{
  public static final long    DEACTIVATION_DELAY      = 4000;
  
  protected Vector<BasicSmartButton>  buttonsTop       = new Vector<BasicSmartButton>();
  protected Vector<BasicSmartButton> buttonsBottom     = new Vector<BasicSmartButton>();
  
  /**
   * Null until setMouseEvent is called; getSelectedElements and ActivateContextMenuButton read it
   * without a null check.
   */
  public IDocMouseEvent                event;
  protected boolean singleButtonSetOnly = true;
  
  protected static ButtonSet       currentButtonSet;
  private static SmartButtonsLayer smartButtonLayer;
  
  private Timer              timer;
  private Rectangle          clipRect;
  
  SmartButtonsLayer itsSmartButtonsLayer;
  
  public static ButtonSet getCurrentButtonSet()  { return currentButtonSet; }
  
  public void setMouseEvent(IDocMouseEvent event)       { this.event = event; }
  
  public ButtonSet(SmartButtonsLayer itslayer) {
      itsSmartButtonsLayer = itslayer;
  }
  
  public List<Element> getSelectedElements()
  {
    return event.getModel().getAllSelectedElements();
  }
  
  public void initButtonSet() {
      // Clearing first lets the method run again without doubling the row; the nine buttons are
      // added in display order, left to right.
      buttonsTop.clear();
      
      CreateBasicElementButton cmb = new CreateBasicElementButton(this);
      cmb.setType("METABASICELEMENT");
      buttonsTop.add(cmb);
      
      CreateBasicElementButton cr = new CreateBasicElementButton(this);
      cr.setType("ROLE");
      buttonsTop.add(cr);
      
      CreateBasicElementButton ca = new CreateBasicElementButton(this);
      ca.setType("ACTIVITY");
      buttonsTop.add(ca);
      
      CreateBasicElementButton ce = new CreateBasicElementButton(this);
      ce.setType("ENTITY");
      buttonsTop.add(ce);
      
      CreateRelationButton crb = new CreateRelationButton(this);
      buttonsTop.add(crb);
      
      CreateBasicElementButton cm = new CreateBasicElementButton(this);
      cm.setType("BASICMODIFIER");
      buttonsTop.add(cm);
      
      SelectionToolButton stb = new SelectionToolButton(this);
      buttonsTop.add(stb);
      
      ShowVKButton svkb = new ShowVKButton(this);
      buttonsTop.add(svkb);
      
      DeleteButton db = new DeleteButton(this);
      buttonsTop.add(db);
  }
  
  public void activate(Point2D.Double event) {
    
    // Removing the buttons first lets activate move a row that is already on the layer without
    // adding any button twice.
    for (BasicSmartButton btn : buttonsTop) {
     itsSmartButtonsLayer.removeLayerComponent(btn);
    }
    
    
    int buttonslength = buttonsTop.size() * (BasicSmartButton.SMARTBUTTONWIDTH + BasicSmartButton.SMARTBUTTONMARGIN) - BasicSmartButton.SMARTBUTTONMARGIN;
    int bottomOffset = 0;
    Point2D.Double topLeftTop = event;
    for (BasicSmartButton btn : buttonsTop) {
      btn.y = topLeftTop.y;
      // Buttons sit 55 apart (50 wide plus a 5 margin) from the anchor: with anchor x 100, the
      // third button, index 2, starts at 210.
      btn.x = topLeftTop.x + buttonsTop.indexOf(btn) * (BasicSmartButton.SMARTBUTTONWIDTH + BasicSmartButton.SMARTBUTTONMARGIN);
      btn.setRect(btn.x, btn.y, BasicSmartButton.SMARTBUTTONWIDTH, BasicSmartButton.SMARTBUTTONWIDTH);
      itsSmartButtonsLayer.addLayerComponent(btn);
    }
    currentButtonSet = this;
    
    SeeMeContextFactory.getContext().getSeeMeFrame().repaint();
  }
  

  
  public void deactivate() {
   
    
    for (BasicSmartButton btn : buttonsTop) {
      itsSmartButtonsLayer.removeLayerComponent(btn);
      btn.cleanup();
    }
    
    currentButtonSet = null;
    
    SeeMeContextFactory.getContext().getSeeMeFrame().repaint();
  }
  
  
  /**
   * Does nothing when no set is active.
   */
  public static void deactivateCurrentButtonSet() {
    if (currentButtonSet != null) {
      currentButtonSet.deactivate();
    }
  }


  /**
   * A second call finds timer null and does nothing.
   */
  public void cancelDeactivationTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }    
  }
  
  /**
   * Called by buttons after their operation; it sets the layer's block flag so
   * SmartButtonsLayer.mouseReleased skips opening a toolbar for this click.
   */
  public void blockLayer() {
    itsSmartButtonsLayer.block();
  }
}
