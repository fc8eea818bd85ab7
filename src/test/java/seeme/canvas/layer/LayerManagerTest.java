/*
 * Checks how the layer manager passes canvas presses to layers and paints them. Two canvas layers,
 * priority 50 and 5, each hold one Recorder covering the canvas, next to a role made at 100,100. A
 * press at view point 160,130 must reach the high layer, then the low one, then the select tool,
 * until the high recorder turns solid and keeps it. Painting the main view into an offscreen image
 * must draw low before high. The two lists belong to the test instance and the recorders fill
 * them.
 */
package seeme.canvas.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.canvas.event.Controller;
import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.tools.Transformation;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContext;

public class LayerManagerTest {
	/**
	 * Presses in the order they arrive, each as "press " plus the recorder's name; cleared between
	 * the two clicks.
	 */
	private final List<String> log = new ArrayList<String>();
	/**
	 * Recorder names in paint order; cleared on the Swing thread just before the offscreen paint.
	 */
	private final List<String> painted = new ArrayList<String>();

	/**
	 * Inner class, so every recorder writes into the enclosing test's two lists.
	 */
	private class Recorder extends LayerComponent {
		private static final long serialVersionUID = 1L;
		final String name;
		/**
		 * False keeps isPermeable true, so the press goes on to lower layers and the tracker; true
		 * makes the recorder keep it.
		 */
		boolean solid;

		Recorder(String name) {
			// A 10000 by 10000 rect from the origin, so the click at 160,130 always falls inside
			// it.
			super.setRect(0, 0, 10000, 10000);
			this.name = name;
		}

		public void paint(Graphics2D g, Transformation trans) {
			painted.add(name);
		}

		public void mousePressed(IDocMouseEvent e) {
			log.add("press " + name);
		}

		public boolean isPermeable() {
			return !solid;
		}
	}

	@Test
	public void layersGetEventsFromTheHighestPriorityDownAndArePaintedUpwards() throws Exception {
		SeeMeContext ctx = TestEditor.start();
		Model m = ctx.getController().getModel();
		MainView v = ctx.getMainView();
		CreateBasicElementMessage msg = new CreateBasicElementMessage("ROLE", 100, 100);
		TestEditor.onEdt(() -> {
			Controller.process(m, msg);
			return null;
		});
		Element el = (Element) msg.getCreatedElement();
		Recorder high = new Recorder("high");
		CanvasLayer<Recorder> highLayer = new CanvasLayer<Recorder>(50);
		CanvasLayer<Recorder> lowLayer = new CanvasLayer<Recorder>(5);
		highLayer.addLayerComponent(high);
		lowLayer.addLayerComponent(new Recorder("low"));
		ctx.getLayerManager().addLayer(highLayer);
		ctx.getLayerManager().addLayer(lowLayer);

		TestEditor.onEdt(() -> {
			m.deselectElements();
			click(v);
			return null;
		});
		assertEquals(Arrays.asList("press high", "press low"), log);
		// Selection is cleared first, so a selected role afterwards can only come from this press
		// reaching the select tool.
		assertTrue(el.isSelected()); // the tracker got the press too

		log.clear();
		high.solid = true;
		TestEditor.onEdt(() -> {
			m.deselectElements();
			click(v);
			return null;
		});
		assertEquals(Arrays.asList("press high"), log);
		assertFalse(el.isSelected());

		TestEditor.onEdt(() -> {
			painted.clear();
			v.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
			return null;
		});
		assertEquals(Arrays.asList("low", "high"), painted);
		// Both layers are taken off again, so they stay out of the editor's layer manager after
		// this test.
		ctx.getLayerManager().removeLayer(highLayer);
		ctx.getLayerManager().removeLayer(lowLayer);
	}

	/**
	 * Press with button 1 held, then release, at view point 160,130, sent straight to the view;
	 * callers run it on the Swing thread.
	 */
	private static void click(MainView v) {
		v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 160, 130, 1, false, MouseEvent.BUTTON1));
		v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_RELEASED, 0, 0, 160, 130, 1, false, MouseEvent.BUTTON1));
	}
}
