/*
 * Exercises the trackers that edit a drawn model: moving with undo, knob resizing, anchor and
 * waypoint drags, embedding in a container, editing, hiding, showing, deleting, connectors and
 * aligned comments. Each test draws into a new model via `Mouse` or sends controller messages on
 * the Swing thread. Results are checked on the model. After undo, show-all or deletion the test
 * looks elements up again with `now` instead of using the old references.
 */
package seeme.canvas.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static seeme.canvas.event.Mouse.draw;
import static seeme.canvas.event.Mouse.last;
import static seeme.canvas.event.Mouse.newModel;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.canvas.editor.SeeMePopupMenu;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.commons.message.IMessage;
import seeme.commons.message.SeeMeMessageListener;
import seeme.controller.message.CreateConnectorMessage;
import seeme.controller.message.CreateNewCommentMessageWithAlignment;
import seeme.controller.message.DragMoveMessage;
import seeme.controller.message.HideElementsMessage;
import seeme.controller.message.HideSuperElementMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;

public class EditTrackersTest {

	/**
	 * Finds the element with the same ID in the model as it is now; gives null once no element has
	 * that ID, which is how deletion is checked.
	 */
	private static Element now(Model m, Element e) {
		return (Element) m.getIdentifiable(e.getID().longValue());
	}

	/**
	 * Selects the relation tool, drags and returns the newest relation in the model.
	 */
	private static Relation relation(Model m, double x1, double y1, double x2, double y2) throws Exception {
		Mouse.action("action.Relation");
		Mouse.drag(x1, y1, x2, y2);
		return (Relation) last(m, ElementTypes::isRelation);
	}

	@Test
	public void moveKeepsWhereAListenerPutTheElementsAndUndoesAsOneStep() throws Exception {
		Model m = newModel();
		Element a = draw(m, "action.Role", 100, 100);
		List<String> log = new ArrayList<String>();
		// Rewrites the first moved element's x to 300 and marks the message as aligned, like a
		// listener that snaps positions.
		SeeMeMessageListener snap = new SeeMeMessageListener() {
			public void beforeMessage(IMessage msg) {
			}

			public void onMessage(IMessage msg) {
				if (msg instanceof DragMoveMessage) {
					((DragMoveMessage) msg).getElements().get(0).setX(300);
					((DragMoveMessage) msg).setWasAligned(true);
				}
				log.add(msg.getClass().getSimpleName());
			}
		};
		m.getMessageController().addListener(snap);
		Mouse.drag(130, 140, 132, 140); // below the move threshold: no move
		assertTrue(log.isEmpty());
		// The mouse moves by (+100, +50), but the element ends at x 300, y 100: the aligned
		// position from the listener wins over the mouse offset.
		Mouse.drag(130, 140, 230, 190);
		m.getMessageController().removeListener(snap);
		assertEquals(300, a.getX(), 0);
		assertEquals(100, a.getY(), 0);
		// The move ends with a drag end followed by setting the positions.
		assertEquals(log.subList(log.size() - 2, log.size()), List.of("DragEndMessage", "SetPositionsMessage"));
		assertTrue(log.contains("DragMoveMessage"));

		// One undo returns to x 100 and one redo to x 300, so the whole move is a single undo
		// step.
		Mouse.action("action.UnDo");
		assertEquals(100, now(m, a).getX(), 0);
		Mouse.action("action.ReDo");
		assertEquals(300, now(m, a).getX(), 0);
	}

	@Test
	public void knobResizesAndTextsInTheMiddleStayThere() throws Exception {
		Model m = newModel();
		Element mod = draw(m, "action.Modifier", 100, 300);
		double w = mod.getWidth();
		// The click inside the modifier selects it so that its knobs can be grabbed.
		Mouse.click(160, 325, 1);
		// Grabs the bottom edge and drags it to y 390; with the top at 300 the new height is 90,
		// and the width stays the same.
		Mouse.drag(160, 300 + mod.getHeight(), 160, 390);
		assertEquals(90, mod.getHeight(), 0);
		assertEquals(w, mod.getWidth(), 0);
		TextContainer cond = mod.getSpecification("CONDITION").getDisplay();
		// The condition text stays centred vertically, within one pixel.
		assertEquals(mod.getBounds().getCenterY(), cond.getBounds().getCenterY(), 1);
		TestEditor.onEdt(() -> { // a right click on the modifier with the grid on puts the segment line on the grid
			Controller c = TestEditor.start().getController();
			c.getGridController().setGrid(20);
			c.getGridController().setGridActive(true);
			MainView v = TestEditor.start().getMainView();
			TrackerUtils.createSegment(new DocMouseEvent(new MouseEvent(v, MouseEvent.MOUSE_CLICKED, 0, 0, 130, 327, 1, false,
					MouseEvent.BUTTON3), v, m), c);
			// The grid is set back to inactive with size 10, so later drawing in this test is not
			// snapped.
			c.getGridController().setGridActive(false);
			c.getGridController().setGrid(10);
			return null;
		});
		assertEquals(List.of(20.0), mod.getSegmentLines());

		draw(m, "action.Role", 100, 100);
		draw(m, "action.Activity", 400, 100);
		relation(m, 160, 140, 450, 140);
		Mouse.action("action.EntiOnRel");
		Mouse.click(300, 140, 1);
		Element onRel = last(m, ElementTypes::isEntityOnRelation);
		Mouse.click(onRel.getBounds().getCenterX(), 140, 1);
		// Selects the entity on relation, then drags its bottom edge down to y 195.
		Mouse.drag(onRel.getBounds().getCenterX(), onRel.getBounds().getMaxY(), onRel.getBounds().getCenterX(), 195);
		assertEquals(195, onRel.getBounds().getMaxY(), 0);
		assertEquals(onRel.getBounds().getCenterY(), onRel.getName().getDisplay().getBounds().getCenterY(), 1); // mend F3
	}

