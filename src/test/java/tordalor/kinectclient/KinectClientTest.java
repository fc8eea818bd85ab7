/*
 * Exercises the KinectClient plug-in through its inspector and model against the scripted Kinect
 * server from CanvasDriver, shared by every test on one port. Each test scripts users with server
 * commands, connects through the inspector and then waits for the user list, observer callbacks or
 * canvas pixels to follow. The editor starts once for the class, so the connection and known users
 * carry over from one test to the next.
 */
package tordalor.kinectclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tordalor.kinectclient.CanvasDriver.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import plugins.KinectClient;
import seeme.TestEditor;
import seeme.system.SeeMeContext;

public class KinectClientTest {

	static SeeMeContext ctx;

	@BeforeClass
	public static void start() throws Exception {
		ctx = TestEditor.start("plugins.KinectClient");
	}

	/**
	 * Reads the inspector's list model into a string such as [1, 2], so waitFor can compare the
	 * whole list in one step.
	 */
	private static String listed() {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < KinectClient.getInstance().getKci().list.getModel().getSize(); i++)
			l.add(KinectClient.getInstance().getKci().list.getModel().getElementAt(i));
		return l.toString();
	}

	/** Connect with the address typed in the field; the list follows enter, merge and leave. */
	@Test
	public void inspectorConnectsAndListsTheUsers() throws Exception {
		server().command("enter 1 300");
		connect();
		waitFor(() -> listed().equals("[1]"));
		server().command("enter 2 600");
		waitFor(() -> listed().equals("[1, 2]"));
		// After merge 1 2 only id 2 is listed, so the merge keeps the second id.
		server().command("merge 1 2");
		waitFor(() -> listed().equals("[2]"));
		server().command("leave 2");
		waitFor(() -> listed().equals("[]"));

		// nobody listening: the connect fails quietly, asks are dropped
		try (ServerSocket free = new ServerSocket(0)) {
			Settings.setPort(free.getLocalPort());
		}
		TestEditor.onEdt(() -> {
			button(KinectClient.getInstance().getKci(), "Connect").doClick();
			return null;
		});
		// A failed connect gives no condition to wait on, so a fixed pause is used before
		// checking.
		Thread.sleep(300);
		assertFalse(KinectClient.getInstance().isConnected());
		KinectClient.getInstance().getKcm().getUserIDToClickPoint(new Point2D.Double(1, 1), new Point2D.Double(1, 1));
		assertTrue(KinectClient.getInstance().getKcm().sposTocpos.isEmpty());
		// Points the port back at the shared server so later tests can connect.
		Settings.setPort(server().getPort());
	}

	/** An observer gets the known users, the clicker of a point and a user's x on the board. */
	@Test
	public void observersGetTheAnswers() throws Exception {
		// Server positions are screen x values, so user 3 stands 200 px right of the frame's left
		// edge.
		int frameX = ctx.getSeeMeFrame().getBounds().x;
		server().command("enter 3 " + (frameX + 200));
		connect();
		waitFor(() -> KinectClient.getInstance().getKcm().users.contains(3));
		List<String> got = new ArrayList<String>();
		IKinectClientObserver o = new IKinectClientObserver() {
			public void userEntered(int u) { got.add("entered " + u); }
			public void userLost(int u) { got.add("lost " + u); }
			public void userIDForClickPointRecieved(int u, Point2D.Double p) { got.add("clicked " + u + " " + p); }
			public void xPositionOnBoardForUserRecieved(int u, Point2D.Double p) { got.add("x " + u + " " + p.x); }
			public void userMerged(int u, int u2) { got.add("merged " + u + " " + u2); }
			public void sendUserList(ArrayList<Integer> users) { got.add("list " + users); }
		};
		KinectClient.getInstance().getKcm().addObserver(o);
		// Adding an observer replays the known users at once: one entered call, then the list.
		assertEquals("[entered 3, list [3]]", got.toString());
		got.clear();

		// The click point lies 10 px left of user 3; the second point, 7 and 8, comes back
		// unchanged in the callback.
		KinectClient.getInstance().getKcm().getUserIDToClickPoint(new Point2D.Double(frameX + 190, 40), new Point2D.Double(7, 8));
		waitFor(() -> got.size() == 1);
		// 50 px past the frame's right edge puts the user outside the window.
		server().command("move 3 " + (frameX + ctx.getSeeMeFrame().getWidth() + 50));
		KinectClient.getInstance().getKcm().getXPosToUserID(3); // outside the window: not passed on
		Thread.sleep(300);
		server().command("move 3 " + (frameX + 200));
		KinectClient.getInstance().getKcm().getXPosToUserID(3);
		waitFor(() -> got.size() == 2);
		// answer 0 makes the server report nobody for the next click, which still reaches
		// observers as user 0.
		server().command("answer 0");
		KinectClient.getInstance().getKcm().getUserIDToClickPoint(new Point2D.Double(frameX + 200, 41), new Point2D.Double(9, 9));
		waitFor(() -> got.size() == 3);
		server().command("answer off");
		server().command("leave 3");
		waitFor(() -> got.size() == 4);
		// The expected board x is the view's bottom-left x plus the 200 px offset from the frame.
		double boardX = ctx.getMainView().getViewBottomLeft().getX() + 200;
		assertEquals("[clicked 3 Point2D.Double[7.0, 8.0], x 3 " + boardX + ", clicked 0 Point2D.Double[9.0, 9.0], lost 3]", got.toString());
		KinectClient.getInstance().getKcm().removeObserver(o);
	}

	/** The test layer marks the clicking user, follows them, is cleared by reset and can be removed. */
	@Test
	public void testLayerMarksAndFollowsTheClicker() throws Exception {
		// The main view's screen x, so user 4 stands over view x 100, where the click lands.
		int x = ctx.getMainView().getLocationOnScreen().x;
		server().command("enter 4 " + (x + 100));
		connect();
		waitFor(() -> KinectClient.getInstance().getKcm().users.contains(4));
		TestEditor.onEdt(() -> {
			button(KinectClient.getInstance().getKci(), "SwitchTestLayer").doClick();
			// Tool 20 creates an element on click, as the end of this test shows; while the test
			// layer is on, the element count must stay the same.
			ctx.getController().setCurrentTool((short) 20);
			return null;
		});
		int elements = ctx.getController().getModel().getAllElements().size();
		drag(100, 100, 300, 100); // a drag asks nobody
		click(100, 100);
		// The marker covers the pixel 5 px up and left of the click, while the drag's end point at
		// 300 stays white.
		waitFor(() -> Color.GREEN.equals(pixel(95, 95)));
		assertEquals(Color.WHITE, pixel(295, 95));
		assertEquals(elements, ctx.getController().getModel().getAllElements().size());
		Layer l = KinectClient.getInstance().getL();
		for (int u = 1000; u < 101000; u++) // markers added while it polls do not end the polling
			l.feedbackComponents.put(u, l.feedbackComponents.get(4));
		// For 2.2 s key 999 is put and removed over and over, so the map keeps changing while the
		// layer polls it.
		for (long end = System.currentTimeMillis() + 2200; System.currentTimeMillis() < end; l.feedbackComponents.remove(999))
			l.feedbackComponents.put(999, l.feedbackComponents.get(4));
		// Only user 4's marker is left before the move is checked.
		l.feedbackComponents.keySet().removeIf(u -> u != 4);

		server().command("move 4 " + (x + 400));
		// View x of the new position: screen x plus 400, minus the frame's x, shifted by the
		// view's bottom-left x and 5 px left as before; with view x 10, frame x 2 and bottom-left
		// 0 it is 10 + 400 - 2 - 5 = 403.
		int moved = (int) ctx.getMainView().getViewBottomLeft().getX() + x + 400 - ctx.getSeeMeFrame().getBounds().x - 5;
		waitFor(() -> Color.GREEN.equals(pixel(moved, 95)));
		assertEquals(Color.WHITE, pixel(95, 95));

		TestEditor.onEdt(() -> {
			button(KinectClient.getInstance().getKci(), "ResetLayer").doClick();
			return null;
		});
		// Reset clears the marker at once, with no wait.
		assertEquals(Color.WHITE, pixel(moved, 95));
		TestEditor.onEdt(() -> {
			button(KinectClient.getInstance().getKci(), "SwitchTestLayer").doClick();
			return null;
		});
		click(100, 100);
		// With the test layer switched off again, tool 20 creates an element on click.
		assertTrue(ctx.getController().getModel().getAllElements().size() > elements);
		// User 4 leaves so later tests start without them.
		server().command("leave 4");
	}
}
