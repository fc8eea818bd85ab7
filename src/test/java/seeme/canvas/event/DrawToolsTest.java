/*
 * Checks what each drawing tool creates from simulated mouse input on the main view. Every test
 * starts from a new model and drives the tools with `Mouse.action`, clicks and drags. The created
 * objects are then read back from the model: element type, position and name text; relation ends
 * and the items attached to a relation; divider shapes; and the select behaviour of the
 * `Mousehole` action.
 */
package seeme.canvas.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JMenu;

import org.junit.Test;

import seeme.TestEditor;
import seeme.gui.SeeMeActions;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContext;

public class DrawToolsTest {

	@Test
	public void eachElementToolCreatesItsElementWhereClicked() throws Exception {
		Model m = Mouse.newModel();
		// Pairs of tool action name and the element type it must create.
		String[][] tools = { { "action.Role", "ROLE" }, { "action.Activity", "ACTIVITY" }, { "action.Entity", "ENTITY" },
				{ "action.MBE", "METABASICELEMENT" }, { "action.Modifier", "BASICMODIFIER" } };
		for (int i = 0; i < tools.length; i++) {
			// Elements are placed at x 40, 240, 440, 640 and 840, all at y 100, so none overlap.
			Element e = Mouse.draw(m, tools[i][0], 40 + 200 * i, 100);
			assertEquals(tools[i][1], e.getType());
			assertEquals(40 + 200 * i, e.getX(), 0);
			assertEquals(100, e.getY(), 0);
			// The first specification's display text must be non-empty and lie inside the
			// element's bounds.
			TextContainer text = e.getAllSpecifications().iterator().next().getDisplay();
			assertFalse(text.getText().isEmpty());
			assertTrue(e.getBounds().contains(text.getBounds()));
		}
	}

	@Test
	public void relationRunsBetweenElementsAndCarriesEntityAndComment() throws Exception {
		Model m = Mouse.newModel();
		Element a = Mouse.draw(m, "action.Role", 100, 100);
		Element b = Mouse.draw(m, "action.Activity", 400, 100);
		Mouse.action("action.Relation");
		// Starts inside the role and ends inside the activity, so each end of the relation gets an
		// anchor on one of them.
		Mouse.drag(160, 140, 450, 140);
		Relation r = (Relation) Mouse.last(m, ElementTypes::isRelation);
		assertSame(a, r.getAnchorPoint1().getParent());
		assertSame(b, r.getAnchorPoint2().getParent());
		// The end where the drag stopped carries the arrow head.
		assertTrue(r.getAnchorPoint2().isHead());

		Mouse.action("action.EntiOnRel");
		Mouse.click(300, 140, 1);
		Element onRel = Mouse.last(m, ElementTypes::isEntityOnRelation);
		assertSame(r, onRel.getParent());

		Mouse.click(130, 150, 1); // selecting a commentable element enables the comment tool
		assertTrue(SeeMeActions.getSeeMeAction("action.Comment").isEnabled());
		Mouse.action("action.Comment");
		Mouse.click(130, 150, 1);
		Element comment = Mouse.last(m, ElementTypes::isComment);
		assertSame(a, comment.getParent());
		assertTrue(comment.getY() + comment.getHeight() < a.getY()); // above, not over the name
		Mouse.typeIntoEditor("Hinweis");
		assertEquals("Hinweis", ((TextContainer) comment).getText());
	}

	@Test
	public void dividerToolsDrawLineAreaAndSwimlane() throws Exception {
		Model m = Mouse.newModel();
		Mouse.action("action.Divider");
		// A single drag gives a divider made of one segment.
		Mouse.drag(50, 300, 400, 320);
		Mouse.action("action.DividerSwim");
		// The swimlane drag ends 10 to the right of where it began, yet its first two points share
		// one x, so the lane is made vertical.
		Mouse.drag(500, 50, 510, 400);
		Mouse.action("action.DividerArea");
		Mouse.click(100, 400, 1);
		Mouse.click(200, 400, 1);
		// The double click ends the area after three points, giving three segments, so the area is
		// closed.
		Mouse.click(150, 500, 2);
		List<Divider> d = m.getDividers();
		assertEquals(3, d.size());
		assertEquals(1, d.get(0).getDividerSegments().size());
		assertEquals(d.get(1).getPoints().get(0).x, d.get(1).getPoints().get(1).x, 0);
		assertEquals(3, d.get(2).getDividerSegments().size());
		// (150, 400) lies on the edge between the first two clicked points, so it is a hit.
		assertTrue(d.get(2).isHit(new java.awt.geom.Point2D.Double(150, 400)));
	}

	@Test
	public void mouseholeHasAnActionButNoMenuEntryAndActsAsSelect() throws Exception {
		Model m = Mouse.newModel();
		SeeMeContext ctx = TestEditor.start();
		JMenu draw = ctx.getSeeMeFrame().getMenu("menu.draw");
		for (int i = 0; i < draw.getItemCount(); i++) {
			// Null items are skipped; no item of the draw menu may use the `Mousehole` action.
			assertFalse(draw.getItem(i) != null && draw.getItem(i).getAction() == SeeMeActions.getSeeMeAction("action.Mousehole"));
		}
		Mouse.action("action.Mousehole");
		Mouse.click(100, 100, 1);
		// A click with `Mousehole` creates nothing and leaves the select tracker active.
		assertTrue(m.getAllElements().isEmpty());
		assertNotNull(ctx.getController().getCurrentTracker());
		assertTrue(ctx.getController().getCurrentTracker() instanceof SelectTracker);
	}
}
