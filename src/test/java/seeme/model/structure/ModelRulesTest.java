/*
 * Checks model rules directly on a Model with no editor: the order of hit testing, that selection
 * and bounds are handed out as copies, and which container holds a relation. It also covers undo
 * and redo of a move, and text and free comment layout. Elements and relations are made by sending
 * creation messages through the model's own message controller, and the created object is read
 * back from the message.
 */
package seeme.model.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import seeme.canvas.tools.Transformation;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.controller.message.CreateFreeCommentMessageWithAlignment;
import seeme.controller.message.CreateRelationMessage;
import seeme.controller.message.SetPositionsMessage;
import seeme.system.UndoRedoManager;

/** The rules the editing jobs rest on, on models without an editor. */
public class ModelRulesTest {

	private final Model m = new Model();

	private Element create(String type, double x, double y) {
		CreateBasicElementMessage msg = new CreateBasicElementMessage(type, x, y);
		m.getMessageController().process(msg);
		return (Element) msg.getCreatedElement();
	}

	private Relation relate(Element a, Element b) {
		CreateRelationMessage msg = new CreateRelationMessage(a, a.getX() + 30, a.getY() + 40, b, b.getX() + 30, b.getY() + 40);
		m.getMessageController().process(msg);
		return (Relation) msg.getCreatedElement();
	}

	@Test
	public void hitTestFindsTheTopmostVisibleElement() {
		Element mbe = create("METABASICELEMENT", 0, 0);
		Element role = create("ROLE", 20, 30);
		Element entity = create("ENTITY", 300, 30);
		Relation r = relate(role, entity);
		assertSame(mbe, role.getParent());
		// The role and its container both lie under (110, 80); the expected list puts the topmost
		// one, the role, first.
		assertEquals(Arrays.asList(role, mbe), m.getAllElementOnTarget(110, 80));
		assertSame(role.getName().getDisplay(), m.getElementOnTarget(role.getName().getDisplay().getBounds().getCenterX(),
				role.getName().getDisplay().getBounds().getCenterY()));
		assertSame(mbe, m.getElementOnTarget(150, 95));
		assertSame(r, m.getElementOnTarget(220, 72));
		assertEquals(null, m.getElementOnTarget(220, 82));
		entity.setHidden(true);
		assertEquals(null, m.getElementOnTarget(400, 40));
	}

	@Test
	public void selectionAndBoundsAreCopies() {
		Element a = create("ROLE", 0, 0);
		Element b = create("ENTITY", 200, 0);
		m.setSelectedElements(Arrays.asList(a, b));
		List<Element> sel = m.getAllSelectedElements();
		sel.clear();
		assertEquals(2, m.getAllSelectedElements().size());
		// Each call builds a new list, so clearing one leaves the selection intact.
		assertNotSame(m.getAllSelectedElements(), m.getAllSelectedElements());
		a.getBounds().x = 99;
		m.getBounds().width = 1;
		assertEquals(0, a.getX(), 0);
		assertEquals(320, m.getBounds().getMaxX(), 3);
	}

	@Test
	public void relationLivesInTheInnermostContainerOfBothEnds() {
		Element outer = create("METABASICELEMENT", 0, 0);
		// Makes outer 400 by 300 so the next container and both roles fall inside it.
		outer.resize(400, 300, 5);
		Element inner = create("METABASICELEMENT", 200, 150);
		Element a = create("ROLE", 10, 30);
		Element b = create("ROLE", 220, 180);
		assertSame(inner, b.getParent());
		Relation r = relate(a, b);
		// a sits in outer and b in inner, so outer is the innermost container holding both ends.
		assertSame(outer, r.getParent());
		// Moving a to y 600 takes it out of outer, and the relation follows it to the canvas.
		m.getMessageController().process(new SetPositionsMessage(a, 20, 600, false));
		assertSame(m.getCanvasConnector(), a.getParent());
		assertSame(m.getCanvasConnector(), r.getParent());

		// a container vanished under anchor point 1: the relation goes to the canvas (mend F6)
		m.getMessageController().process(new SetPositionsMessage(a, 10, 30, false));
		assertSame(outer, r.getParent());
		m.removeElement(outer);
		r.embedIfPossible();
		assertSame(m.getCanvasConnector(), r.getParent());
	}

	@Test
	public void undoPutsAMoveBackIntoTheSameModel() {
		UndoRedoManager undo = new UndoRedoManager();
		Element a = create("ROLE", 10, 10);
		undo.createUndoStep(m);
		m.getMessageController().process(new SetPositionsMessage(a, 200, 100, false));
		undo.createUndoStep(m);
		// The state equals the last step, so a single undo goes back to x 10 rather than to an
		// identical state.
		undo.createUndoStep(m); // no change, no step
		assertTrue(undo.undo(m));
		// The element is fetched again by ID after undo, and its name display must point back to
		// that same instance.
		Element back = (Element) m.getIdentifiable(a.getID().longValue());
		assertEquals(10, back.getX(), 0);
		assertEquals("Rolle", back.getName().getText());
		assertSame(back, back.getName().getDisplay().getParent());
		assertTrue(undo.redo(m));
		assertEquals(200, ((Element) m.getIdentifiable(a.getID().longValue())).getX(), 0);
		assertFalse(undo.redo(m));
	}

	@Test
	public void textsStayInTheirSlotsAndFreeCommentsScaleOnce() {
		Element act = create("ACTIVITY", 0, 0);
		TextContainer name = act.getName().getDisplay();
		act.setWidth(300);
		assertEquals(150, name.getBounds().getCenterX(), 0.5);
		name.setX(name.getX() + 20); // shifted out of its slot, it grows about its centre
		name.setFontSize(30);
		// Once moved 20 off its slot, the larger font keeps the centre at 170 instead of returning
		// it to 150.
		assertEquals(170, name.getBounds().getCenterX(), 0.5);

		FreeCommentContainer fc = new FreeCommentContainer(m);
		fc.embed(m.getCanvasConnector(), 100, 100);
		fc.setWidth(50);
		fc.setHeight(20);
		Transformation t = new Transformation();
		Rectangle2D one = fc.getShape(t).getBounds2D();
		t.setZoom(2);
		Rectangle2D two = fc.getShape(t).getBounds2D();
		// Zoom 2 doubles the width and y exactly once.
		assertEquals(2 * one.getWidth(), two.getWidth(), 0.01);
		assertEquals(2 * one.getY(), two.getY(), 0.01);

		CreateFreeCommentMessageWithAlignment fm = new CreateFreeCommentMessageWithAlignment(act, "c", 10, 10, 0, null);
		m.getMessageController().process(fm);
		// No assertion follows: processing the aligned comment and resetting the affected elements
		// must run without an exception.
		fm.markEffectedElementsAsNormal();
	}
}
