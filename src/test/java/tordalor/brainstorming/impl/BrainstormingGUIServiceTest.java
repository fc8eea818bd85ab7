/*
 * Exercises the brainstorming plug-in inside a running editor through the Driver's mouse, popup
 * and dialog helpers. It covers creating topics, moving and resizing their tables, editing them in
 * the inspector, saving and reopening them with a model, and stopping and restarting the plug-in.
 * Each test starts from newModel() and the shared service and ctx, and reads results back through
 * name lookups of topics and tables, the inspector body, and pixel colours on the canvas. Pixel
 * checks compare against HEADER to tell whether a table's top strip is drawn at that point, and
 * against white to tell that it is gone.
 */
package tordalor.brainstorming.impl;

import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static tordalor.brainstorming.Driver.*;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import seeme.TestEditor;
import seeme.brainstorming.BrainstormingCard;
import seeme.brainstorming.BrainstormingSession.SessionState;
import seeme.brainstorming.BrainstormingTopic.TopicState;
import seeme.controller.message.CreateNewCommentMessageWithAlignment;
import seeme.controller.message.CreateRelationMessage;
import seeme.gui.SeeMeProjectManager;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import tordalor.brainstorming.SeeMeBrainstormingGUISession;
import tordalor.brainstorming.SeeMeBrainstormingGUITopic;
import tordalor.brainstorming.SeeMeBrainstormingObject;
import tordalor.brainstorming.gui.inspector.BrainstormingInspectorBody;
import tordalor.brainstorming.gui.inspector.PublishComponent;
import tordalor.brainstorming.gui.inspector.TopicsTableModel;
import tordalor.brainstorming.util.JSONUtils;
import tordalor.brainstorming.util.ResourceHelper;

/** The brainstorming plug-in's jobs in the running editor (Brainstorming2GUI listed). */
public class BrainstormingGUIServiceTest {

	@BeforeClass
	public static void startEditor() throws Exception {
		start("plugins.Brainstorming2GUI");
	}

	/**
	 * The inspector body is the publish component's parent container, so it is reached through the
	 * PublishComponent singleton.
	 */
	private static BrainstormingInspectorBody body() {
		return (BrainstormingInspectorBody) PublishComponent.getInstance().getParent();
	}

	/** The first element of that type. */
	private static Element of(Model m, String type) {
		// Throws NoSuchElementException when the model holds no element of that type; the tests
		// call it only after creating or loading one.
		return m.getAllElements().stream().filter(e -> type.equals(e.getType())).findFirst().get();
	}

	/**
	 * Creates a free topic by dragging a rectangle, shows that cancelling the name dialog adds
	 * nothing, attaches a topic to an activity, and checks the two refusal messages.
	 */
	@Test
	public void createTopicFromThePopupMenu() throws Exception {
		SeeMeBrainstormingGUISession session = service.getEditorBrainstormingSession();
		newModel();
		popup(50, 50, "create.topic.action.label");
		drag(300, 300, 400, 380);
		// The drag starts at 300,300 and the release at 520,460 sets the far corner, so the table
		// is 220 wide and 160 high; the intermediate point 400,380 does not count.
		later(() -> mouse(MOUSE_RELEASED, 520, 460, 1, 1));
		answer("Frei");
		assertEquals(new Rectangle2D.Double(300, 300, 220, 160), table("Frei").getBounds());
		// Point 510,305 lies in the table's top strip, so the header colour shows that the table
		// is drawn.
		assertEquals(HEADER, pixel(510, 305));
		int topics = session.getTopics().size();
		popup(50, 50, "create.topic.action.label");
		drag(300, 600, 500, 700);
		later(() -> mouse(MOUSE_RELEASED, 500, 700, 1, 1));
		// Answering null cancels the dialog: no topic is added and the dragged area stays white.
		answer(null);
		assertEquals(topics, session.getTopics().size());
		assertEquals(Color.WHITE, pixel(490, 605));

		Element activity = create("ACTIVITY", 600, 100);
		// Opening the popup over an element attaches the topic to that element, and its table is
		// placed 10 below the element's bottom edge.
		popup(610, 110, "create.topic.action.label");
		answer("Am Element");
		assertEquals(activity.getUUID(), topic("Am Element").getProperty(SeeMeBrainstormingObject.ELEMENT_UUID));
		assertEquals(activity.getBounds().getMaxY() + 10, table("Am Element").getBounds().getY(), 0.01);
		// A second topic on the same element is refused.
		popup(610, 110, "create.topic.action.label");
		assertEquals(ResourceHelper.getMessage("message.topic.exists"), message().getMessage());
		Element modifier = create("BASICMODIFIER", 100, 600);
		// A modifier is not a valid target; the popup is opened at its centre so the click surely
		// hits it.
		popup((int) modifier.getBounds().getCenterX(), (int) modifier.getBounds().getCenterY(), "create.topic.action.label");
		assertEquals(ResourceHelper.getMessage("message.invalid.topic.target"), message().getMessage());
		// Of all these attempts, only the free topic and the element topic were added.
		assertEquals(topics + 1, session.getTopics().size());
	}

