/*
 * Canvas layer that STWTSupport shows in edit mode. Dragging with the right button pans the view
 * through moveViewCenter. The mouse wheel zooms around the pointer, in steps that grow with the
 * current zoom. The dragged flag links the handlers: press clears it, a panning drag sets it, and
 * release and click then consume their events so a pan does not also act as a normal click.
 */
package tordalor.stwtsupport;

import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.model.structure.Element;
import seeme.system.SeeMeContextFactory;

public class EditLayer extends CanvasLayer<LayerComponent> 
{
	/**
	 * Anchor point of a pan, taken at the press.
	 */
	private Point2D.Double lastPoint;
	private Point2D.Double newPoint;

	boolean hit = false;
	/**
	 * Cleared on every press and set once a right-button drag pans; release and click consume
	 * their event while it is set.
	 */
	boolean dragged = false;
	
	boolean move = true;

	public EditLayer() 
	{
		viewCoordinateSystem = true;
	}
	
	
	@Override
	public void mousePressed(IDocMouseEvent e) 
	{
		super.mousePressed(e);

		// Right presses are consumed so that later handlers do not treat them as ordinary clicks.
		if (e.isButton3_Right()) 
		{
			e.consume();
		}

		dragged = false;
		lastPoint = e.getPoint();
		
	}

	@Override
	public void mouseDragged(IDocMouseEvent e) 
	{
		super.mouseDragged(e);
		// Only right-button drags that super.mouseDragged has not already consumed will pan.
		if (!e.isConsumed() && e.isButton3_Right()) 
		{
			dragged = true;
			newPoint = e.getPoint();

			// The vector points from the pointer back to the anchor: anchor (100, 100) and pointer
			// (110, 100) give (-10, 0). newPoint plus this vector equals the old lastPoint, so the
			// anchor stays at the press point.
			if (lastPoint != null) 
			{
				// Richtungs Vektor:
				Point2D.Double moveVector = new Point2D.Double(
						lastPoint.x - newPoint.x, lastPoint.y - newPoint.y);

				// lastPoint relativ zu newPoint um den Vektor setzen:
				lastPoint.setLocation(new Point2D.Double(newPoint.getX()
						+ moveVector.getX(), newPoint.getY()
						+ moveVector.getY()));
				
				e.getCanvas().moveViewCenter(moveVector);
			}
			
			// Das erste mal lastPoint auf newPoint setzen:
			else 
			{
				// A first drag with no anchor only records the point and does not move the view.
				lastPoint = e.getPoint();

			}
			e.consume();
		}
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) 
	{
		super.mouseReleased(e);
		
		if (dragged) 
		{
			e.consume();
		}

	}

	@Override
	public void mouseClicked(IDocMouseEvent e) 
	{
		super.mouseClicked(e);
		if (dragged) 
		{
			e.consume();
		}
	}

	private boolean nothingWasHit(IDocMouseEvent e) 
	{
		return e.getModel().getAllElementOnTarget(e.getX(), e.getY()).size() == 0;
	}
	
	private boolean isElementGoingToBeMoved(Element e)
	{
		boolean ret = true;
		
		double x = SeeMeContextFactory.getContext().getMainView().getTransformation().toDocument(SeeMeContextFactory.getContext().getMainView().getVisibleRect().getX());
		double y = SeeMeContextFactory.getContext().getMainView().getTransformation().toDocument(SeeMeContextFactory.getContext().getMainView().getVisibleRect().getY());
		double width = SeeMeContextFactory.getContext().getMainView().getTransformation().toDocument(SeeMeContextFactory.getContext().getMainView().getVisibleRect().getWidth());
		double height = SeeMeContextFactory.getContext().getMainView().getTransformation().toDocument(SeeMeContextFactory.getContext().getMainView().getVisibleRect().getHeight());
		
		if(y > e.getY()  || y+height < e.getY()+e.getHeight() )
		{
			ret = false;
		}
		
		if(x > e.getX()  || x+width < e.getX()+e.getWidth() )
		{
			ret = false;
		}
		
		return ret;
		
	}

