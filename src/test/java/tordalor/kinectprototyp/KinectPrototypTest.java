package tordalor.kinectprototyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tordalor.kinectclient.CanvasDriver.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import plugins.ExtendedLogging;
import plugins.KinectClient;
import plugins.KinectPrototyp;
import seeme.TestEditor;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.model.structure.Element;
import seeme.system.SeeMeContext;

/** The first test runs without the Kinect server, the last one stops the plug-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KinectPrototypTest {

	static SeeMeContext ctx;
	static SmartButtonsMainLayer sbml;

	@BeforeClass
	public static void start() throws Exception {
		ctx = TestEditor.start("plugins.KinectClient", "plugins.ExtendedLogging", "plugins.KinectPrototyp");
		sbml = KinectPrototyp.getInstance().getSbml();
	}

	private static boolean menuOf(int slot) {
		return sbml.layers.stream().anyMatch(l -> l.getUser() == slot);
	}

	private static boolean menuAt(int x) {
		return sbml.layers.stream().anyMatch(l -> l.getButtonSet().point.x == x);
	}

	private static String logged() {
		return ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().getLogs().stream()
				.map(l -> l.getTitle()).collect(Collectors.joining(","));
	}

	/** Offline a simulated id clicks; unknown, it gets the clock face, and its pick binds it and opens its menu. */
	@Test
	public void a_unknownUserPicksASectorOnTheClockFace() throws Exception {
		click(300, 300);
		click(300 + 61, 300 - 35); // sector 3, "S"
		int id = sbml.userList.get(2);
		assertTrue(id == 1 || id == 2);
		assertTrue(menuOf(2));
		assertTrue(logged().contains("SystemInvokeIdentify 1Click,Identify1 ClockFace U2"));
		waitFor(() -> sbml.layers.isEmpty()); // closes after 3 s
		new PreviewComponent(null, 0.7f).paint(new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB).createGraphics(),
				view().getTransformation()); // a preview without an element paints
	}

	/** A known user grabs an element, taps its new place (it moves after 3 s), undoes and releases. */
	@Test
	public void b_knownUserGrabsMovesAndUndoes() throws Exception {
		server().command("enter 5 " + screenX(100));
		server().command("enter 6 " + screenX(900));
		connect();
		waitFor(() -> sbml.userList.containsAll(Arrays.asList(5, 6)));
		int slot = sbml.userList.indexOf(5);
		server().command("answer 0"); // nobody: no menu, no clock face
		click(500, 300);
		Thread.sleep(300);
		server().command("answer off");
		assertTrue(sbml.layers.isEmpty() && Color.WHITE.equals(pixel(500, 230)));
		TestEditor.onEdt(() -> {
			ctx.getController().getModel().getMessageController().process(new CreateBasicElementMessage("ROLE", 100, 300));
			return null;
		});
		Element role = ctx.getController().getModel().getAllElements().stream().filter(e -> e.getType().equals("ROLE"))
				.findFirst().get();
		click(130, 320);
		waitFor(() -> role.equals(sbml.getUserElementMap().get(slot)) && sbml.getIndUserMap().containsKey(slot));
		click(150, 600);
		Thread.sleep(2500);
		assertEquals(100, role.getX(), 0.1);
		waitFor(() -> role.getX() == 150 && role.getY() == 600 && sbml.getUserElementMap().isEmpty());

		click(160, 610); // grab again, tap elsewhere, undo
		waitFor(() -> role.equals(sbml.getUserElementMap().get(slot)));
		click(400, 600);
		waitFor(() -> menuAt(400));
		click(415, 565);
		Thread.sleep(3500);
		assertEquals(150, role.getX(), 0.1);
		assertTrue(role.equals(sbml.getUserElementMap().get(slot)));
		click(400, 600); // tap, then release the element
		waitFor(() -> menuAt(400));
		click(447, 565);
		assertTrue(sbml.getUserElementMap().isEmpty() && sbml.getIndUserMap().isEmpty());
		click(160, 610); // grab, tap elsewhere, identify again, release: no outline is left
		waitFor(() -> role.equals(sbml.getUserElementMap().get(slot)));
		int ox = (int) (role.getX() + role.getWidth() / 2), oy = (int) role.getY() - 1;
		Color outline = KinectPrototyp.getInstance().getCfm().getColor(slot);
		assertEquals(outline, pixel(ox, oy));
		click(400, 600);
		waitFor(() -> menuAt(400));
		click(479, 565);
		click(479, 565); // the clock face's centre picks nobody and closes it
		click(400, 600);
		waitFor(() -> menuAt(400));
		click(447, 565);
		assertFalse(outline.equals(pixel(ox, oy)));
		assertTrue(logged().contains("ElementMove U" + slot));
		assertTrue(logged().contains("Revert U" + slot + ",GetUserIDFromServer,RevertByDeselect U" + slot));

		// another user's overlapping menu closes the first
		int slot6 = sbml.userList.indexOf(6);
		server().command("answer 5");
		click(600, 200);
		waitFor(() -> menuAt(600));
		server().command("answer 6");
		click(610, 200);
		waitFor(() -> menuOf(slot6));
		server().command("answer off");
		assertFalse(menuAt(600));
	}

	/** Entering, merging and leaving users update the slots; the inspector sets their number and the mode. */
	@Test
	public void c_slotsFollowTheUsersAndTheInspector() throws Exception {
		int slot5 = sbml.userList.indexOf(5), slot6 = sbml.userList.indexOf(6);
		server().command("enter 7 500"); // no free slot
		server().command("merge 5 7");
		waitFor(() -> sbml.userList.get(slot5) == 7);
		server().command("leave 6");
		waitFor(() -> sbml.userList.get(slot6) == 0);
		Thread.sleep(3000); // the menus of b close
		server().command("answer 7"); // 7 opens its menu and picks the free slot on the clock face
		click(300, 450);
		waitFor(() -> menuOf(slot5));
		click(315, 415);
		click(315 + 35, 415 - 61); // sector 2, "P"
		server().command("answer off");
		assertEquals(Arrays.asList(0, 7), sbml.userList.subList(0, 2));
		server().command("enter 8 700");
		waitFor(() -> sbml.userList.get(slot5) == 8);

		for (String amount : new String[] { "5", "13", "0", "x" }) {
			TestEditor.onEdt(() -> {
				KinectPrototyp.getInstance().getInspector().userAmountTxt.setText(amount);
				button(KinectPrototyp.getInstance().getInspector(), "changeUserAmount").doClick();
				return null;
			});
			assertEquals(5, ClockFaceManager.getCount());
		}
		TestEditor.onEdt(() -> {
			button(KinectPrototyp.getInstance().getInspector(), "changeMode").doClick();
			return null;
		});
		assertTrue(KinectPrototyp.getInstance().easyUse);
	}

	/** Stopping removes the layers, the inspector and the observer: editing works again. */
	@Test
	public void d_stopGivesEditingBack() throws Exception {
		ctx.getPlugInManager().shutdownPlugIn("plugins.KinectPrototyp");
		assertFalse(KinectClient.getInstance().getKcm().observers.contains(sbml));
		assertNull(KinectPrototyp.getInstance().getInspector().getParent());
		int elements = ctx.getController().getModel().getAllElements().size();
		ctx.getController().setCurrentTool((short) 20);
		click(700, 400);
		assertTrue(ctx.getController().getModel().getAllElements().size() > elements);
	}
}
