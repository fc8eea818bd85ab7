/*
 * Checks the indication plug-in, which colours the places where a relation being drawn may end.
 * One editor is started for the class, and each test gets a fresh model at zoom 1. Helpers send
 * messages and mouse events on the Swing thread and read single pixels from a painted copy of the
 * visible area. The filter test builds elements of several kinds and states directly, then asks
 * the relation tracker filter which of them may be highlighted.
 */
package tordalor.Indication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.TestEditor.onEdt;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.canvas.event.Controller;
import seeme.commons.message.IMessage;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.controller.message.CreateConnectorMessage;
import seeme.controller.message.CreateNewCommentMessageWithAlignment;
import seeme.controller.message.CreateRelationMessage;
import seeme.controller.message.DeleteElementsMessage;
import seeme.controller.message.HideElementMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Relation;
import seeme.system.SeeMeContext;
import tordalor.Indication.filter.RelationTrackerFilter;

public class IndicationTest {

	/**
	 * One editor serves all tests of the class, so a change a test makes to it, such as stopping
	 * the plug-in, carries into the next test.
	 */
	static SeeMeContext ctx;
	static MainView view;

	@BeforeClass
	public static void start() throws Exception {
		ctx = TestEditor.start("plugins.Indication");
		view = ctx.getMainView();
	}

	/** A new empty model at zoom 1, so view pixels are document units. */
	@Before
	public void reset() throws Exception {
		onEdt(() -> {
			// Each test starts under tool 10, the tool under which the first highlight check
			// expects nothing to show.
			ctx.getController().setCurrentTool((short) 10);
			ctx.getSeeMeProjectManager().newModel();
			ctx.getSeeMeFrame().setZoom(1);
			view.setViewCenter(new Point2D.Double(0, 0));
			return null;
		});
	}

	static void process(IMessage m) throws Exception {
		// The model is fetched on each call because reset replaces it before every test.
		onEdt(() -> { Controller.process(ctx.getController().getModel(), m); return null; });
	}

	static Element add(String type, double x, double y) throws Exception {
		CreateBasicElementMessage m = new CreateBasicElementMessage(type, x, y);
		process(m);
		return (Element) m.getCreatedElement();
	}

	static void mouse(int id, double x, double y) throws Exception {
		onEdt(() -> {
			// A move carries no button and no mask; presses, drags and releases carry button 1
			// with its down mask.
			view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0
					: InputEvent.BUTTON1_DOWN_MASK, (int) x, (int) y, 1, false, id == MouseEvent.MOUSE_MOVED ? 0 : 1));
			return null;
		});
	}

	/** Whether the canvas shows the indication colour at (x, y). */
	static boolean indicated(double x, double y) throws Exception {
		int rgb = onEdt(() -> {
			Rectangle vr = view.getVisibleRect();
			BufferedImage img = new BufferedImage(vr.width, vr.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			// Shifting by the visible rectangle's origin puts that corner at image pixel (0, 0),
			// so view point (x, y) is read at (x − vr.x, y − vr.y).
			g.translate(-vr.x, -vr.y);
			g.setClip(vr);
			view.paint(g);
			g.dispose();
			return img.getRGB((int) x - vr.x, (int) y - vr.y);
		});
		// The colour counts as indicated when its blue part is above 200 and its red part is below
		// 80; green is ignored.
		return (rgb & 0xff) > 200 && (rgb >> 16 & 0xff) < 80;
	}

	@Test
	public void highlightsWhereADrawnRelationMayEndUntilTheToolEnds() throws Exception {
		Element a = add("ROLE", 100, 100);
		Element b = add("ENTITY", 400, 100);
		// bx is b's left edge and by is its vertical middle; ax lies 20 inside a's left edge.
		double bx = b.getX(), by = b.getY() + b.getHeight() / 2, ax = a.getX() + 20, ay = a.getY() + a.getHeight() / 2;
		mouse(MouseEvent.MOUSE_MOVED, bx + 30, by);
		assertFalse(indicated(bx, by)); // the select tool: no highlight

		onEdt(() -> { ctx.getController().setCurrentTool((short) 26); return null; });
		mouse(MouseEvent.MOUSE_MOVED, bx + 30, by);
		assertTrue(indicated(bx, by));
		// With the pointer well inside b, the colour does not reach 6 px left of b's edge.
		assertFalse(indicated(bx - 6, by));
		mouse(MouseEvent.MOUSE_MOVED, bx + 1, by); // on the border: the edge is emphasised
		assertTrue(indicated(bx - 6, by));

		mouse(MouseEvent.MOUSE_PRESSED, ax, ay);
		mouse(MouseEvent.MOUSE_DRAGGED, ax + 5, ay);
		assertTrue(indicated(a.getX(), ay)); // the start under the pointer, the new relation passes over
		assertFalse(indicated(bx, by));
		mouse(MouseEvent.MOUSE_DRAGGED, bx + 30, by);
		assertTrue(indicated(bx, by));
		assertFalse(indicated(a.getX(), ay));
		mouse(MouseEvent.MOUSE_RELEASED, bx + 30, by);
		// Releasing inside b creates exactly one relation.
		assertEquals(1, b.getModel().getAllElements().stream().filter(ElementTypes::isRelation).count());
		assertFalse(indicated(bx, by)); // back to the select tool

		onEdt(() -> { ctx.getPlugInManager().shutdownPlugIn("plugins.Indication"); return null; });
		onEdt(() -> { ctx.getController().setCurrentTool((short) 26); return null; });
		mouse(MouseEvent.MOUSE_MOVED, bx + 30, by);
		assertFalse(indicated(bx, by));
		// Restarted because the shared editor serves any later test in this class.
		onEdt(() -> { ctx.getPlugInManager().startPlugIn("plugins.Indication"); return null; });
	}

	@Test
	public void filterLetsThroughOnlyElementsARelationMayEndAt() throws Exception {
		Element a = add("ROLE", 100, 100);
		Element b = add("ENTITY", 400, 100);
		CreateRelationMessage rm = new CreateRelationMessage(a, 150, 120, b, 420, 120);
		process(rm);
		Relation r = rm.getCreatedElement();
		CreateConnectorMessage cm = new CreateConnectorMessage("ANDCONNECTOR", 300, 300);
		process(cm);
		CreateNewCommentMessageWithAlignment com = new CreateNewCommentMessageWithAlignment(a, "note", 100, 250, 0, null);
		process(com);
		Element hidden = add("ROLE", 100, 400);
		process(new HideElementMessage(hidden));
		Element deleted = add("ROLE", 300, 400);
		process(new DeleteElementsMessage(Collections.singletonList(deleted)));
		Element flat = add("ACTIVITY", 500, 400);
		flat.setHeight(0);

		RelationTrackerFilter filter = new RelationTrackerFilter();
		// Both calls come first, so the queries below are answered as if drawing of r is in
		// progress.
		filter.setInProgress(true);
		filter.setRelation(r);
		assertTrue(filter.isHighlightingAllowed(a));
		assertTrue(filter.isHighlightingAllowed((Element) cm.getCreatedElement()));
		// The filter refuses the relation itself, its end anchor, a's name text, the comment, and
		// the hidden, deleted and zero-height elements.
		for (Element e : Arrays.asList(r, r.getAnchorPoint2(), a.getName().getDisplay(), com.getCreatedElement(), hidden,
				deleted, flat)) {
			assertFalse(String.valueOf(e), filter.isHighlightingAllowed(e));
		}
	}
}