	/**
	 * Roles, activities, entities and meta basic elements are valid targets; a relation, a
	 * comment, the canvas connector, a modifier and null are not.
	 */
	@Test
	public void validTargetElements() throws Exception {
		Model m = newModel();
		for (String type : new String[] { "ROLE", "ACTIVITY", "ENTITY", "METABASICELEMENT" }) {
			assertTrue(type, service.isValidTopicTargetElement(create(type, 100, 100)));
		}
		Element a = create("ACTIVITY", 300, 100);
		Element b = create("ACTIVITY", 300, 400);
		// The relation and the comment are created through messages on the event thread, and their
		// created elements are returned together with the canvas connector.
		Element[] others = TestEditor.onEdt(() -> {
			CreateRelationMessage r = new CreateRelationMessage(a, 310, 120, b, 310, 420);
			CreateNewCommentMessageWithAlignment c = new CreateNewCommentMessageWithAlignment(a, "c", 500, 500, 0, null);
			m.getMessageController().process(r);
			m.getMessageController().process(c);
			return new Element[] { (Element) r.getCreatedElement(), (Element) c.getCreatedElement(), m.getCanvasConnector() };
		});
		for (Element e : new Element[] { others[0], others[1], others[2], create("BASICMODIFIER", 100, 600), null }) {
			assertFalse(service.isValidTopicTargetElement(e));
		}
	}

	/**
	 * Moves a table by dragging, resizes it by its south-east handle, switches the selection
	 * between tables, clears it with a click on empty canvas, and renames by double click.
	 */
	@Test
	public void tablesAreMovedResizedSelectedAndRenamed() throws Exception {
		newModel();
		BrainTableController one = freeTable("Eins", 100, 100, 200, 150);
		BrainTableController two = freeTable("Zwei", 500, 100, 200, 150);
		JTable topics = body().getTopicsTable();
		TopicsTableModel rows = (TopicsTableModel) topics.getModel();
		// Grabbing at 120,110 and releasing at 220,310 moves the table by 100,200, so it goes from
		// 100,100 to 200,300 with its size unchanged.
		drag(120, 110, 150, 150, 220, 310);
		release(220, 310);
		assertEquals(new Rectangle2D.Double(200, 300, 200, 150), one.getBounds());
		// The bounds are also stored on the topic as a serialized property, and must equal the
		// serialized current bounds.
		assertEquals(JSONUtils.serializeBounds(one.getBounds()), one.getTopic().getProperty(SeeMeBrainstormingObject.BRAIN_TABLE_BOUNDS));
		assertTrue(one.isSelected());
		// Selecting a table also selects its row in the inspector's topics table.
		assertEquals(rows.getRowIndex(one.getTopic()), topics.getSelectedRow());
		// the south-east handle lies 2 to 10 beyond the corner (400, 450)
		drag(406, 456, 406, 456, 456, 496);
		// Dragging the handle from 406,456 to 456,496 adds 50 and 40, so 200 by 150 becomes 250 by
		// 190.
		release(456, 496);
		assertEquals(new Rectangle2D.Double(200, 300, 250, 190), one.getBounds());
		TestEditor.onEdt(() -> {
			click(520, 110, 1, 1);
			return null;
		});
		assertTrue(two.isSelected());
		assertFalse(one.isSelected());
		assertEquals(rows.getRowIndex(two.getTopic()), topics.getSelectedRow());
		TestEditor.onEdt(() -> {
			// A click on empty canvas clears both the table selection and the topics row, which
			// then reads -1.
			click(50, 700, 1, 1);
			return null;
		});
		assertFalse(two.isSelected());
		assertEquals(-1, topics.getSelectedRow());
		// The double click goes through later() so that answer() can fill the name dialog it
		// opens.
		later(() -> click(520, 110, 1, 2));
		answer("Zwei neu");
		assertEquals("Zwei neu", two.getTopicName());
	}

