/*
 * Darkens everything outside one rectangle by laying translucent black (alpha 50) over the view.
 * The rectangle's bounds are held in document coordinates and converted to view pixels on every
 * paint, so the lit area follows zoom and scrolling. Four strips (left, top, bottom, right) cover
 * the rest. Each strip reaches 100 pixels past the visible area.
 */
package tordalor.stwtsupport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.system.SeeMeContextFactory;

public class GrayComponent extends LayerComponent
{
	int bWidth = 15;
	
	private Rectangle2D.Double ungrayedArea;

	public GrayComponent(Rectangle2D.Double bounds)
	{

		// Keeps the given rectangle object and copies its values into the component bounds.
		this.ungrayedArea = bounds;
		this.x=ungrayedArea.getX(); 
		this.y=ungrayedArea.getY(); 
		this.width=ungrayedArea.getWidth(); 
		this.height=ungrayedArea.getHeight(); 

	}
	
	public void paint(Graphics2D g, Transformation trans)
	{
		
		// Converting on each paint keeps the overlay aligned after zooming or scrolling.
		int x = (int)SeeMeContextFactory.getContext().getMainView().getTransformation().toView(this.x);
		int y = (int)SeeMeContextFactory.getContext().getMainView().getTransformation().toView(this.y);
		int width = (int)SeeMeContextFactory.getContext().getMainView().getTransformation().toView(this.width);
		int height = (int)SeeMeContextFactory.getContext().getMainView().getTransformation().toView(this.height);
		
		// Visible area in view pixels; with g_x = 0 and x = 150, the left strip runs from -100 and
		// is 250 wide.
		int g_x = (int)SeeMeContextFactory.getContext().getMainView().getVisibleRect().getX();
		int g_y = (int)SeeMeContextFactory.getContext().getMainView().getVisibleRect().getY();
		int g_width = (int)SeeMeContextFactory.getContext().getMainView().getVisibleRect().getWidth();
		int g_height = (int)SeeMeContextFactory.getContext().getMainView().getVisibleRect().getHeight();

		g.setColor(new Color(0,0,0,50));
		//Links (100 Pixel über den sichtbaren Bereich hinaus):
		g.fillRect(g_x-100, g_y-100, x-(g_x-100), g_height+200);
		//Oben
		g.fillRect(x, g_y-100, width, y-(g_y-100));
		//Unten
		g.fillRect(x, y+height, width, g_height- (((y+height)-g_y))+100);
		//Rechts
		g.fillRect(x+width, g_y-100, g_width-(((x+width)-g_x))+100, g_height+200);
				
		// Restores opaque black before returning.
		g.setColor(new Color(0,0,0,255));
		

	}
	
	/**
	 * Returns true, unlike ChangeLayerButton, which returns false.
	 */
	public boolean isPermeable()
	{
		
		return true;
	}

	/**
	 * An empty override: a release does nothing here.
	 */
	@Override
	public void mouseReleased(IDocMouseEvent e)
	{
	}
	
}
