/*
 * Base class for toolbar buttons: a 50-unit square layer component that paints itself and runs
 * performOperation on mouse release when enabled() allows it. Subclasses supply the operation and
 * usually an icon or caption; ButtonSet positions them and calls cleanup when it removes them.
 */
package tordalor.toolbar.buttons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.system.SeeMeContextFactory;

import tordalor.toolbar.buttonSet.ButtonSet;

public abstract class BasicSmartButton extends LayerComponent
{
  private static final long   serialVersionUID = 7047021464858481056L;
  
  public static final int     SMARTBUTTONWIDTH   = 50;
  public static final int     SMARTBUTTONMARGIN  = 5;
  
  protected ButtonSet buttonSet;
  private Image image;
  protected String caption = "?";
  protected Color color = Color.BLACK;
  
  public BasicSmartButton(ButtonSet context) {
    buttonSet = context;
    height = BasicSmartButton.SMARTBUTTONWIDTH;
    width = BasicSmartButton.SMARTBUTTONWIDTH;
  }
  
  @Override
  public void paint(Graphics2D g, Transformation trans) {
    g.setFont(new Font("SansSerif", Font.PLAIN , 10));
    g.setStroke(new BasicStroke());
    g.setColor(Color.BLACK);
    g.draw(this);
    // The outer fill shows the enabled state, but the inner rectangle covers all but a 2-unit
    // border: at x 100 and width 50 it spans 102 to 148.
    g.setColor(enabled() ? Color.DARK_GRAY : Color.RED);
    g.fill(this);
    Rectangle2D.Double innerRect = new Rectangle2D.Double(x + 2, y + 2, width - 4, height - 4);
    g.setColor(Color.LIGHT_GRAY);
    g.fill(innerRect);
    
    
    // An image takes precedence over the caption; the caption is drawn 10 right and 20 down from
    // the top-left only when no image is set.
    if (image != null) {
      //center (as good as possible...)
      int x = (int) this.getCenterX() - image.getWidth(SeeMeContextFactory.getContext().getMainView()) / 2;
      int y = (int) this.getCenterY() - image.getHeight(SeeMeContextFactory.getContext().getMainView()) / 2;
            
      g.drawImage(image, x, y, SeeMeContextFactory.getContext().getMainView() );
    } else {
      g.setColor(color);
      g.drawString(caption, (int) x + 10, (int) y + 20);
    }
  }
  
  public void setImage(Image image) {
    this.image = image;
  }

  public void setCaption(String cap) {
    caption = cap;
  }
  
  public void cleanup() {}
  
  public abstract void performOperation(IDocMouseEvent event);
  
  /**
   * Disabled buttons ignore the release; this base version of enabled() always returns true.
   */
  public void mouseReleased(IDocMouseEvent e) {
    if (enabled()) performOperation(e);
  }
  
  /**
   * Returns true if this button is able to perform an action.
   */
  protected boolean enabled() {
    return true;
  }
  
}
