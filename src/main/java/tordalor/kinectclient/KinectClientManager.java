/*
 * Keeps the list of tracked users and a map from screen click points to editor points. It sends
 * requests through the current client while the plug-in reports a connection, and it passes
 * incoming answers on to its observers. Each user change also refreshes the inspector's list and
 * repaints the frame. The client thread calls the receiving methods, while the GUI side calls the
 * request methods.
 */
package tordalor.kinectclient;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;

import plugins.KinectClient;

import seeme.system.SeeMeContextFactory;

public class KinectClientManager {

	Client client;
	
	public ArrayList<Integer> users = new ArrayList<Integer>();
	
	public HashMap<Point2D.Double, Point2D.Double> sposTocpos = new HashMap<Point2D.Double, Point2D.Double>();
	
	public ArrayList<IKinectClientObserver> observers = new ArrayList<IKinectClientObserver>();

	public KinectClientManager(Client client) {
		this.client = client;
	}
	public KinectClientManager(){}	
  
	public void reset() {
		sposTocpos.clear();
		users.clear();
	}
	public void getXPosToUserID(int userID){
		if(KinectClient.getInstance().isConnected()){
			client.askForXPosFromCertainUser(userID);
		}
	}
	public void getUserIDToClickPoint(Point2D.Double pOnScreen, Point2D.Double pInEditor){
		if(KinectClient.getInstance().isConnected()){
			sposTocpos.put(pOnScreen, pInEditor);
			client.askForUserToCertainClick(pOnScreen);
		}
	}
	public void workWithUserIDToClickPointAnswer(Point2D.Double p, int userID){
		// The reply carries the screen point sent in the request, and Point2D.Double compares by
		// coordinates, so the lookup finds the stored editor point; an unknown point yields null.
		Point2D.Double viewPoint = sposTocpos.get(p);
		for (IKinectClientObserver observer : observers) {
			observer.userIDForClickPointRecieved(userID, viewPoint);
		}
	}
	public void userEnteredMessageRecieved(int userID){
		users.add(userID);
		
		for (IKinectClientObserver observer : observers) {
			observer.userEntered(userID);
		}
		
		refreshUserList();
	}
	public void userLostMessageRecieved(int userID){
		// Boxed so that remove deletes by value rather than by index.
		users.remove(new Integer(userID));
		
		for (IKinectClientObserver observer : observers) {
			observer.userLost(userID);
		}
		
		refreshUserList();
	}
	public void userMergedMessageRecieved(int user, int user2){
		users.remove(new Integer(user));
		
		for (IKinectClientObserver observer : observers) {
			observer.userMerged(user, user2);
		}
		
		refreshUserList();
	}
	void refreshUserList(){
		String[] items = new String[users.size()];
		int index = 0;
		for (Integer i : users) {
			items[index] = ""+i;
			index++;
		}
		
		KinectClient.getInstance().getKci().list.setListData(items);
		
		SeeMeContextFactory.getContext().getSeeMeFrame().repaint();
	}
	
	
	public void addObserver(IKinectClientObserver observer){
		observers.add(observer);

		// A new observer is told about users already present, so it does not depend on when it
		// registered.
		for (int userID : users) {
			observer.userEntered(userID);
		}
		observer.sendUserList(users);
	}
	public void removeObserver(IKinectClientObserver observer){
		observers.remove(observer);
	}
	
	public void workWithXPosForUser(Point2D.Double clickPoint, int user) {
		
		double xPos = clickPoint.getX();
		
		Rectangle r = SeeMeContextFactory.getContext().getSeeMeFrame().getBounds();
		
		// Only positions inside the frame's horizontal span pass, tested at a row 20 pixels below
		// the frame top. Example: a frame x of 100, an xPos of 250 and a view bottom-left x of 40
		// give an x_rel of 150 and a new x of 190, written into clickPoint itself.
		if(r.contains(new Point((int)xPos,r.y + 20))){
		
			int x_rel = (int) (xPos - r.getX());
			
			clickPoint.x= SeeMeContextFactory.getContext().getController().getView().getViewBottomLeft().getX() + x_rel;
			
			for (IKinectClientObserver observer : observers) {
				observer.xPositionOnBoardForUserRecieved(user, clickPoint);
			}
		}
	}
	public double calculateAvgTime() {
		
		double t = client.calculateAvgTime();
		client.verzoegerung.clear();
		
		return t;
	}

	
}
