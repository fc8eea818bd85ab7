/*
 * Draws a zoom area, stored in document coordinates, as a double outline with an inner outline and
 * a faint 15-pixel band in view pixels. A release on that band in presentation mode is consumed. A
 * release inside the band, or any release in edit mode, is left for other handlers.
 */
package tordalor.stwtsupport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import plugins.STWTSupport;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.system.SeeMeContextFactory;

public class ZoomAreaComponent extends LayerComponent
{
	/**
	 * Band width in view pixels, used by the inner outline and by isInnerHit; the band fill uses a
	 * literal 15.
	 */
	int bWidth = 15;

	
	
	public void paint(Graphics2D g, Transformation trans)
	{
		
		// Document bounds are converted to view pixels on every paint, so the outline follows zoom
		// and scrolling.
		int x = (int)SeeMeContextFactory.getContext().getMainView().getTransformation().toView(this.x);
		int y = (int)SeeMeContextFactory.getContext().getMainView().getTransformation().toView(this.y);
		int width = (int)SeeMeContextFactory.getContext().getMainView().getTransformation().toView(this.width);
		int height = (int)SeeMeContextFactory.getContext().getMainView().getTransformation().toView(this.height);
		
		g.setColor(Color.black);
		g.drawRect(x, y, width, height);
		g.drawRect(x+1, y+1, width-2, height-2);
		
		g.drawRect(x+bWidth, y+bWidth, width-(bWidth*2), height-(bWidth*2));
		
		// Alpha 20 makes the band only a faint shade.
		g.setColor(new Color(0,0,0,20));
		//Oben
		g.fillRect(x, y, width, 15);
		//Links:
		g.fillRect(x, y, 15, height);
		//Unten
		g.fillRect(x, y+height-15, width, 15);
		//Rechts
		g.fillRect(x+width-15, y, 15, height);

	}
	
	public boolean isPermeable()
	{
		
		return true;
	}
	
	@Override
	public void mouseReleased(IDocMouseEvent e)
	{
		// Only in presentation mode; releases in edit mode go on to other handlers.
		if (isBorderHit(e) && !STWTSupport.getInstance().isEditMode()) 
		{
			new Rectangle2D.Double(x,y,width,height);
			
			e.consume();
		}

	}
	
	public boolean isHit(IDocMouseEvent e) {
		// Tests the point against the component's own document bounds with the inherited contains.
		if (contains(e.getPoint())) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * True when the point is inside the bounds but outside the rectangle inset by bWidth view pixels.
	 * For example, for a 200 x 100 area at zoom 1 the inner part is 170 x 70.
	 */
	public boolean isBorderHit(IDocMouseEvent e) {
		if (isHit(e)) {
			if (!isInnerHit(e)) {
				System.out.println("border");
				return true;
			}
		}
		return false;
	}

	public boolean isInnerHit(IDocMouseEvent e) {
		// The band is drawn bWidth view pixels wide.
		double b = SeeMeContextFactory.getContext().getMainView().getTransformation().toDocument(bWidth);
		Rectangle2D comp = new Rectangle2D.Double(x + b, y + b,
				width - b * 2, height - b * 2);

		if (comp.contains(e.getPoint())) {
			return true;
		}

		return false;
	}

	
}