	@Test
	public void anchorPointReconnectsAndWaypointIsAddedAndMoved() throws Exception {
		Model m = newModel();
		draw(m, "action.Role", 100, 100);
		draw(m, "action.Activity", 400, 100);
		Element c = draw(m, "action.Entity", 400, 300);
		Relation r = relation(m, 160, 140, 450, 140);
		// The click selects the relation so its end anchor at (450, 140) can be dragged onto the
		// entity at (400, 300).
		Mouse.click(300, 140, 1);
		Mouse.drag(450, 140, 450, 330);
		assertSame(c, r.getAnchorPoint2().getParent());
		// The relation now runs from (160, 140) to (450, 330); its midpoint is (305, 235), and a
		// double click there adds a waypoint.
		Mouse.click(305, 235, 2);
		assertEquals(1, r.getWayPoints().size());
		// The new waypoint is dragged to (250, 300), within one pixel.
		Mouse.drag(305, 235, 250, 300);
		assertEquals(250, r.getWayPoints().get(0).getX(), 1);
		assertEquals(300, r.getWayPoints().get(0).getY(), 1);
	}

	@Test
	public void elementsAndTheirRelationsAreEmbeddedInTheContainerTheyAreMovedInto() throws Exception {
		Model m = newModel();
		Element mbe = draw(m, "action.MBE", 100, 100);
		// Enlarges the MBE so that (160, 170), (160, 380) and (500, 450), which the later steps
		// use, lie inside it.
		Mouse.drag(260, 200, 560, 500);
		Element a = draw(m, "action.Role", 700, 100);
		Element b = draw(m, "action.Role", 700, 300);
		Relation r = relation(m, 760, 140, 760, 340);
		// Both roles are dragged into the MBE; once both are in, their relation is re-parented to
		// it too.
		Mouse.drag(720, 150, 160, 170);
		Mouse.drag(720, 350, 160, 380);
		assertSame(mbe, a.getParent());
		assertSame(mbe, b.getParent());
		assertSame(mbe, r.getParent());
		double ax = a.getX();
		// Dragging the MBE by 50 moves the embedded role with it.
		Mouse.drag(500, 450, 550, 450);
		assertEquals(ax + 50, a.getX(), 0);
		// Dragging one role out moves it and the relation back to the canvas, although the other
		// role stays in the MBE.
		Mouse.drag(a.getX() + 30, a.getY() + 50, 700, 170);
		assertSame(m.getCanvasConnector(), a.getParent());
		assertSame(m.getCanvasConnector(), r.getParent());
	}