	/**
	 * Changes session and topic state in the inspector, renames the topic, adds and removes a
	 * prompt from the row menu, converts the topic into an entity that keeps the table's bounds
	 * and name, and closes another topic.
	 */
	@Test
	public void inspectorEditsPhaseTopicsAndPrompts() throws Exception {
		Model m = newModel();
		BrainTableController table = freeTable("Im Inspektor", 100, 100, 200, 150);
		SeeMeBrainstormingGUITopic topic = (SeeMeBrainstormingGUITopic) table.getTopic();
		JTable topics = body().getTopicsTable();
		TestEditor.onEdt(() -> {
			body().getStateComboBox().setSelectedItem(SessionState.FINISHED);
			return null;
		});
		assertEquals(SessionState.FINISHED, service.getEditorBrainstormingSession().getData().getState());
		int row = ((TopicsTableModel) topics.getModel()).getRowIndex(topic);
		TestEditor.onEdt(() -> {
			// Column 1 holds the topic state; its editor component is a combo box, and choosing
			// CLOSED there sets the topic's state.
			topics.editCellAt(row, 1);
			((javax.swing.JComboBox<?>) topics.getEditorComponent()).setSelectedItem(TopicState.CLOSED);
			return null;
		});
		assertEquals(TopicState.CLOSED, topic.getData().getState());

		// A click in column 2 opens the row menu, whose items are then chosen by message key.
		clickCell(topics, row, 2);
		choose("edit.topic.action.label");
		answer("Umbenannt");
		assertEquals("Umbenannt", topic.getData().getName());
		clickCell(topics, row, 2);
		choose("add.prompt.action.label");
		answer("Was fehlt?");
		JTable prompts = body().getPromptsTable();
		assertEquals(1, prompts.getRowCount());
		assertEquals("Was fehlt?", table.getPromptTexts().get(0));
		clickCell(prompts, 0, 1);
		choose("remove.prompt.action.label");
		assertEquals(0, prompts.getRowCount());
		assertTrue(topic.getPrompts().isEmpty());

		clickCell(topics, row, 2);
		// Converting removes the topic and leaves an entity with the table's bounds, 100,100 by
		// 200,150, and the topic's last name.
		choose("convert.to.ENTITY");
		Element entity = of(m, "ENTITY");
		assertEquals(new Rectangle2D.Double(100, 100, 200, 150), entity.getBounds());
		assertEquals("Umbenannt", entity.getName().getText());
		assertNull(topic("Umbenannt"));

		freeTable("Zu", 400, 400, 200, 150);
		clickCell(topics, ((TopicsTableModel) topics.getModel()).getRowIndex(topic("Zu")), 2);
		choose("close.topic.action.label");
		// Closing removes the topic and its table, so point 590,405, inside the former table at
		// 400,400, is white again.
		assertNull(topic("Zu"));
		assertEquals(Color.WHITE, pixel(590, 405));
	}