	/*
	 * Zooms with the mouse wheel by a basic zoomfactor of 0.05.
	 * zoomCenteredAtFocusPoint doubles the zoomfactor
	 * above zoom 1 and again above zoom 2.
	 */
	@Override
	public void mouseWheelMoved(IDocMouseEvent e) 
	{
	
		// super runs first; the event is consumed afterwards so no other wheel handling acts on
		// it.
		super.mouseWheelMoved(e);
		
			MouseWheelEvent mwe = (MouseWheelEvent) e.getMouseEvent();
		
			// Nach oben: zoom in
			if (mwe.getWheelRotation() < 0) 
			{
				zoomCenteredAtFocusPoint(e, 0.05);
				
			}
			// Nach unten: zoom out
			else
			{
				zoomCenteredAtFocusPoint(e, -0.05);
			}

			e.consume();
		
	}
	
	/**
	 * Worked example: oldzoom 1.5 doubles the step 0.05 to 0.1, so newzoom is 1.6; with view
	 * center (500, 400) and focus (300, 200), the offset (200, 200) scales by 1.5 / 1.6 to 187.5,
	 * and the new center is (487.5, 387.5), which keeps the focus point in the same place on
	 * screen.
	 */
	public void zoomCenteredAtFocusPoint(IDocMouseEvent e, double zoomstep)
	{
		
		//Hole bisherige Ansicht und deren Zoom
		Point2D.Double currentViewCenter = SeeMeContextFactory.getContext().getMainView().getViewCenter();
		double oldzoom = SeeMeContextFactory.getContext().getMainView().getZoom();
		
		if (oldzoom > 1)
		{
			zoomstep *= 2;
		}
		
		if (oldzoom > 2)
		{
			zoomstep *= 2;
		}
		
		Point2D.Double documentZoomFocusPoint = e.getPoint();
		
		double newzoom = oldzoom + zoomstep;
		
		//Ansicht vorübergehend auf den Fokuspunkt zentrieren:
		SeeMeContextFactory.getContext().getMainView().setVisible(false);
		// The view is hidden while it is recentred and zoomed, so the intermediate jump is not
		// shown.
		SeeMeContextFactory.getContext().getMainView().setViewCenter(documentZoomFocusPoint);
	
		//Zurückverschieben vor dem Zurückskalieren:
		double extramove = 0;
		Point2D.Double absDistanceVector = new Point2D.Double ( (currentViewCenter.x-documentZoomFocusPoint.x) / (newzoom+extramove) *oldzoom,
														(currentViewCenter.y-documentZoomFocusPoint.y) / (newzoom+extramove) *oldzoom); 
		
		//Verschiebung, falls sich der Zoom nicht geändert hat:
		Point2D.Double notZoomedBackMoveVector = new Point2D.Double ( (currentViewCenter.x-documentZoomFocusPoint.x),
				(currentViewCenter.y-documentZoomFocusPoint.y)
			); 
		

		//In "altem" Koordinatensystem skalieren:
		SeeMeContextFactory.getContext().getSeeMeFrame().setZoom(newzoom);	
		
		// Reading the zoom back shows whether setZoom actually changed it.
		double currentzoom = e.getCanvas().getZoom();
		SeeMeContextFactory.getContext().getMainView().setVisible(true);
		// If the zoom did not change, focus + (oldCenter - focus) restores the original center.
		if(currentzoom == oldzoom)
		{ 
			SeeMeContextFactory.getContext().getMainView().setViewCenter(new Point2D.Double(documentZoomFocusPoint.x + notZoomedBackMoveVector.x, documentZoomFocusPoint.y + notZoomedBackMoveVector.y));
		}
		else
		{
			// From the focus point itself: the view cannot be centred on a point near the canvas edge.
			SeeMeContextFactory.getContext().getMainView().setViewCenter(new Point2D.Double(documentZoomFocusPoint.x + absDistanceVector.x, documentZoomFocusPoint.y + absDistanceVector.y));
		}

	}

}
