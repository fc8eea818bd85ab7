/*
 * Draws a two-part toggle labelled "Edit" and "Pres" whose blue half marks the current mode, and a
 * mouse release on it calls changeLayer() on the running STWTSupport instance and repaints the
 * frame. The main button (isMainButton) is pinned to the top-left corner of the visible area. Any
 * other button is placed above an element from document values set through setOriginValues and
 * setWidth2. Press, drag and click events are consumed, so only the release acts.
 */
package tordalor.stwtsupport;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import plugins.STWTSupport;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.system.SeeMeContextFactory;

public class ChangeLayerButton extends LayerComponent
{
	
	private static final long serialVersionUID = 1L;

	/**
	 * A new button starts in edit mode.
	 */
	int type = TYPE_EDIT;
	/**
	 * paint tests only for TYPE_EDIT, so any other value is drawn as presentation mode.
	 */
	public final static int TYPE_EDIT = 0;
	public final static int TYPE_PRESENT = 1;
	/**
	 * When false, paint draws nothing at all.
	 */
	public boolean paint = true;
	
	public ChangeLayerButton()
	{
		// The 130 x 30 pixel size is set again on every paint, so a size changed elsewhere lasts
		// only until the next repaint.
		height = 30;
		width = 130;
		
	}
	
	public boolean isMainButton = false;

	/**
	 * Document coordinates of the anchor point; only non-main buttons read them.
	 */
	double x2 = 0;
	double y2 = 0;
	
	public void setOriginValues(double x, double y)
	{
		x2 = x;
		y2 = y;
	}
	
	/**
	 * Added to x2, so the button's right edge lines up with x2 + width2.
	 */
	double width2 = 0;
	double heigth2 = 0;
	
	public double getWidth2() 
	{
		return width2;
	}

	public void setWidth2(double width2) 
	{
		this.width2 = width2;
	}

	
	public void paint(Graphics2D g, Transformation trans)
	{
		
		if(paint)
		{
			height = 30;
			width = 130;
			
			if(isMainButton)
			{
				// The visible rectangle's origin plus 20, so the main button stays at the corner
				// while the view scrolls.
				x = SeeMeContextFactory.getContext().getMainView().getVisibleRect().getX() + 20;
				y = SeeMeContextFactory.getContext().getMainView().getVisibleRect().getY() + 20;  
			}
			else
			{
				// Right-aligned and lifted above the anchor: with a transformation that leaves
				// values unchanged, x2 = 100, width2 = 200 and y2 = 300 give x = 170 and y = 250.
				x =  SeeMeContextFactory.getContext().getMainView().getTransformation().toView(x2) + SeeMeContextFactory.getContext().getMainView().getTransformation().toView(width2)-width;
				y =  SeeMeContextFactory.getContext().getMainView().getTransformation().toView(y2) - SeeMeContextFactory.getContext().getMainView().getTransformation().toView(20)-height;
				
			}
			
			g.setColor(Color.black);
			// A black frame, then two halves inset by 2 pixels, each 61 x 26; the right half
			// starts at x + 67.
			g.fillRect((int) x,(int) y,(int) width,(int) height);
			if(type == TYPE_EDIT)
			{
				g.setColor(Color.blue);
			}
			else
			{
				g.setColor(Color.gray);
			}
			g.fillRect((int) x+2, (int) y+2, (int) width/2-4, (int) height-4);;
			
			if(type == TYPE_EDIT)
			{
				g.setColor(Color.gray);
			}
			else
			{
				g.setColor(Color.blue);
			}
			g.fillRect((int) (x+(width/2)+2), (int) y+2, (int) width/2-4,(int) height-4);
			
			if(type == TYPE_EDIT)
			{
				g.setColor(Color.white);
			}
			else
			{
				g.setColor(Color.black);
			}
			g.setFont(new Font("Arial", Font.BOLD, 24));
			// The baseline sits at y + 24 in 24-point bold; "Pres" starts at x + 72, inside the
			// right half.
			g.drawString("Edit", (int) x+10, (int) y+24);
			
			if(type == TYPE_EDIT)
			{
				g.setColor(Color.black);
			}
			else
			{
				g.setColor(Color.white);
			}
			g.drawString("Pres", (int) x+72, (int) y+24);
			

			g.setColor(Color.black);
			
			g.setColor(Color.gray);
			g.setFont(new Font("Arial", Font.PLAIN, 20));
			
			g.setColor(Color.white);
		}
	}
		
	public int getType()
	{
		return type;
	}

	public void setType(int type) 
	{
		this.type = type;
	}
	
	/**
	 * Consumed so the press does not reach components or layers below the button.
	 */
	public void mousePressed(IDocMouseEvent e) 
	{
		e.consume();
	}

	public void mouseDragged(IDocMouseEvent e) 
	{
		e.consume();
	}

	public void mouseReleased(IDocMouseEvent e)
	{
		// Switches between edit and presentation mode.
		STWTSupport.getInstance().changeLayer();
		SeeMeContextFactory.getContext().getSeeMeFrame().repaint();
		e.consume();
	}

	public void mouseClicked(IDocMouseEvent e) 
	{
		e.consume();
	}
	
	/**
	 * Returns false, unlike GrayComponent and ZoomAreaComponent, which return true.
	 */
	public boolean isPermeable() 
	{
		return false;
	}
	
}
