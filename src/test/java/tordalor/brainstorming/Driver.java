package tordalor.brainstorming;

import static java.awt.event.MouseEvent.MOUSE_CLICKED;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import plugins.Brainstorming2GUI;
import seeme.TestEditor;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.model.structure.Element;
import seeme.system.SeeMeContext;
import tordalor.brainstorming.gui.BrainstormingInputDialog;
import tordalor.brainstorming.impl.BrainTableController;
import tordalor.brainstorming.impl.SeeMeBrainstormingGUIService;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * Drives the running editor as a user does for the brainstorming tests: mouse events on the canvas
 * (document = view coordinates at 100 %), popup items, the modal dialogs, the painted canvas.
 */
public final class Driver {

	/** The colour of a painted brain table's header. */
	public static final Color HEADER = new Color(246, 210, 110);

	public static SeeMeContext ctx;
	public static SeeMeBrainstormingGUIService service;

	public static void start(String... plugIns) throws Exception {
		ctx = TestEditor.start(plugIns);
		service = Brainstorming2GUI.getBrainstormingService();
	}

	public static seeme.model.structure.Model newModel() throws Exception {
		return TestEditor.onEdt(() -> ctx.getSeeMeProjectManager().newModel().getModel());
	}

	public static Element create(String type, double x, double y) throws Exception {
		return TestEditor.onEdt(() -> {
			CreateBasicElementMessage m = new CreateBasicElementMessage(type, x, y);
			ctx.getController().getModel().getMessageController().process(m);
			return (Element) m.getCreatedElement();
		});
	}

	/** Runs it on the Swing thread later: it may open a modal dialog. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** On the Swing thread. */
	public static void mouse(int id, int x, int y, int button, int clicks) {
		TestEditor.mouse(id, x, y, button, clicks);
	}

	public static void click(int x, int y, int button, int clicks) {
		for (int id : new int[] { MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_CLICKED }) {
			mouse(id, x, y, button, clicks);
		}
	}

	/** Presses at the first point and drags over the others; the release is left to the caller. */
	public static void drag(int... xy) throws Exception {
		TestEditor.onEdt(() -> {
			mouse(MOUSE_PRESSED, xy[0], xy[1], 1, 1);
			for (int i = 2; i < xy.length; i += 2) {
				mouse(MOUSE_DRAGGED, xy[i], xy[i + 1], 1, 0);
			}
			return null;
		});
	}

	public static void release(int x, int y) throws Exception {
		TestEditor.onEdt(() -> {
			mouse(MOUSE_RELEASED, x, y, 1, 1);
			return null;
		});
	}

	public static void popup(int x, int y, String key) throws Exception {
		TestEditor.onEdt(() -> {
			click(x, y, 3, 1);
			return null;
		});
		choose(key);
	}

	public static void clickCell(JTable table, int row, int column) throws Exception {
		TestEditor.onEdt(() -> {
			Rectangle r = table.getCellRect(row, column, false);
			for (int id : new int[] { MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_CLICKED }) {
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, r.x + 3, r.y + 3, 1, false,
						MouseEvent.BUTTON1));
			}
			return null;
		});
	}

	/** Chooses the showing menu item of that bundle key (later: it may open a dialog). */
	public static void choose(String key) throws Exception {
		JMenuItem item = TestEditor.onEdt(() -> {
			for (Window w : Window.getWindows()) {
				JMenuItem found = w.isShowing() ? find(w, JMenuItem.class, ResourceHelper.getMessage(key)) : null;
				if (found != null) {
					return found;
				}
			}
			throw new AssertionError("no menu item " + key);
		});
		later(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick();
		});
		TestEditor.flush();
	}

	/** The component of that type (and text, when given) in the container, submenus included. */
	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		return TestEditor.find(c, type, t -> text == null || text.equals(((AbstractButton) t).getText()));
	}

	/** Waits for the showing dialog that holds a component of that type. */
	public static <T extends Component> T dialog(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			T found = TestEditor.onEdt(() -> {
				for (Window w : Window.getWindows()) {
					T t = w.isShowing() && w != ctx.getSeeMeFrame() ? find(w, type, null) : null;
					if (t != null) {
						return t;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	/** Types the answer into the input dialog and presses Enter; null presses Escape. */
	public static void answer(String text) throws Exception {
		JTextField field = dialog(JTextField.class);
		TestEditor.onEdt(() -> {
			assert SwingUtilities.getWindowAncestor(field) instanceof BrainstormingInputDialog;
			if (text != null) {
				field.setText(text);
			}
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0,
					text == null ? KeyEvent.VK_ESCAPE : KeyEvent.VK_ENTER, text == null ? KeyEvent.CHAR_UNDEFINED : '\n'));
			return null;
		});
		TestEditor.flush();
	}

	/** Waits for the option pane, closes it and returns it. */
	public static JOptionPane message() throws Exception {
		JOptionPane pane = dialog(JOptionPane.class);
		TestEditor.onEdt(() -> {
			pane.setValue(JOptionPane.OK_OPTION);
			return null;
		});
		TestEditor.flush();
		return pane;
	}

	public static Color pixel(int x, int y) throws Exception {
		return TestEditor.pixel(x, y);
	}

	public static SeeMeBrainstormingGUITopic topic(String name) {
		for (SeeMeBrainstormingGUITopic t : service.getEditorBrainstormingSession().getTopics()) {
			if (name.equals(t.getData().getName())) {
				return t;
			}
		}
		return null;
	}

	public static BrainTableController table(String name) {
		return (BrainTableController) service.getBrainTableController(topic(name).getObjectId());
	}

	/** A free brain table at those bounds, named. */
	public static BrainTableController freeTable(String name, double x, double y, double w, double h) throws Exception {
		later(() -> service.createBrainTable(new Rectangle2D.Double(x, y, w, h)));
		answer(name);
		return table(name);
	}
}