	@Test
	public void editingDeletingHidingAndShowing() throws Exception {
		Model m = newModel();
		Element a = draw(m, "action.Role", 100, 100);
		Element b = draw(m, "action.Activity", 400, 100);
		Relation r = relation(m, 160, 140, 450, 140);
		// A double click on the role's name opens the text editor, which then receives "Kunde".
		Mouse.click(160, 113, 2);
		Mouse.typeIntoEditor("Kunde");
		assertEquals("Kunde", a.getName().getText());

		TestEditor.onEdt(() -> {
			// Hiding the role also hides its relation and its name's display, but not the
			// activity.
			Controller.process(m, new HideElementsMessage(Collections.singletonList(a), true));
			return null;
		});
		assertFalse(a.isVisible() || r.isVisible() || a.getName().getDisplay().isVisible());
		assertTrue(b.isVisible());
		TestEditor.start().getController().setHideTool();
		Mouse.click(450, 150, 1);
		assertFalse(b.isVisible());
		TestEditor.start().getController().setCurrentTool((short) 10);
		Mouse.action("action.ShowAll");
		assertTrue(now(m, a).isVisible() && now(m, b).isVisible() && now(m, r).isVisible());

		Element b2 = now(m, b);
		TestEditor.onEdt(() -> {
			// Hiding the activity as a super element also hides the relation attached to it.
			Controller.process(m, new HideSuperElementMessage(b2, true));
			return null;
		});
		assertFalse(b2.isVisible() || now(m, r).isVisible());
		Mouse.action("action.ShowAll");

		Mouse.click(130, 150, 1);
		// Deleting the role also removes its relation; undo restores both, with the edited name.
		Mouse.key(KeyEvent.VK_DELETE);
		assertTrue(now(m, a) == null && now(m, r) == null);
		Mouse.action("action.UnDo");
		assertEquals("Kunde", now(m, a).getName().getText());

		Mouse.action("action.Divider");
		Mouse.drag(50, 300, 400, 320);
		// The click selects the divider; the shift click on the role, sent as raw events, adds the
		// role to the selection, so one delete removes both.
		Mouse.click(225, 310, 1);
		TestEditor.onEdt(() -> {
			Component v = TestEditor.start().getMainView();
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				// The button mask is set only on the press, as for a real click.
				v.dispatchEvent(new MouseEvent(v, id, 0, InputEvent.SHIFT_DOWN_MASK
						| (id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0), 130, 150, 1, false, MouseEvent.BUTTON1));
			}
			return null;
		});
		Mouse.key(KeyEvent.VK_DELETE);
		assertTrue(now(m, a) == null && m.getDividers().isEmpty());
		Mouse.action("action.UnDo");
		assertTrue(now(m, a) != null && m.getDividers().size() == 1);
		Mouse.action("action.DividerSwim");
		Mouse.drag(60, 90, 60, 330);
		Mouse.drag(20, 80, 420, 340); // rubber band around the dividers and a
		Mouse.key(KeyEvent.VK_DELETE);
		assertTrue(now(m, a) == null && m.getDividers().isEmpty());
		Mouse.action("action.UnDo");
		assertTrue(now(m, a) != null && m.getDividers().size() == 2);
		// Nothing is selected; a right click on the line divider opens the popup, and its
		// localized delete entry removes only that divider, leaving the role and the swimlane.
		TestEditor.onEdt(() -> {
			m.deselectElements();
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				TestEditor.mouse(id, 225, 310, 3, 1);
			}
			TestEditor.find(SeeMePopupMenu.getInstance(), JMenuItem.class,
					i -> i.getText().equals(SeeMeResourceGrabber.getText("popup.delete"))).doClick();
			return null;
		});
		assertTrue(now(m, a) != null && m.getDividers().size() == 1);
	}

	@Test
	public void connectorsAndAlignedCommentsAreCreatedAndConnected() throws Exception {
		Model m = newModel();
		Element a = draw(m, "action.Role", 100, 100);
		String[] types = { "AND", "OR", "EXOR", "EMPTY", "OPTIONAL", "SYNC" };
		List<Element> made = new ArrayList<Element>();
		for (int i = 0; i < types.length; i++) {
			// Connector types are built by suffixing "CONNECTOR", placed 60 apart from x 100 at y
			// 400.
			CreateConnectorMessage msg = new CreateConnectorMessage(types[i] + "CONNECTOR", 100 + 60 * i, 400);
			TestEditor.onEdt(() -> {
				Controller.process(m, msg);
				return null;
			});
			// After processing, the message carries the element it created.
			made.add((Element) msg.getCreatedElement());
			assertEquals(types[i] + "CONNECTOR", made.get(i).getType());
		}
		Element and = made.get(0);
		// Dragging to the AND connector's centre attaches the relation's end to it.
		Relation r = relation(m, 160, 140, and.getBounds().getCenterX(), and.getBounds().getCenterY());
		assertSame(and, r.getAnchorPoint2().getParent());

		// Alignment 2 and a two-line text; the created comment must keep both and hang on the
		// role.
		CreateNewCommentMessageWithAlignment cm = new CreateNewCommentMessageWithAlignment(a, "rechts\nbuendig", 300, 40, 2, null);
		TestEditor.onEdt(() -> {
			Controller.process(m, cm);
			return null;
		});
		TextContainer comment = (TextContainer) cm.getCreatedElement();
		assertSame(a, comment.getParent());
		assertEquals(2, comment.getFontAlignment());
		assertEquals("rechts\nbuendig", comment.getText());
		// A point just inside the comment's corner must hit the comment itself.
		assertSame(comment, m.getElementOnTarget(comment.getX() + 2, comment.getY() + 2));
	}
}
