/*
 * Canvas layer that opens a row of smart buttons where the mouse is released and, when
 * KinectClient is connected, moves that row with the user who clicked. KinectClient's reply to the
 * click lookup starts a thread running run(), which keeps requesting that user's x position; each
 * answer may shift the row. toolbarIsShown and run2 are shared between that thread, KinectClient's
 * callbacks and mouse handling.
 */
package tordalor.toolbar;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import plugins.KinectClient;

import seeme.canvas.event.Controller;
import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.system.SeeMeContextFactory;

import tordalor.kinectclient.IKinectClientObserver;
import tordalor.toolbar.buttonSet.ButtonSet;

public class SmartButtonsLayer extends CanvasLayer<LayerComponent> implements Runnable, IKinectClientObserver {
	
  private final static Logger LOGGER = Logger.getLogger( SmartButtonsLayer.class );
	
	public SmartButtonsLayer() {
		super();
		viewCoordinateSystem = true;
		
	}
	
	int userID = 0;
	boolean toolbarIsShown = false;
	
	ButtonSet itsButtonSet;
	
	private Controller getController() {
		return SeeMeContextFactory.getContext().getController();
	}

	@Override
	public void mousePressed(IDocMouseEvent e) {
		super.mousePressed(e);
	}
	
	public void mouseDragged(IDocMouseEvent e) {
		
	}
	
	public void mouseMoved(IDocMouseEvent e) {
		
	}
	
	/**
	 * Replaces any open button set with a fresh one anchored at the click point, then asks
	 * KinectClient which user clicked, but only while it is connected.
	 */
	public  void initNewToolbar(IDocMouseEvent e) {
		if (itsButtonSet != null) itsButtonSet.deactivate();
		itsButtonSet = new ButtonSet(this);
		toolbarIsShown = true;
		
		itsButtonSet.initButtonSet();
		itsButtonSet.activate(new Point2D.Double(e.getOriginalPoint().getX(), e.getOriginalPoint().getY()));
		
		if (KinectClient.getInstance().isConnected()) {
			Point2D.Double p = new Point2D.Double(e.getMouseEvent().getXOnScreen(), e.getMouseEvent().getYOnScreen());
			Point2D.Double p1 = new Point2D.Double(e.getOriginalPoint().getX(), e.getOriginalPoint().getY());
			KinectClient.getInstance().getKcm().getUserIDToClickPoint(p, p1);
		}
	}
	
	@Override
	public void mouseReleased(IDocMouseEvent e) {
	  // A button's performOperation calls blockLayer, which sets block; if that happens inside
	  // super.mouseReleased, no new toolbar is opened for this release.
	  block=false;
	  super.mouseReleased(e);
		if(!block && !toolbarIsShown)initNewToolbar(e);
		block=false;
	}
		
	public void mouseExited(IDocMouseEvent event) {
	}

	@Override
	public void userEntered(int userID) {
	}

	@Override
	public void userLost(int userID) {

		if (userID == this.userID || KinectClient.getInstance().getKcm().users.size()==0) {
			toolbarIsShown = false;
			
			cancel2();
			
			if (itsButtonSet != null)itsButtonSet.deactivate();
		}
	}

	@Override
	public void userIDForClickPointRecieved(int userID, Point2D.Double clickPoint) {
		// Zero means no user matched the click: the toolbar is marked hidden so the next release
		// builds a new one, but the current buttons stay on the layer.
		if (userID != 0 ) {
			this.userID = userID;
			
			LOGGER.info("U:" + userID);
			
			start2();
			Thread t = new Thread(this);
			t.start();
			
		} else {
			toolbarIsShown = false;
		}
	}
	
	double lastX = 0; 

	@Override
	public void xPositionOnBoardForUserRecieved(int userID, Point2D.Double point) {
	  // y becomes 100 less than the view's bottom-left y, so only x follows the user. With lastX
	  // 250, x 400 moves the row and sets lastX to 400; x 300 does not.
	  point.y = SeeMeContextFactory.getContext().getController().getView().getViewBottomLeft().getY()-100;
	 
		if (toolbarIsShown && Math.abs(point.x-lastX) > 200) {
			itsButtonSet.deactivate();
			itsButtonSet.activate(point);
			lastX = point.x;
		}
	}

	@Override
	public void userMerged(int userID1, int userID2) {
		
	}

	@Override
	public void sendUserList(ArrayList<Integer> users) {
		
	}

	long lastTimeStamp = System.currentTimeMillis();
	
	/**
	 * volatile so that cancel2, called from a callback or from shutdown, ends the loop in run on
	 * the polling thread.
	 */
	private volatile boolean run2 = true;
	
	@Override
	public void run() {
		// Asks for the user's x position at most once every 50 ms until cancel2(). A user that has
		// gone marks the toolbar hidden and ends this thread.
		while (run2) {
			if (System.currentTimeMillis() - lastTimeStamp > 50) {
				lastTimeStamp = System.currentTimeMillis();
				if (KinectClient.getInstance().getKcm().users.contains(userID)) {
					KinectClient.getInstance().getKcm().getXPosToUserID(userID);
				} else {
					toolbarIsShown = false;
					return;
				}
			}
		}
	}
	
	public void cancel2() {
		run2 = false;
	}
	
	public void start2() {
		run2 = true;
	}
	
	boolean block = false;
	
	public void block() {
	  block = true;
	}
}
