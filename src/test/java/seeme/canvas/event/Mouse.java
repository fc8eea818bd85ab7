package seeme.canvas.event;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import java.util.List;
import java.util.function.Predicate;

import javax.swing.JTextArea;

import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.gui.SeeMeActions;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

/** A user's mouse, keys and menu actions on the running editor's canvas (view pixels, zoom 1). */
public final class Mouse {

	private Mouse() {
	}

	private static void send(int id, double x, double y, int count) throws Exception {
		TestEditor.onEdt(() -> {
			TestEditor.mouse(id, (int) x, (int) y, 1, count);
			return null;
		});
	}

	/** Clicks (count 2: a double click) with the left button. */
	public static void click(double x, double y, int count) throws Exception {
		for (int c = 1; c <= count; c++) {
			send(MouseEvent.MOUSE_PRESSED, x, y, c);
			send(MouseEvent.MOUSE_RELEASED, x, y, c);
			send(MouseEvent.MOUSE_CLICKED, x, y, c);
		}
	}

	/** Presses at the first point, drags in steps to the second and releases there. */
	public static void drag(double x1, double y1, double x2, double y2) throws Exception {
		send(MouseEvent.MOUSE_PRESSED, x1, y1, 1);
		for (int i = 1; i <= 5; i++) {
			send(MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0);
		}
		send(MouseEvent.MOUSE_RELEASED, x2, y2, 1);
	}

	public static void key(int code) throws Exception {
		TestEditor.onEdt(() -> {
			MainView v = SeeMeContextFactory.getContext().getMainView();
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
	}

	/** Replaces the text of the open in-place editor and commits it as Enter does. */
	public static void typeIntoEditor(String text) throws Exception {
		TestEditor.onEdt(() -> {
			for (Component c : SeeMeContextFactory.getContext().getMainView().getComponents()) {
				if (c instanceof JTextArea) {
					((JTextArea) c).setText(text);
					((JTextArea) c).getActionMap().get("commit").actionPerformed(null);
					return null;
				}
			}
			throw new AssertionError("no in-place editor open");
		});
	}

	/** Performs the menu or toolbar action of the key. */
	public static void action(String key) throws Exception {
		TestEditor.onEdt(() -> {
			SeeMeActions.getSeeMeAction(key).actionPerformed(new ActionEvent(SeeMeContextFactory.getContext().getSeeMeFrame(), 0, key));
			return null;
		});
	}

	/** A new empty model, focused (the editor is started first). */
	public static Model newModel() throws Exception {
		TestEditor.start();
		action("action.New");
		return TestEditor.start().getController().getModel();
	}

	/** The element made last that passes the test. */
	public static Element last(Model m, Predicate<Element> test) {
		List<Element> all = m.getAllElements();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (test.test(all.get(i))) {
				return all.get(i);
			}
		}
		return null;
	}

	/** The element the tool made by a click at x, y; the tool is back to select. */
	public static Element draw(Model m, String tool, double x, double y) throws Exception {
		action(tool);
		click(x, y, 1);
		assertTrue(TestEditor.start().getController().getCurrentTracker() instanceof SelectTracker);
		return last(m, e -> ElementTypes.isBasicElement(e) || ElementTypes.isBasicModifier(e));
	}
}
