/*
 * A canvas layer that consumes mouse events and, on a release close to the press point while the
 * Kinect client is connected, asks the client manager which tracked user made that click. When a
 * nonzero user ID comes back through userIDForClickPointRecieved, a small feedback marker is added
 * at the click point and stored per user. The run loop asks every 500 ms for the x position of
 * each user who has a marker and is still in users. xPositionOnBoardForUserRecieved then moves
 * that user's marker sideways.
 */
package tordalor.kinectclient;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import plugins.KinectClient;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.system.SeeMeContextFactory;

public class Layer extends CanvasLayer<LayerComponent>
		implements IKinectClientObserver, Runnable {
	private static final Logger LOGGER = Logger.getLogger(Layer.class);

	IDocMouseEvent mousePressedEvent = null;
	/**
	 * Largest distance in pixels between press and release for the release to still count as a
	 * click (see conflict).
	 */
	int ALLOWED_DISTANCE = 40;

	public Layer() {
	}

	/**
	 * Keyed by user ID; run iterates its keys on its own thread while the callbacks below add
	 * entries.
	 */
	ConcurrentHashMap<Integer, FeedbackComponent> feedbackComponents = new ConcurrentHashMap<>();

	/**
	 * Always true, so every mouse handler consumes its event and the layer beneath sees none.
	 */
	public boolean work() {
		return true;
	}

	public void mouseClicked(IDocMouseEvent e) {
		if (work())
			e.consume();
	}

	public void mouseDragged(IDocMouseEvent e) {
		if (work())
			e.consume();
	}

	public void mouseMoved(IDocMouseEvent e) {
		if (work())
			e.consume();
	}

	public void mousePressed(IDocMouseEvent e) {
		if (work()) {
			// Kept so that conflict can compare the release point with this press point.
			mousePressedEvent = e;
			e.getModel().deselectElements();
			e.consume();
		}
	}

	public ArrayList<Integer> users = new ArrayList<Integer>();

	public void mouseReleased(IDocMouseEvent e) {
		LOGGER.info("Released");
		if (work() && !conflict(e) && KinectClient.getInstance().isConnected()) {
			Point2D.Double p = new Point2D.Double(
					e.getMouseEvent().getXOnScreen(), e.getMouseEvent()
							.getYOnScreen());
			// Besides the on-screen position, the event's original point is sent as a second
			// coordinate.
			Point2D.Double p1 = new Point2D.Double(e.getOriginalPoint().getX(),
					e.getOriginalPoint().getY());
			KinectClient.getInstance().getKcm().getUserIDToClickPoint(p, p1);
		}
		e.consume();
	}

	private boolean conflict(IDocMouseEvent e) {
		// Example: press at (100,100) and release at (130,120) are about 36 apart, so no conflict;
		// release at (150,100) is 50 away, which is a conflict.
		if (mousePressedEvent.getPoint().distance(e.getPoint()) > ALLOWED_DISTANCE)
			return true;
		return false;
	}

	public void removeAll() {
		components.clear();
	}

	@Override
	public void userEntered(int userID) {
		users.add(userID);
	}

	@Override
	public void userLost(int userID) {
		// Boxing the ID makes List.remove(Object) remove that value instead of the element at
		// index userID.
		users.remove(new Integer(userID));
	}

	@Override
	public void userIDForClickPointRecieved(int userID, Point2D.Double clickPoint) {
		// ID 0 creates no marker. Click (200,300) gives a 20x20 rectangle from (190,290), centred
		// on the click.
		if (userID != 0) {
			FeedbackComponent fc = new FeedbackComponent(userID,
					(int) clickPoint.getX(), (int) clickPoint.getY());
			fc.setRect(clickPoint.getX() - 10, clickPoint.getY() - 10, 20, 20);
			KinectClient.getInstance().getL().addLayerComponent(fc);
			SeeMeContextFactory.getContext().getSeeMeFrame().repaint();

			// A later click by the same user replaces this map entry with the new marker.
			feedbackComponents.put(userID, fc);
		}
	}

	HashMap<Integer, Point2D.Double> lastPoints = new HashMap<>();
	Point2D.Double lastPoint = new Point2D.Double();

	@Override
	public void xPositionOnBoardForUserRecieved(int userID, Point2D.Double point) {
		double xPos = point.getX();
		Point2D.Double lastPoint = lastPoints.get(new Integer(userID));
		if (lastPoint == null)
			lastPoint = new Point2D.Double();
		// A user with no stored point is compared against x = 0. From last x 100, a new x of 260
		// moves the marker and is stored; 240 does neither. The new rectangle's top is fc.y, not
		// fc.y - 10 as at creation.
		if (Math.abs(lastPoint.getX() - xPos) > 150) {
			FeedbackComponent fc = feedbackComponents.get(userID);
			if (fc != null) {

				fc.x = (int) point.x;
				LOGGER.error(fc.x);
				fc.setRect(fc.x - 10, fc.y, 20, 20);
				SeeMeContextFactory.getContext().getSeeMeFrame().repaint();

			}
			lastPoints.put(userID, point);
		}
	}

	/**
	 * Treats the incoming x as a screen coordinate. Frame left 50 and xPos 350 give x_rel 300;
	 * with a view bottom-left x of 1000 the marker moves to 1300. The point is stored even when it
	 * falls outside the frame.
	 */
	public void xPositionOnBoardForUserRecieved2(int userID, Point2D.Double point) {

		double xPos = point.getX();
		Point2D.Double lastPoint = lastPoints.get(new Integer(userID));
		if (lastPoint == null)
			lastPoint = new Point2D.Double();
		if (Math.abs(lastPoint.getX() - xPos) > 150) {

			Rectangle r = SeeMeContextFactory.getContext().getSeeMeFrame()
					.getBounds();
			if (r.contains(new Point((int) xPos, r.y + 20))) {
				int x_rel = (int) (xPos - r.getX());
				LOGGER.error("inside " + x_rel);

				SeeMeContextFactory.getContext()
						.getController().getView().getViewBottomLeft().getX();
				FeedbackComponent fc = feedbackComponents.get(userID);
				if (fc != null) {

					fc.x = (int) (SeeMeContextFactory.getContext()
							.getController().getView().getViewBottomLeft()
							.getX() + x_rel);
					LOGGER.error(fc.x);
					fc.setRect(fc.x - 10, fc.y, 20, 20);
					SeeMeContextFactory.getContext().getSeeMeFrame().repaint();

				}
			}

			lastPoints.put(userID, point);
		}
	}

	@Override
	public void userMerged(int userID1, int userID2) {
	}

	@Override
	public void sendUserList(ArrayList<Integer> users) {

		// Builds a new list instead of mutating the old one; a later change to the argument does
		// not show up here.
		this.users = new ArrayList<Integer>();

		for (int u : users) {
			this.users.add(new Integer(u));
		}
	}

	long lastTimeStamp = System.currentTimeMillis();
	private volatile boolean run2 = true;

	// Every 500 ms asks for the x position of each user with a feedback component
	@Override
	public void run() {
		// run2 is volatile so cancel2, called on another thread, ends this loop. start2 only
		// resets the flag and starts no thread.
		while (run2) {
			if (System.currentTimeMillis() - lastTimeStamp > 500) {
				for (int i : feedbackComponents.keySet()) {
					if (users.contains(i)) {

						KinectClient.getInstance().getKcm().getXPosToUserID(i);
					}
				}
				lastTimeStamp = System.currentTimeMillis();
			}
		}
	}

	public void cancel2() {
		run2 = false;
	}

	public void start2() {
		run2 = true;

	}
}
