/*
 * Base for the square buttons of a button set. Each is a 30 by 30 layer component that keeps its
 * owning ButtonSet. It paints itself as a small raised tile showing an icon, or its caption when
 * no icon is set. It runs its subclass's performOperation when the mouse is released over it, so
 * actions fire on release, not on press.
 */
package tordalor.kinectprototyp.buttons;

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

import tordalor.kinectprototyp.buttonsets.ButtonSet;

public abstract class BasicSmartButton extends LayerComponent {
	private static final long serialVersionUID = 7047021464858481056L;

	public static final int SMARTBUTTONWIDTH = 30;
	
	public static final int SMARTBUTTONMARGIN = 2;
	
	public ButtonSet buttonSet;
	
	private Image image;

	protected String caption = "?";
	
	protected Color color = Color.BLACK;
	
	public BasicSmartButton(ButtonSet context) {
		buttonSet = context;
		this.height=SMARTBUTTONWIDTH;
		this.width = SMARTBUTTONWIDTH;
	}
	
	/**
	 * erzeugt einen kleinen 3-D-Button 
	 * 
	 */
	@Override
	public void paint(Graphics2D g, Transformation trans) {
		g.setFont(new Font ("SansSerif", Font.PLAIN, 10));
		g.setStroke(new BasicStroke());
		
		// außen
		g.setColor(Color.BLACK);
		g.draw(this);
		
		// Schatten
		g.setColor(Color.DARK_GRAY);
		g.fill(this);
		
		// innen
		Rectangle2D.Double innerRect = new Rectangle2D.Double(x + 1, y + 1 , width - 2, height - 2);
		g.setColor(Color.LIGHT_GRAY);
		g.fill(innerRect);
		
		if (image!= null) {
			
			// These locals shadow the x and y fields; the icon is centred, so a 16 by 16 icon on a
			// button centred at (115, 165) is drawn from (107, 157).
			int x = (int)getCenterX() - image.getWidth(SeeMeContextFactory.getContext().getMainView()) / 2;
			int y = (int)getCenterY() - image.getHeight(SeeMeContextFactory.getContext().getMainView()) / 2;
			g.drawImage(image, x, y, SeeMeContextFactory.getContext().getMainView());
		} else {
		
			// The caption is drawn only without an image, at a fixed offset of 10 right and 20
			// down from the button's corner.
			g.setColor(color );
			g.drawString(caption, (int) x + 10, (int) y + 20);
		}
		
	}
	
	public void setImage(Image image) {
		this.image = image;
	}
	
	public void setCaption(String cap) {
		caption = cap;
	}
	
	/**
	 * Empty hook; ButtonSet.deactivateWithoutDroppingLayer calls it on each button after taking it
	 * off the layer.
	 */
	public void cleanup() {
		
	};


	public abstract void performOperation(IDocMouseEvent e);
	
	@Override
	public void mouseReleased(IDocMouseEvent e) {
		performOperation(e);
	}
	
	

}
