/*
 * Drives copy, paste, duplicate, cut and undo through the editor actions on a drawn role, activity
 * and relation. After each step it checks element counts, offsets and selection, and at the end it
 * pastes into a second model.
 */
package seeme.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static seeme.canvas.event.Mouse.draw;
import static seeme.canvas.event.Mouse.newModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import seeme.canvas.event.Mouse;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;

public class ModelClipboardTest {

	private static List<Element> roles(Model m) {
		List<Element> result = new ArrayList<Element>();
		for (Element e : m.getAllElements()) {
			if (ElementTypes.isRole(e)) {
				result.add(e);
			}
		}
		return result;
	}

	private static List<Relation> relations(Model m) {
		return new ArrayList<Relation>(m.getAllRelations());
	}

	@Test
	public void copyPasteDuplicateAndCutTakeElementsWithTheirRelations() throws Exception {
		Model m = newModel();
		Element a = draw(m, "action.Role", 100, 100);
		draw(m, "action.Activity", 400, 100);
		Mouse.action("action.Relation");
		// Dragged from inside the role to inside the activity with the relation tool, which draws
		// one relation.
		Mouse.drag(160, 140, 450, 140);
		Mouse.drag(50, 50, 600, 250); // rubber band around both and the relation
		assertEquals(3, m.getAllSelectedElements().size());

		Mouse.action("action.Copy");
		Mouse.action("action.Paste");
		assertEquals(2, roles(m).size());
		Relation copy = relations(m).get(1);
		Element role2 = roles(m).get(1);
		assertSame(role2, copy.getAnchorPoint1().getParent());
		// Each paste or duplicate shifts by 20: the paste lands at a.x + 20, and the duplicate of
		// that copy at a.x + 40.
		assertEquals(a.getX() + 20, role2.getX(), 0);
		assertTrue(role2.isSelected() && copy.isSelected() && !a.isSelected());

		Mouse.action("action.Duplicate");
		assertEquals(3, roles(m).size());
		assertEquals(a.getX() + 40, roles(m).get(2).getX(), 0);
		assertEquals(3, relations(m).size());

		// Cut removes the selected duplicate and its relation, leaving two of each.
		Mouse.action("action.Cut");
		assertEquals(2, roles(m).size());
		assertEquals(2, relations(m).size());
		Mouse.action("action.UnDo");
		assertEquals(3, roles(m).size());

		Model other = newModel();
		// The clipboard still holds the cut selection, so the other model gets one role at a.x +
		// 40 and its relation.
		Mouse.action("action.Paste");
		assertEquals(1, roles(other).size());
		assertEquals(1, relations(other).size());
		assertEquals(a.getX() + 40, roles(other).get(0).getX(), 0);
	}
}
