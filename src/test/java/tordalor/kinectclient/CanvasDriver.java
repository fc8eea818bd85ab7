package tordalor.kinectclient;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import plugins.KinectClient;
import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.system.SeeMeContextFactory;
import stubs.kinect.KinectServerStandIn;

/**
 * Drives the canvas and the Kinect stand-in the way a user does: mouse events on the main view,
 * buttons of the inspectors, commands typed into the stand-in.
 */
public final class CanvasDriver {

	private static KinectServerStandIn server;

	private CanvasDriver() {
	}

	/** The stand-in on a free port; the client's port setting points at it. */
	public static synchronized KinectServerStandIn server() throws Exception {
		if (server == null) {
			server = new KinectServerStandIn(0);
			Settings.setPort(server.getPort());
		}
		return server;
	}

	/** Types localhost into the KinectClient inspector, presses Connect and waits for the connection. */
	public static void connect() throws Exception {
		server();
		TestEditor.onEdt(() -> {
			KinectClient.getInstance().getKci().IPAdessTxt.setText("localhost");
			button(KinectClient.getInstance().getKci(), "Connect").doClick();
			return null;
		});
		waitFor(() -> KinectClient.getInstance().isConnected());
	}

	public static MainView view() {
		return SeeMeContextFactory.getContext().getMainView();
	}

	/** Screen x of a view x (the server answers by screen positions). */
	public static int screenX(int viewX) {
		return view().getLocationOnScreen().x + viewX;
	}

	/** A left click (press, release, click) at view pixels. */
	public static void click(int x, int y) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
		mouse(MouseEvent.MOUSE_CLICKED, x, y);
	}

	/** A left-button drag from one view point to another. */
	public static void drag(int x1, int y1, int x2, int y2) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	private static void mouse(int id, int x, int y) throws Exception {
		TestEditor.onEdt(() -> {
			TestEditor.mouse(id, x, y, 1, 1);
			return null;
		});
	}

	/** The colour the canvas shows at a view pixel. */
	public static Color pixel(int x, int y) throws Exception {
		return TestEditor.pixel(x, y);
	}

	public static AbstractButton button(Container c, String actionCommand) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && actionCommand.equals(((AbstractButton) child).getActionCommand()))
				return (AbstractButton) child;
			if (child instanceof Container && button((Container) child, actionCommand) != null)
				return button((Container) child, actionCommand);
		}
		return null;
	}

	/** Waits up to 5 s for the condition, with the Swing queue flushed. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			TestEditor.flush();
		}
		assertTrue(condition.call());
	}
}
