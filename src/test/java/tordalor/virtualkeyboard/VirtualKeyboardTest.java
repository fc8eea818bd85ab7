/*
 * Tests the VirtualKeyboard plug-in by clicking its keys on the canvas through CanvasDriver.
 * Before each test, role places a role at (300, 500) and keeps its name's text container. show
 * opens the keyboard for that text through the plug-in proxy, open lists the open keyboards, and
 * key turns a row and column into the centre of that key in the first keyboard's frame. The first
 * test types, commits with OK, undoes and closes. The second drags, locks, repositions, makes the
 * keyboard modal and then stops the plug-in, so method names fix the order.
 */
package tordalor.virtualkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tordalor.kinectclient.CanvasDriver.click;
import static tordalor.kinectclient.CanvasDriver.drag;

import java.awt.event.ActionEvent;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import plugins.VirtualKeyboard;
import seeme.TestEditor;
import seeme.gui.SeeMeActions;
import seeme.model.structure.TextContainer;
import seeme.plugin.proxies.plugins_VirtualKeyboard;
import seeme.system.SeeMeContext;

/** The second test stops the plug-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VirtualKeyboardTest {

	static SeeMeContext ctx;
	TextContainer name;

	@BeforeClass
	public static void start() throws Exception {
		ctx = TestEditor.start("plugins.VirtualKeyboard");
	}

	/** A role at (300, 500) and its name. */
	@Before
	public void role() throws Exception {
		ctx.getController().setCurrentTool((short) 20);
		click(300, 500);
		// The click creates a role and leaves it selected, so the first selected element is the
		// new role.
		name = ctx.getController().getModel().getAllSelectedElements().get(0).getName().getDisplay();
	}

	private void show() throws Exception {
		TestEditor.onEdt(() -> {
			ctx.getPlugInManager().getPlugInProxy(plugins_VirtualKeyboard.class).showVirtualKeyboard(name, true);
			return null;
		});
	}

	private static List<VirtualKeyboardManager> open() {
		return VirtualKeyboard.getVirtualkeyboard().getVirtualKeyboardManagers();
	}

	/** Clicks the key in that row and column (40 units, 4 apart, below title and text strip). */
	private static void key(int row, int col) throws Exception {
		FrameComponent f = open().get(0).frame;
		// With the frame at (100, 200), key(2, 0) clicks at x 100 + 4 + 0 + 20 = 124 and y 200 +
		// 60 + 88 + 20 = 368, the middle of that key.
		click((int) f.x + 4 + col * 44 + 20, (int) f.y + 60 + row * 44 + 20);
	}

	/** Typing changes the text only on OK, which tells the listeners and closes; one undo step reverts it. */
	@Test
	public void a_typedTextIsCommittedByOk() throws Exception {
		String old = name.getText();
		show();
		// Showing the keyboard a second time for the same text must not open another one.
		show();
		assertEquals(1, open().size());
		// The keyboard opens above the edited text.
		assertTrue(open().get(0).frame.y < name.getY());
		// An array, because the listener lambda cannot assign to a local variable.
		int[] told = new int[1];
		VirtualKeyboard.getVirtualkeyboard().addOKListener(() -> told[0]++);
		// One backspace for each character of the old text empties it.
		for (int i = 0; i < old.length(); i++)
			key(0, 11); // backspace
		key(2, 0);
		key(3, 0); // shift
		key(3, 1);
		key(4, 0); // space
		key(0, 1);
		// Until OK the typed keys leave the model's text unchanged.
		assertEquals(old, name.getText());
		key(4, 8); // OK
		assertEquals("aY 2", name.getText());
		// OK tells each listener once and closes the keyboard.
		assertEquals(1, told[0]);
		assertTrue(open().isEmpty());

		TestEditor.onEdt(() -> {
			SeeMeActions.getSeeMeAction("action.UnDo").actionPerformed(new ActionEvent(this, 0, "action.UnDo"));
			return null;
		});
		// reduce keeps the last ROLE in the model, which is the role made for this test.
		assertEquals(old, ctx.getController().getModel().getAllElements().stream().filter(e -> e.getType().equals("ROLE"))
				.reduce((a, b) -> b).get().getName().getDisplay().getText());
		show();
		assertEquals(1, open().size());
		// The close box sits 12 pixels in from the right and top edges of the frame.
		click((int) (open().get(0).frame.getMaxX() - 12), (int) open().get(0).frame.y + 12); // close box
		assertTrue(open().isEmpty());
	}

	/** The title bar drags the keyboard; setPermeable(false) makes it modal; stopping the plug-in closes it. */
	@Test
	public void b_keyboardIsDraggedMadeModalAndClosedOnStop() throws Exception {
		show();
		FrameComponent f = open().get(0).frame;
		TextContainer other = ctx.getController().getModel().getAllElements().stream()
				.filter(e -> e.getType().equals("ROLE") && e.getName().getDisplay() != name).findFirst().get().getName().getDisplay();
		TestEditor.onEdt(() -> {
			VirtualKeyboard.getVirtualkeyboard().showVirtualKeyboard(other, true);
			// Moves the second keyboard away so the drags below hit only the first one.
			VirtualKeyboard.getVirtualkeyboard().setPosition(600, 50); // the second keyboard
			return null;
		});
		show(); // the first again: the calls below reach it
		assertEquals(2, open().size());
		int x = (int) f.x, y = (int) f.y;
		// Pressing 10 pixels below the frame top is on the title bar; moving 50 right and 50 down
		// moves the frame by the same amount.
		drag(x + 100, y + 10, x + 150, y + 60);
		assertEquals(x + 50, (int) f.x);
		assertEquals(y + 50, (int) f.y);
		VirtualKeyboard.getVirtualkeyboard().setAllowDrag(false);
		// Drag is now off, so this drag must leave x unchanged.
		drag(x + 150, y + 60, x + 250, y + 60);
		assertEquals(x + 50, (int) f.x);
		// setPosition still moves a keyboard that cannot be dragged.
		VirtualKeyboard.getVirtualkeyboard().setPosition(10, 20);
		assertEquals(10, (int) f.x);

		int elements = ctx.getController().getModel().getAllElements().size();
		ctx.getController().setCurrentTool((short) 20);
		VirtualKeyboard.getVirtualkeyboard().setPermeable(false);
		click(700, 600);
		// While the keyboard is modal, a canvas click outside it creates no element.
		assertEquals(elements, ctx.getController().getModel().getAllElements().size());

		ctx.getPlugInManager().shutdownPlugIn("plugins.VirtualKeyboard");
		assertTrue(open().isEmpty());
		click(700, 600);
		// Once the plug-in has stopped, the same click creates an element again.
		assertTrue(ctx.getController().getModel().getAllElements().size() > elements);
	}
}
