package tordalor.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tordalor.kinectclient.CanvasDriver.*;

import java.awt.Color;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import plugins.KinectClient;
import plugins.VirtualKeyboard;
import seeme.TestEditor;
import seeme.canvas.event.SelectTracker;
import seeme.canvas.event.StandardRelationTracker;
import seeme.model.structure.Element;
import seeme.system.SeeMeContext;
import tordalor.toolbar.buttonSet.ButtonSet;
import tordalor.virtualkeyboard.TextContainerInputTarget;

/** The first test runs without the Kinect server, the second with it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolbarTest {

	static SeeMeContext ctx;

	@BeforeClass
	public static void start() throws Exception {
		ctx = TestEditor.start("plugins.KinectClient", "plugins.Toolbar", "plugins.VirtualKeyboard");
	}

	private static boolean barAt(int x, int y) throws Exception {
		return Color.LIGHT_GRAY.equals(pixel(x + 5, y + 5)) && Color.LIGHT_GRAY.equals(pixel(x + 8 * 55 + 5, y + 5));
	}

	private static long count(String type) {
		return ctx.getController().getModel().getAllElements().stream().filter(e -> e.getType().equals(type)).count();
	}

	/** A click opens the bar there; its buttons pick the tools, open the keyboard and delete. */
	@Test
	public void a_buttonsPickTheToolsOpenTheKeyboardAndDelete() throws Exception {
		click(100, 100);
		assertTrue(barAt(100, 100));
		String[] types = { "METABASICELEMENT", "ROLE", "ACTIVITY", "ENTITY", null, "BASICMODIFIER" };
		for (int i = 0; i < types.length; i++) {
			click(125 + i * 55, 125);
			if (types[i] == null) {
				assertTrue(ctx.getController().getCurrentTracker() instanceof StandardRelationTracker);
				continue;
			}
			long before = count(types[i]);
			click(600, 250 + i * 80);
			assertEquals(types[i], before + 1, count(types[i]));
		}
		assertTrue(barAt(100, 100)); // without the server the bar stays where it opened
		click(125 + 6 * 55, 125);
		assertTrue(ctx.getController().getCurrentTracker() instanceof SelectTracker);

		click(610, 340); // selects the role
		click(125 + 8 * 55, 125);
		assertEquals(0, count("ROLE"));

		click(610, 420); // selects the activity
		click(125 + 7 * 55, 125);
		assertEquals(1, VirtualKeyboard.getVirtualkeyboard().getVirtualKeyboardManagers().size());
		Element activity = ctx.getController().getModel().getAllElements().stream()
				.filter(e -> e.getType().equals("ACTIVITY")).findFirst().get();
		assertEquals(activity.getName().getDisplay(), ((TextContainerInputTarget) VirtualKeyboard.getVirtualkeyboard()
				.getVirtualKeyboardManagers().get(0).getInputTarget()).getTextContainer());
	}

	/** With the server the bar follows the clicking user's x and goes when that user leaves. */
	@Test
	public void b_barFollowsTheClickingUser() throws Exception {
		SmartButtonsLayer sbl = (SmartButtonsLayer) KinectClient.getInstance().getKcm().observers.get(0);
		server().command("enter 9 0");
		connect();
		waitFor(() -> KinectClient.getInstance().getKcm().users.contains(9));
		server().command("leave 9"); // nobody left: the bar goes
		waitFor(() -> !barAt(100, 100));
		server().command("enter 1 " + screenX(300));
		int frameX = ctx.getSeeMeFrame().getBounds().x;
		int y = (int) ctx.getMainView().getViewBottomLeft().getY() - 100;
		click(500, 150);
		waitFor(() -> barAt(screenX(300) - frameX, y));
		assertTrue(!barAt(500, 150));
		server().command("move 1 " + screenX(450)); // 150: stays
		Thread.sleep(300);
		assertTrue(barAt(screenX(300) - frameX, y));
		server().command("move 1 " + screenX(50));
		waitFor(() -> barAt(screenX(50) - frameX, y));
		server().command("leave 1");
		waitFor(() -> !barAt(screenX(50) - frameX, y));

		server().command("answer 0"); // nobody: the bar stays, the next click opens a new one
		click(50, 150);
		waitFor(() -> !sbl.toolbarIsShown);
		click(50 + 7 * 55 + 25, 175); // the keyboard button opens no new bar
		assertTrue(barAt(50, 150));
		click(50, 300);
		waitFor(() -> !sbl.toolbarIsShown); // its answer is in before the next test clicks
		server().command("answer off");
		assertTrue(barAt(50, 300) && !barAt(50, 150));
		ButtonSet.deactivateCurrentButtonSet();
		assertTrue(!barAt(50, 300));
	}

	private static long pollers() {
		return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s)
				.anyMatch(f -> f.getClassName().equals(SmartButtonsLayer.class.getName()) && f.getMethodName().equals("run"))).count();
	}

	/** A poll thread ends when its user merges away, and all end when the plug-in stops. */
	@Test
	public void c_pollThreadsEnd() throws Exception {
		SmartButtonsLayer sbl = (SmartButtonsLayer) KinectClient.getInstance().getKcm().observers.get(0);
		server().command("enter 2 " + screenX(50));
		server().command("enter 3 " + screenX(600));
		click(50, 150);
		waitFor(() -> sbl.userID == 2);
		server().command("merge 2 3");
		waitFor(() -> !sbl.toolbarIsShown);
		click(300, 400);
		waitFor(() -> sbl.userID == 3);
		Thread.sleep(200);
		assertEquals(1, pollers());
		TestEditor.onEdt(() -> {
			ctx.getPlugInManager().shutdownPlugIn("plugins.Toolbar");
			return null;
		});
		waitFor(() -> pollers() == 0);
	}
}
