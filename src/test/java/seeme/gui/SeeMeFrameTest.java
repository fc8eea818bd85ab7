/*
 * Drives the main window through its menus, toolbars, actions, tabs, dialogs and canvas, all in
 * one editor context started once for the class. Tests that need a model open a new one through
 * File > New, so models from earlier tests stay open. Every UI call goes through run, which
 * executes it on the Swing thread and then flushes queued work, so asserts see finished updates.
 * Modal dialogs are answered from a daemon thread that answer starts before the action opening
 * them, because the Swing thread waits inside the dialog. Components are found by type, text,
 * tooltip, icon or bound action through the recursive find.
 */
package seeme.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static seeme.TestEditor.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.event.Controller;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.controller.message.MakeSnapshotMessage;
import seeme.gui.props.impl.GeneralModelPropsPanel;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.Modifier;
import seeme.model.structure.TextContainer;
import seeme.model.structure.snapshotable.SnapshotManager;
import seeme.system.SeeMeContext;

/** The main window's jobs, driven through its menus, toolbars, actions and the canvas. */
public class SeeMeFrameTest {
	/**
	 * Set once in start and shared by every test, so each test sees the models and settings
	 * earlier ones left.
	 */
	private static SeeMeContext ctx;
	private static SeeMeFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		ctx = TestEditor.start();
		frame = ctx.getSeeMeFrame();
	}

	@Test
	public void menusToolbarsAndViewCheckItems() throws Exception {
		// Visible top-level menus, in bar order, by their shown texts.
		List<String> menus = new ArrayList<String>();
		for (Component c : frame.getJMenuBar().getComponents()) {
			if (c instanceof JMenu && c.isVisible()) {
				menus.add(((JMenu) c).getText());
			}
		}
		// no plug-in activated: no PlugIn menu; no -debug: no debug menu
		assertEquals(Arrays.asList(text("menu.File"), text("menu.Edit"), text("menu.Draw"), text("menu.Present"),
				text("menu.View"), text("menu.Help")), menus);
		// Each of these toolbars must be on screen from the start.
		for (String key : new String[] { "toolbar.fileAndEdit", "toolbar.orientation", "toolbar.drawElements",
				"toolbar.selection" }) {
			assertTrue(key, frame.getToolBar(key).isShowing());
		}
		JToolBar zoomBar = frame.zoomToolBarManager.getJToolbar();
		// The View menu item bound to the zoom toolbar action; the first click hides the bar and
		// clears the check, the second brings both back.
		JMenuItem item = viewItem("action.ZoomToolBarOn");
		run(item::doClick);
		assertFalse(item.isSelected() || zoomBar.isVisible());
		run(item::doClick);
		assertTrue(item.isSelected() && zoomBar.isVisible());
	}

	@Test
	public void zoomIsClampedAndFitsTheModelOrTheSelection() throws Exception {
		Model m = freshModel();
		Element role = create(m, "ROLE", 100, 100);
		create(m, "ENTITY", 600, 400);
		// First combo box in the zoom toolbar; it shows the zoom as percent text.
		JComboBox<?> box = find(frame.zoomToolBarManager.getJToolbar(), JComboBox.class).get(0);
		// 8 lies above the upper bound and is clamped to 6.0, shown as "600%"; 0.05 lies below the
		// lower bound and becomes 0.1.
		run(() -> frame.setZoom(8));
		assertEquals(6.0, frame.getZoom(), 0);
		assertEquals("600%", box.getSelectedItem());
		run(() -> frame.setZoom(0.05));
		assertEquals(0.1, frame.getZoom(), 0);
		// Picking a combo item sets the zoom of both the frame and the main view.
		run(() -> box.setSelectedItem("200%"));
		assertEquals(2.0, frame.getZoom(), 0);
		assertEquals(2.0, ctx.getMainView().getZoom(), 0);
		// back from a zoom that showed the whole canvas, the view stays on the model
		assertTrue(ctx.getMainView().getVisibleRect().contains(ctx.getMainView().getTransformation().toView(role.getBounds())));

		// Viewport size read before fitting, as the expected zoom is derived from it.
		Dimension vp = ctx.getMainView().getScrollPane().getViewport().getExtentSize();
		action("action.ZoomModel");
		Rectangle2D.Double b = m.getBounds();
		// The fit is the smaller of the width and height ratios minus 0.05; for a 800 by 600
		// viewport and 400 by 300 bounds that is min(2, 2) - 0.05 = 1.95.
		assertEquals(Math.min(vp.width / b.width, vp.height / b.height) - 0.05, frame.getZoom(), 1e-9);

		run(() -> m.setSelectedElement(role));
		action("action.ZoomSelection");
		assertEquals(6.0, frame.getZoom(), 0); // a small selection hits the upper bound
		Rectangle2D.Double sel = role.getBounds();
		// After zooming to the selection, the view centre matches the role's centre within one
		// unit.
		assertEquals(sel.getCenterX(), ctx.getMainView().getViewCenter().x, 1);
		assertEquals(sel.getCenterY(), ctx.getMainView().getViewCenter().y, 1);
		run(() -> {
			m.deselectElements();
			frame.setZoom(1.5);
		});
		action("action.ZoomSelection"); // nothing selected: the zoom stays
		assertEquals(1.5, frame.getZoom(), 0);
	}

	@Test
	public void presentationModeWithItsTogglesAndSnapshotLabel() throws Exception {
		// Two snapshots named Eins and Zwei exist before presentation starts, so the snapshot
		// label can show them.
		Model m = freshModel();
		Element role = create(m, "ROLE", 100, 100), entity = create(m, "ENTITY", 500, 300);
		run(() -> {
			m.getMessageController().process(new MakeSnapshotMessage("Eins"));
			m.getMessageController().process(new MakeSnapshotMessage("Zwei"));
		});
		action("action.PresentationView");
		assertTrue(SeeMeFrame.isPresentationModeActive());
		// Presentation hides the selection toolbar and the edit and draw menus and disables
		// drawing actions such as Role.
		assertFalse(frame.getToolBar("toolbar.selection").isShowing() || frame.getMenu("menu.edit").isVisible()
				|| frame.getMenu("menu.draw").isVisible() || SeeMeActions.getSeeMeAction("action.Role").isEnabled());
		// Presentation starts with the hide tool.
		assertTrue(tool("HideTracker"));
		List<JToggleButton> toggles = find(frame.getJMenuBar(), JToggleButton.class);
		// The three toggles in menu bar order; the test relies on shrink, pan, zoom coming in that
		// order.
		JToggleButton shrink = toggles.get(0), pan = toggles.get(1), zoom = toggles.get(2);
		assertTrue(shrink.isShowing() && pan.isShowing() && zoom.isShowing());
		run(zoom::doClick);
		assertTrue(tool("ZoomTracker"));
		run(pan::doClick);
		assertTrue(tool("PanTracker"));
		// Choosing pan clears the zoom toggle; clicking pan again falls back to the hide tool.
		assertFalse(zoom.isSelected());
		run(pan::doClick);
		assertTrue(tool("HideTracker"));
		// Zoom set to 1, so the fit is computed from a known start.
		run(() -> frame.setZoom(1));
		Rectangle2D.Double shown = role.getBounds();
		shown.add(entity.getBounds());
		double fit = onEdt(() -> frame.calcZoomToSelection(shown)); // before the zoom brings scroll bars
		run(shrink::doClick); // shrinks the view to the visible elements
		assertEquals(fit, frame.getZoom(), 1e-9);
		// A second click on the toggle button clears it again.
		run(shrink::doClick);
		// Texts of all menu bar labels joined; the pattern needs Eins first, later "&lt; Zwei"
		// with the less-than sign HTML-escaped.
		String label = "";
		for (JLabel l : find(frame.getJMenuBar(), JLabel.class)) {
			label += l.getText();
		}
		assertTrue(label, label.matches(".*Eins.*&lt; Zwei.*"));

		// Manual editing keeps presentation active but shows a return button and switches to the
		// select tool; the exit button then restores menus, toolbars, Role and the select tool.
		run(frame::setManualElementEdit);
		AbstractButton back = button(frame.getJMenuBar(), text("ReturnToPresentationMode"));
		assertTrue(back.isShowing() && tool("SelectTracker"));
		run(button(frame.getJMenuBar(), text("ExitPresentationMode"))::doClick);
		assertFalse(SeeMeFrame.isPresentationModeActive() || back.isShowing() || shrink.isShowing());
		assertTrue(frame.getToolBar("toolbar.selection").isShowing() && frame.getMenu("menu.edit").isVisible()
				&& SeeMeActions.getSeeMeAction("action.Role").isEnabled());
		assertTrue(tool("SelectTracker"));
	}

	@Test
	public void presenterAndReplayModes() throws Exception {
		// Presenter mode hides the menu bar and selection toolbar but keeps the select tool;
		// Escape, through the root pane's key binding, brings both back.
		action("action.PresenterMode");
		assertFalse(frame.getJMenuBar().isVisible() || frame.getToolBar("toolbar.selection").isShowing());
		assertTrue(tool("SelectTracker"));
		run(() -> frame.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
				.actionPerformed(null));
		assertTrue(frame.getJMenuBar().isVisible() && frame.getToolBar("toolbar.selection").isShowing());

		// Replay mode runs the replay tool and disables editing like presentation; running the
		// same action again ends it.
		action("action.ReplayMode");
		assertTrue(SeeMeFrame.isReplayModeActive() && tool("ReplayTracker"));
		assertFalse(frame.getToolBar("toolbar.selection").isShowing() || frame.getMenu("menu.edit").isVisible()
				|| SeeMeActions.getSeeMeAction("action.Role").isEnabled());
		action("action.PresentationView"); // blocked while replaying
		assertFalse(SeeMeFrame.isPresentationModeActive());
		action("action.ReplayMode");
		assertFalse(SeeMeFrame.isReplayModeActive());
		assertTrue(tool("SelectTracker") && frame.getToolBar("toolbar.selection").isShowing()
				&& SeeMeActions.getSeeMeAction("action.Role").isEnabled());
	}

	@Test
	public void severalModelsAsTabsFocusedByNextPreviousTabClickAndMenu() throws Exception {
		SeeMeProjectManager pm = ctx.getSeeMeProjectManager();
		// Model a gets zoom 2 and an active grid of 20, model b zoom 0.5 and no grid; switching
		// back must restore a's values, so zoom and grid belong to each model.
		freshModel();
		SeeMeModel a = pm.getCurrentModel();
		run(() -> {
			frame.setZoom(2);
			ctx.getController().getGridController().setGridActive(true);
			ctx.getController().getGridController().setGrid(20);
		});
		freshModel();
		SeeMeModel b = pm.getCurrentModel();
		// First tabbed pane below the content pane, with one tab per open model.
		JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class).get(0);
		assertEquals(pm.getOpenModels().size(), tabs.getTabCount());
		assertTrue(frame.getTitle().endsWith(" - " + b.getName()));
		run(() -> {
			frame.setZoom(0.5);
			ctx.getController().getGridController().setGridActive(false);
		});

		action("action.PreviousModel");
		assertFocused(a, tabs);
		assertEquals(2, frame.getZoom(), 0);
		assertTrue(ctx.getController().getGridController().isGridActive());
		assertEquals(20, ctx.getController().getGridController().getGrid(), 0);
		action("action.NextModel");
		assertFocused(b, tabs);
		assertEquals(0.5, frame.getZoom(), 0);

		// A press near the top-left corner of a's tab selects it as a user's click would.
		Rectangle r = tabs.getBoundsAt(pm.getOpenModels().indexOf(a));
		run(() -> tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
				r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1)));
		assertFocused(a, tabs);

		// the View menu's entry focuses its model, the tab follows; only the focused entry is checked
		run(modelItem(b)::doClick);
		assertFocused(b, tabs);
		for (SeeMeModel open : pm.getOpenModels()) {
			assertEquals(open == b, modelItem(open).isSelected());
		}
	}

	@Test
	public void snapshotToolbarDrivesTheSnapshotsOfTheFocusedModel() throws Exception {
		Model m = freshModel();
		create(m, "ROLE", 100, 100);
		SnapshotManager sm = m.getSnapshotManager();
		// The snapshot toolbar is the one holding the SnapshotMenu button; a later match replaces
		// an earlier one.
		JToolBar bar = null;
		for (JToolBar t : find(frame.getContentPane(), JToolBar.class)) {
			if (button(t, text("SnapshotMenu")) != null) {
				bar = t;
			}
		}
		JTextField name = find(bar, JTextField.class).get(0);
		AbstractButton next = tip(bar, "Next"), prev = tip(bar, "Previous"), show = tip(bar, "Show");
		AbstractButton rename = tip(bar, "ChangeName"), create = tip(bar, "New");
		// Collapsed, the toolbar hides its navigation buttons; the menu button expands it.
		assertFalse(next.isVisible());
		run(button(bar, text("SnapshotMenu"))::doClick);
		assertTrue(next.isShowing());
		assertFalse(next.isEnabled() || prev.isEnabled());
		// Placeholder text shown while no snapshot is selected.
		assertEquals("Kein Snapshot ausgew\u00e4hlt", name.getText());

		// Default name read before the dialog so it equals the name the first snapshot will get.
		String first = SnapShotDialog.createNextDefaultName();
		// Each answer starts before its click, as the click waits in the modal dialog until the
		// act closes it.
		answer(d -> defaultButton(d)); // keeps the offered name
		run(create::doClick);
		answer(d -> {
			find(d, JTextField.class).get(0).setText("Zwei");
			defaultButton(d);
		});
		run(create::doClick);
		assertEquals(Arrays.asList(first, "Zwei"), sm.getAllSnapshotsSorted());
		assertEquals("Zwei", name.getText());
		// The newest snapshot is current and last in order, so only previous is enabled.
		assertTrue(prev.isEnabled() && !next.isEnabled());
		run(prev::doClick);
		assertEquals(first, name.getText());
		assertTrue(next.isEnabled() && !prev.isEnabled());

		// rename: a name that exists (any case) is refused, a new one is taken, and again
		run(() -> name.setText("zwei"));
		// Only the refused rename is answered; the two later renames must open no dialog, or the
		// Swing thread would wait in it.
		answer(d -> option(d, JOptionPane.OK_OPTION));
		run(rename::doClick);
		assertEquals(Arrays.asList(first, "Zwei"), sm.getAllSnapshotsSorted());
		run(() -> name.setText("Eins"));
		// Eins renames the first snapshot, then Anfang renames it again.
		run(rename::doClick);
		run(() -> name.setText("Anfang"));
		run(rename::doClick);
		assertEquals(Arrays.asList("Anfang", "Zwei"), sm.getAllSnapshotsSorted());

		// a new snapshot under an existing name replaces it in its place once confirmed
		int counter = SnapShotDialog.defaultNameCounter;
		// Two acts: the name dialog gets Anfang, then the replacement question is answered with
		// yes.
		answer(d -> {
			find(d, JTextField.class).get(0).setText("Anfang");
			defaultButton(d);
		}, d -> option(d, JOptionPane.YES_OPTION));
		run(create::doClick);
		assertEquals(Arrays.asList("Anfang", "Zwei"), sm.getAllSnapshotsSorted());
		// The replaced snapshot keeps index 0 and is current.
		assertEquals(0, sm.getCurrentSnapshotIndex());
		assertEquals(counter, SnapShotDialog.defaultNameCounter);

		run(() -> frame.setZoom(3)); // overwrite records the zoom, show brings it back
		run(tip(bar, "Overwrite")::doClick);
		run(() -> frame.setZoom(1));
		run(show::doClick);
		assertEquals(3, frame.getZoom(), 1e-9);
		// Removing the current snapshot leaves none selected, while next still leads to Zwei.
		run(tip(bar, "Remove")::doClick);
		assertEquals(Arrays.asList("Zwei"), sm.getAllSnapshotsSorted());
		assertEquals("Kein Snapshot ausgew\u00e4hlt", name.getText());
		assertTrue(next.isEnabled());
		// Collapse hides the navigation buttons again.
		run(tip(bar, "Collapse")::doClick);
		assertFalse(next.isVisible());
	}

	@Test
	public void modelPropertiesDialogShowsTheGeneralPanelOfTheCurrentModel() throws Exception {
		freshModel();
		List<String> seen = new ArrayList<String>();
		// The dialog's contents are read inside the act, while the modal dialog shows, then it is
		// closed with its default button.
		answer(d -> {
			JTabbedPane tabs = find(d, JTabbedPane.class).get(0);
			GeneralModelPropsPanel panel = find(d, GeneralModelPropsPanel.class).get(0);
			seen.add(tabs.getTitleAt(0));
			seen.add(String.valueOf(panel.getObservedObject() == ctx.getSeeMeProjectManager().getCurrentModel()));
			seen.add(find(panel, JTextField.class).get(0).getText());
			defaultButton(d);
		});
		action("action.ModelProperties");
		// The first tab is the general one, observing the current model and showing its name in
		// the first text field.
		assertEquals(Arrays.asList("Allgemein", "true", ctx.getSeeMeProjectManager().getCurrentModel().getName()), seen);
	}

	@Test
	public void copyFormatButtonAndToolFocusFollowToolAndSelection() throws Exception {
		Model m = freshModel();
		Element role = create(m, "ROLE", 100, 100);
		// The modifier's condition display is the format source: Serif, italic, red.
		TextContainer condition = ((Modifier) create(m, "BASICMODIFIER", 100, 500)).getCondition().getDisplay();
		Element activity = create(m, "ACTIVITY", 300, 500);
		run(() -> {
			condition.setFont("Serif", Font.ITALIC);
			condition.setTextColor(Color.RED);
		});
		AbstractButton copyFormat = null;
		// Copy-format button found by its icon file name in the selection toolbar; the last match
		// is kept.
		for (AbstractButton b : find(frame.getToolBar("toolbar.selection"), JButton.class)) {
			if (b.getIcon().toString().contains("CopyFormat.gif")) {
				copyFormat = b;
			}
		}
		run(m::deselectElements);
		assertFalse(copyFormat.isEnabled());
		Rectangle2D.Double r = role.getBounds();
		// clickCanvas turns model coordinates into view pixels; selecting enables copy format and
		// clicking an empty spot disables it.
		clickCanvas(r.getCenterX(), r.getCenterY());
		assertTrue(role.isSelected() && copyFormat.isEnabled());
		clickCanvas(r.getMaxX() + 200, r.getMaxY() + 200);
		assertFalse(role.isSelected() || copyFormat.isEnabled());
		// With its tool active the button stays enabled and is highlighted.
		action("action.CopyFormat");
		assertTrue(tool("CopyFormatTracker") && copyFormat.isEnabled());
		assertEquals(SeeMeAction.FOCUS_COLOR, copyFormat.getBackground());
		TextContainer name = activity.getName().getDisplay();
		// The first click takes the format from the condition, the second applies it to the
		// activity's name.
		clickCanvas(condition.getBounds().getCenterX(), condition.getBounds().getCenterY());
		clickCanvas(name.getBounds().getCenterX(), name.getBounds().getCenterY());
		assertEquals(Arrays.asList("Serif", Font.ITALIC, condition.getFontSize(), Color.RED),
				Arrays.asList(name.getFontName(), name.getFontStyle(), name.getFontSize(), name.getTextColor()));
		action("action.UnDo");
		// After undo the activity is read again from the model by its ID and its name display
		// checked for plain 12.0.
		name = ((Element) m.getIdentifiable(activity.getID().longValue())).getName().getDisplay();
		assertEquals(Arrays.asList(Font.PLAIN, 12.0), Arrays.asList(name.getFontStyle(), name.getFontSize()));

		// First buttons of the draw and selection toolbars, taken as Role and Select; only the
		// active tool's button carries the focus colour.
		AbstractButton roleButton = find(frame.getToolBar("toolbar.drawElements"), JButton.class).get(0);
		AbstractButton select = find(frame.getToolBar("toolbar.selection"), JButton.class).get(0);
		action("action.Role");
		assertEquals(SeeMeAction.FOCUS_COLOR, roleButton.getBackground());
		assertFalse(SeeMeAction.FOCUS_COLOR.equals(select.getBackground())
				|| SeeMeAction.FOCUS_COLOR.equals(copyFormat.getBackground()));
		action("action.Select");
		assertEquals(SeeMeAction.FOCUS_COLOR, select.getBackground());
		assertFalse(SeeMeAction.FOCUS_COLOR.equals(roleButton.getBackground()));
	}

	// ------------------------------------------------------------------ helpers

	private static String text(String key) {
		// Shown text of the resource key, so asserts follow the active language.
		return SeeMeResourceGrabber.getText(key);
	}

	private static void run(Runnable r) throws Exception {
		// The runnable is wrapped as a callable returning null, as onEdt expects.
		onEdt(() -> {
			r.run();
			return null;
		});
		// Without this flush, asserts could see the state before queued updates ran.
		TestEditor.flush(); // what the call queued (tab rebuilds)
	}

	private static void action(String key) throws Exception {
		// Actions run with a null event.
		run(() -> SeeMeActions.getSeeMeAction(key).actionPerformed(null));
	}

	private static boolean tool(String tracker) {
		// Compares the simple class name of the current tracker, so no tracker class must be
		// imported.
		return ctx.getController().getCurrentTracker().getClass().getSimpleName().equals(tracker);
	}

	/** File > New: a fresh focused model. */
	private static Model freshModel() throws Exception {
		// The controller's model after New is the fresh one.
		action("action.New");
		return ctx.getController().getModel();
	}

	private static Element create(Model m, String type, double x, double y) throws Exception {
		// The message is processed on the Swing thread and the created element read from it
		// afterwards.
		CreateBasicElementMessage msg = new CreateBasicElementMessage(type, x, y);
		run(() -> Controller.process(m, msg));
		return (Element) msg.getCreatedElement();
	}

	private static void clickCanvas(double x, double y) throws Exception {
		Component v = ctx.getMainView();
		// Model coordinates times the zoom, cut to int; 150.7 at zoom 2 gives 301.
		int vx = (int) (x * frame.getZoom()), vy = (int) (y * frame.getZoom());
		run(() -> {
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, vx, vy, 1,
					false, MouseEvent.BUTTON1));
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_RELEASED, 0, 0, vx, vy, 1, false, MouseEvent.BUTTON1));
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_CLICKED, 0, 0, vx, vy, 1, false, MouseEvent.BUTTON1));
		});
	}

	private static JMenuItem viewItem(String key) {
		// View menu items are matched by identity of their bound action.
		for (Component c : frame.getMenu("menu.view").getMenuComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == SeeMeActions.getSeeMeAction(key)) {
				return (JMenuItem) c;
			}
		}
		return null;
	}

	private static JMenuItem modelItem(SeeMeModel model) {
		// Open models appear as OpenUsedModelAction items, matched by the model they hold.
		for (Component c : frame.getMenu("menu.view").getMenuComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof OpenUsedModelAction
				&& ((OpenUsedModelAction) ((JMenuItem) c).getAction()).getSeeMeModel() == model) {
				return (JMenuItem) c;
			}
		}
		return null;
	}

	/** Title, controller and the selected tab (holding the one view) follow the focused model. */
	private static void assertFocused(SeeMeModel model, JTabbedPane tabs) {
		assertSame(model, ctx.getSeeMeProjectManager().getCurrentModel());
		assertSame(model.getModel(), ctx.getController().getModel());
		assertTrue(frame.getTitle().endsWith(" - " + model.getName()));
		// The tab index equals the model's place in the open list, and that tab holds the main
		// view's scroll pane.
		int index = ctx.getSeeMeProjectManager().getOpenModels().indexOf(model);
		assertEquals(index, tabs.getSelectedIndex());
		assertSame(ctx.getMainView().getScrollPane(), tabs.getComponentAt(index));
		// The scroll pane's viewport must hold a view.
		assertNotSame(null, ((JScrollPane) tabs.getComponentAt(index)).getViewport().getView());
	}

	/** The components of that type below the container, in order. */
	static <T> List<T> find(Container root, Class<T> type) {
		// Depth first, parents before children; a match that is also a container is searched too.
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	private static AbstractButton button(Container root, String text) {
		// First button with exactly this text, or null.
		for (AbstractButton b : find(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/** The snapshot toolbar's button with the tooltip "SnapshotToolbar-" + key. */
	private static AbstractButton tip(Container bar, String key) {
		for (AbstractButton b : find(bar, AbstractButton.class)) {
			// Null when no button has this tooltip.
			if (text("SnapshotToolbar-" + key).equals(b.getToolTipText())) {
				return b;
			}
		}
		return null;
	}

	/** Answers a JOptionPane's dialog. */
	static void option(JDialog d, int value) {
		((JOptionPane) d.getContentPane().getComponent(0)).setValue(value);
	}

	private static void defaultButton(JDialog d) {
		// Closes the dialog as its default button does.
		d.getRootPane().getDefaultButton().doClick();
	}

	/**
	 * Answers the next modal dialogs, one act each, from another thread: the Swing thread waits in
	 * them.
	 */
	@SafeVarargs
	static void answer(Consumer<JDialog>... acts) {
		// Polls every 50 ms for a showing JDialog other than the one just answered; if several
		// show, the last in getWindows order wins.
		Thread t = new Thread(() -> {
			Window last = null;
			for (Consumer<JDialog> act : acts) {
				JDialog d = null;
				while (d == null) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && w != last) {
							d = (JDialog) w;
						}
					}
					pause();
				}
				JDialog dialog = d;
				// The act runs on the Swing thread; this thread waits until the dialog closes
				// before looking for the next one.
				SwingUtilities.invokeLater(() -> act.accept(dialog));
				while (dialog.isShowing()) {
					pause();
				}
				// The answered dialog is left out of the next search.
				last = dialog;
			}
		});
		// Daemon, so a dialog that never appears leaves a polling thread that does not keep the
		// JVM running.
		t.setDaemon(true);
		t.start();
	}

	private static void pause() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// An interrupt becomes an unchecked exception and ends the answering thread.
			throw new IllegalStateException(e);
		}
	}
}
