/*
 * Callbacks the manager invokes on each registered observer when the client thread delivers user,
 * click-point, position and merge messages.
 */
package tordalor.kinectclient;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public interface IKinectClientObserver {
	public void userEntered(int userID);
	public void userLost(int userID);
	public void userIDForClickPointRecieved(int userID, Point2D.Double viewPoint);
	public void xPositionOnBoardForUserRecieved(int user, Point2D.Double clickPoint);
	public void userMerged(int user, int user2);
	public void sendUserList(ArrayList<Integer> users);
}
