/*
 * Tracker that lets the user drag out a new zoom area. A press records the start point and begins
 * a SelectTrackerFeedback rubber band. Each drag moves its second corner. The release builds a
 * ZoomAreaComponent from the two corner points and adds it to the plugin's VisibleLayer.
 * STWTSupportController installs this tracker for the "newZoomArea" command.
 */
package tordalor.stwtsupport;

import java.awt.geom.Point2D;

import plugins.STWTSupport;

import seeme.canvas.event.Controller;
import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.event.Tracker;
import seeme.canvas.layer.feedback.SelectTrackerFeedback;
import seeme.system.SeeMeContextFactory;

public class CreateRectangleTracker extends Tracker 
{

	private Point2D startPoint;
	private SelectTrackerFeedback rectFeedback;
	
	
	protected CreateRectangleTracker( Controller aController ){
		super(aController);
	}
	
	@Override
	public void mouseDragged(IDocMouseEvent e) 
	{
		// The same cursor code the controller sets when it installs this tracker.
		SeeMeContextFactory.getContext().getController().setCanvasCursor(8);
		// If a drag arrives without a press, the feedback starts at that first drag point.
		if( rectFeedback == null )
		{
			// create feedback component
			rectFeedback = new SelectTrackerFeedback();
			// initialize
			rectFeedback.start( e.getPoint() );
			startPoint = e.getPoint();
		}else{
			// update feedback component
			rectFeedback.setSecondCorner( e.getPoint() );
			if(e.isShiftDown())
			{
				// Holding Shift forces a 4:3 shape on the feedback, so a width of 200 gives a
				// height of 150.
				rectFeedback.height = rectFeedback.width*3/4;
			}
		}
	}

	@Override
	public void mouseReleased(IDocMouseEvent e)
	{
		if( rectFeedback != null ){
			rectFeedback.stop();
		}
		// Cleared so the next press or drag starts a fresh rubber band.
		rectFeedback = null;
		
		System.out.println("RECTANGLE FEDDIG");
		
		ZoomAreaComponent zac = new ZoomAreaComponent();
		// Linke obere Ecke, egal in welche Richtung gezogen wurde
		zac.x = Math.min(startPoint.getX(), e.getPoint().x);
		// The corners are sorted so dragging in any direction works: start (300, 200) and release
		// (100, 50) give x = 100, y = 50, width 200 and height 150.
		zac.y = Math.min(startPoint.getY(), e.getPoint().y);
		zac.width = Math.abs(startPoint.getX() - e.getPoint().x);
		zac.height = Math.abs(startPoint.getY() - e.getPoint().y);
		
		STWTSupport.getInstance().getVisibleLayer().addLayerComponent(zac);
		e.getModel().repaint();
		
	}
	
	@Override
	public void mousePressed(IDocMouseEvent e)
	{
		startPoint = e.getPoint();
		rectFeedback = new SelectTrackerFeedback();
		rectFeedback.start(e.getPoint());
	}

	/**
	 * Nothing to update here, because the mouse handlers drive the feedback directly.
	 */
	@Override
	public void updateFeedbackComponent(){}


}