	/**
	 * Saves a model holding an element topic and a free topic with a prompt and a card, closes it,
	 * and reopens it. It then checks that topics, texts, bounds and placement come back and that
	 * the tables follow whichever model is current.
	 */
	@Test
	public void topicsAreSavedOpenedClosedAndFocusedWithTheirModel() throws Exception {
		SeeMeProjectManager pm = ctx.getSeeMeProjectManager();
		Model m = newModel();
		Element activity = create("ACTIVITY", 100, 100);
		TestEditor.onEdt(() -> {
			m.setSelectedElement(activity);
			return null;
		});
		later(() -> {
			try {
				// createTopic() opens a name dialog, so it is started later; its checked
				// exceptions are wrapped because the runnable cannot throw them.
				service.createTopic();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		answer("Gespeichert am Element");
		BrainTableController free = freeTable("Gespeichert frei", 400, 100, 240, 180);
		String freeId = free.getTopic().getObjectId();
		TestEditor.onEdt(() -> {
			// The prompt text holds =, :, a non-ASCII letter and a trailing newline to show that
			// they survive saving; trim() below ignores only that surrounding whitespace.
			service.createPrompt(freeId, "Impuls = 1: \u00e4\n");
			BrainstormingCard card = new BrainstormingCard();
			card.setTopic(freeId);
			card.setText("Karte");
			service.createCard(card);
			return null;
		});
		// The reopened model must hold the same number of elements as before saving.
		int elements = m.getAllElements().size();
		File file = new File(Files.createTempDirectory("bs").toFile(), "brainstorming.seeme");
		// Saving opens a file chooser; the test picks a file in a new temp directory and approves
		// it.
		later(pm::save);
		javax.swing.JFileChooser chooser = dialog(javax.swing.JFileChooser.class);
		TestEditor.onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		TestEditor.flush();
		// Closing must succeed, and the model's topics go away with it.
		assertTrue(TestEditor.onEdt(pm::close));
		assertNull(topic("Gespeichert frei"));
		assertNull(topic("Gespeichert am Element"));

		Model opened = TestEditor.onEdt(() -> pm.open(file).getModel());
		assertEquals(elements, opened.getAllElements().size());
		BrainTableController reopened = table("Gespeichert frei");
		assertEquals(freeId, reopened.getTopic().getObjectId());
		assertEquals(new Rectangle2D.Double(400, 100, 240, 180), reopened.getBounds());
		assertEquals("Impuls = 1: \u00e4", reopened.getPromptTexts().get(0).trim());
		assertEquals("Karte", reopened.getCardTexts().get(0));
		Element loaded = of(opened, "ACTIVITY");
		assertEquals(loaded.getUUID(), topic("Gespeichert am Element").getProperty(SeeMeBrainstormingObject.ELEMENT_UUID));
		// The element topic's table is again placed 10 below the reloaded activity.
		assertEquals(loaded.getBounds().getMaxY() + 10, table("Gespeichert am Element").getBounds().getY(), 0.01);
		// Point 630,105 lies in the free table's top strip, which spans x 400 to 640 from y 100.
		assertEquals(HEADER, pixel(630, 105));
		newModel();
		// A new model does not show the other model's tables.
		assertNotEquals(HEADER, pixel(630, 105));
		TestEditor.onEdt(() -> {
			// Once newModel() has added a model, the reopened one is second to last in the open
			// list; making it current draws its tables again.
			pm.setCurrentSeeMeModel(pm.getOpenModels().get(pm.getOpenModels().size() - 2));
			return null;
		});
		assertEquals(HEADER, pixel(630, 105));
	}

	/**
	 * Stops the plug-in and checks that the inspector, the drawn tables and the popup entry
	 * disappear. It then restarts the plug-in and checks that the same session object, the
	 * inspector, the drawing and the topic row come back.
	 */
	@Test
	public void aStoppedPlugInLeavesNoTraceAndARestartKeepsTheSession() throws Exception {
		newModel();
		freeTable("Bleibt", 100, 100, 200, 150);
		SeeMeBrainstormingGUISession session = service.getEditorBrainstormingSession();
		TestEditor.onEdt(() -> {
			ctx.getPlugInManager().shutdownPlugIn("plugins.Brainstorming2GUI");
			return null;
		});
		assertFalse(PublishComponent.getInstance().isShowing());
		assertEquals(Color.WHITE, pixel(290, 105));
		TestEditor.onEdt(() -> {
			// This click opens the canvas popup menu, which must no longer offer the topic action.
			click(50, 700, 3, 1);
			return null;
		});
		assertNull(find(seeme.canvas.editor.SeeMePopupMenu.getInstance(), javax.swing.JMenuItem.class,
				ResourceHelper.getMessage("create.topic.action.label")));
		TestEditor.onEdt(() -> {
			seeme.canvas.editor.SeeMePopupMenu.getInstance().setVisible(false);
			ctx.getPlugInManager().startPlugIn("plugins.Brainstorming2GUI");
			return null;
		});
		// The session survives the restart as the very same object.
		assertSame(session, service.getEditorBrainstormingSession());
		assertTrue(PublishComponent.getInstance().isShowing());
		assertEquals(HEADER, pixel(290, 105));
		assertTrue(((TopicsTableModel) body().getTopicsTable().getModel()).getRowIndex(topic("Bleibt")) >= 0);
	}
}
