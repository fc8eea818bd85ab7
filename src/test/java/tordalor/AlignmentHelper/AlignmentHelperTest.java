/*
 * Exercises the alignment plug-in through real mouse events on the canvas. A dragged role snaps to
 * a neighbour's row and a blue guide line is painted while the drag lasts; neither happens after
 * the plug-in stops. Two listener classes are then added by hand to the message controller to
 * check snapping of x. Pixels are counted by painting the view into an image.
 */
package tordalor.AlignmentHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.canvas.event.Controller;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContext;

public class AlignmentHelperTest {

	private static Element create(Model m, double x, double y) {
		CreateBasicElementMessage msg = new CreateBasicElementMessage("ROLE", x, y);
		Controller.process(m, msg);
		return (Element) msg.getCreatedElement();
	}

	private static void mouse(MainView v, int id, int x, int y) {
		// A release carries no button-down mask, because the button is no longer held.
		int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		v.dispatchEvent(new MouseEvent(v, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Presses in the element's centre and drags it vertically in steps of 4 px, without releasing. */
	private static int drag(MainView v, Element e, int steps) throws Exception {
		int x = (int) (e.getX() + e.getWidth() / 2);
		int y = (int) (e.getY() + e.getHeight() / 2);
		TestEditor.onEdt(() -> {
			mouse(v, MouseEvent.MOUSE_PRESSED, x, y);
			for (int i = 1; i <= Math.abs(steps); i++) {
				mouse(v, MouseEvent.MOUSE_DRAGGED, x, y + 4 * i * Integer.signum(steps));
			}
			return null;
		});
		// Returns the y the pointer ends at, so the caller can release there; for example, steps
		// −24 gives y − 96.
		return y + 4 * steps;
	}

	private static void release(MainView v, int x, int y) throws Exception {
		TestEditor.onEdt(() -> {
			mouse(v, MouseEvent.MOUSE_RELEASED, x, y);
			return null;
		});
	}

	private static int bluePixels(MainView v) throws Exception {
		return TestEditor.onEdt(() -> {
			BufferedImage img = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
			v.paint(img.createGraphics());
			int n = 0;
			for (int x = 0; x < img.getWidth(); x++) {
				// Only pixels that exactly equal pure blue, on the single row y 130, are counted.
				n += img.getRGB(x, 130) == Color.BLUE.getRGB() ? 1 : 0;
			}
			return n;
		});
	}

	@Test
	public void draggedElementSnapsToItsNeighbourUntilThePlugInStops() throws Exception {
		SeeMeContext ctx = TestEditor.start("plugins.AlignmentHelper");
		Model m = ctx.getController().getModel();
		MainView v = ctx.getMainView();
		Element a = TestEditor.onEdt(() -> create(m, 100, 100));
		Element b = TestEditor.onEdt(() -> create(m, 300, 200));

		// b starts at y 200; 96 up would put it at 104, and the snap pulls it to a's 100.
		int y = drag(v, b, -24); // 96 px up: 4 px short of a's row
		assertEquals(100, b.getY(), 0.001);
		assertTrue(bluePixels(v) > 100); // the dashed guide line through both centres
		release(v, 360, y);
		assertEquals(100, b.getY(), 0.001);
		assertEquals(0, bluePixels(v));

		TestEditor.onEdt(() -> {
			ctx.getPlugInManager().shutdownPlugIn("plugins.AlignmentHelper");
			return null;
		});
		release(v, 0, drag(v, b, 3)); // running, it would pull b back to a's row
		assertEquals(112, b.getY(), 0.001);

		// the first listeners, which the plug-in does not register, snap the dragged element's x
		AlignmentMessageListener first = new AlignmentMessageListener();
		m.getMessageController().addListener(first);
		// c starts 5 units to the right of b's right edge.
		Element c = TestEditor.onEdt(() -> create(m, b.getX() + b.getWidth() + 5, 400));
		release(v, 0, drag(v, c, 2)); // to b's bottom-right corner, the entry before c's in the list
		// An 8 px drag is enough for the listener to set c's x to b's right edge.
		assertEquals(b.getX() + b.getWidth(), c.getX(), 0.001);
		m.getMessageController().removeListener(first);
		m.getMessageController().addListener(new AlignmentMessageListener2());
		Element d = TestEditor.onEdt(() -> create(m, 101, 500));
		drag(v, d, 2);
		// d starts one unit to the right of a and ends at a's x of 100.
		assertEquals(100, d.getX(), 0.001);
	}
}
