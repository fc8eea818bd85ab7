/*
 * Checks the comparison inspector by building two open models on the event dispatch thread,
 * painting the shown one into an image and sampling pixels before and after pressing the
 * inspector's buttons. The shown model holds a ROLE at x 100 and an ENTITY at x 400, and the other
 * model holds only a ROLE at x 100, so only the ENTITY has no counterpart. Colours sampled before
 * any press are the baselines, so the test needs no fixed default element colours.
 */
package tordalor.comparison;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.event.Controller;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.gui.SeeMeModel;
import seeme.system.SeeMeContext;

public class ComparisonInspectorTest {

	private static void create(SeeMeModel m, String type, double x) {
		Controller.process(m.getModel(), new CreateBasicElementMessage(type, x, 100));
	}

	/** The colour inside the element whose top-left corner is at x, 100. */
	private static int colourAt(SeeMeContext ctx, int x) throws Exception {
		return TestEditor.onEdt(() -> {
			BufferedImage img = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB);
			ctx.getMainView().paint(img.createGraphics());
			// Samples 20 px right of and 50 px below the corner; the image is 800 by 300, so x
			// must stay below 780.
			return img.getRGB(x + 20, 150);
		});
	}

	/** Presses the inspector button with that text. */
	private static void press(SeeMeContext ctx, String text) throws Exception {
		TestEditor.onEdt(() -> {
			press(ctx.getInspectorPanel(), text);
			return null;
		});
	}

	private static void press(Container c, String text) {
		// Walks the tree depth-first and clicks every matching button, not only the first.
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && ((JButton) child).getText().equals(text)) {
				((JButton) child).doClick();
			} else if (child instanceof Container) {
				press((Container) child, text);
			}
		}
	}

	@Test
	public void activateHighlightsElementsNoOtherOpenModelHas() throws Exception {
		SeeMeContext ctx = TestEditor.start();
		SeeMeModel shown = ctx.getSeeMeProjectManager().getCurrentModel();
		TestEditor.onEdt(() -> {
			create(shown, "ROLE", 100);
			create(shown, "ENTITY", 400);
			create(ctx.getSeeMeProjectManager().newModel(), "ROLE", 100); // same type and name
			// The shown model is made current again after the second one is created, so the later
			// paints show it.
			ctx.getSeeMeProjectManager().setCurrentSeeMeModel(shown);
			return null;
		});
		// Baselines are taken before any highlighting.
		int role = colourAt(ctx, 100);
		int entity = colourAt(ctx, 400);

		press(ctx, "Unterschiede hervorheben");
		// The ROLE has a match of the same type in the other model, so it keeps its colour.
		assertEquals(role, colourAt(ctx, 100));
		assertEquals(0xffffc800, colourAt(ctx, 400)); // orange

		press(ctx, "Hervorhebung aufheben");
		assertEquals(entity, colourAt(ctx, 400));
	}
}
