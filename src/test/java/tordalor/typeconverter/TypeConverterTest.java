/*
 * Checks the TypeConverter plug-in end to end. A right-click on an element offers "Convert" items
 * in the editor popup, and choosing one changes that element's type in place while its name,
 * position and relation anchor stay. One undo brings the old type back, and once the plug-in stops
 * the popup offers no conversions. create builds a ROLE through a controller message, and
 * rightClick sends a right-button press, release and click on the EDT, collects the popup items
 * whose text starts with "Convert" and hides the popup.
 */
package tordalor.typeconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenuItem;

import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.canvas.editor.SeeMePopupMenu;
import seeme.canvas.event.Controller;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.controller.message.CreateRelationMessage;
import seeme.gui.SeeMeActions;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.system.SeeMeContext;

public class TypeConverterTest {

	/**
	 * The y position is fixed at 100, so elements differ only in x.
	 */
	private static Element create(Model m, double x) {
		CreateBasicElementMessage msg = new CreateBasicElementMessage("ROLE", x, 100);
		Controller.process(m, msg);
		return (Element) msg.getCreatedElement();
	}

	/** Right-clicks at the point and returns the popup's conversion items by text. */
	private static Map<String, JMenuItem> rightClick(MainView v, int x, int y) throws Exception {
		return TestEditor.onEdt(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				// Only the press carries the right button's down mask; release and click carry
				// none.
				int mods = id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON3_DOWN_MASK : 0;
				v.dispatchEvent(new MouseEvent(v, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON3));
			}
			// A LinkedHashMap keeps the popup's order, which the keySet string assertion depends
			// on.
			Map<String, JMenuItem> items = new LinkedHashMap<String, JMenuItem>();
			for (Component c : SeeMePopupMenu.getInstance().getComponents()) {
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith("Convert")) {
					items.put(((JMenuItem) c).getText(), (JMenuItem) c);
				}
			}
			// Hidden so the popup does not stay open across clicks.
			SeeMePopupMenu.getInstance().setVisible(false);
			return items;
		});
	}

	@Test
	public void popupConvertsTheTypeKeepingNamePositionAndRelationsUndoably() throws Exception {
		SeeMeContext ctx = TestEditor.start("plugins.TypeConverter");
		Model m = ctx.getController().getModel();
		MainView v = ctx.getMainView();
		Element a = TestEditor.onEdt(() -> create(m, 100));
		Relation r = TestEditor.onEdt(() -> {
			// Connects a to a second role at x 400; a stays reachable as anchor 1's parent.
			CreateRelationMessage msg = new CreateRelationMessage(a, 160, 130, create(m, 400), 460, 130);
			Controller.process(m, msg);
			return msg.getCreatedElement();
		});
		String name = a.getName().getText();

		// Pixel (130, 140) lies inside a, which starts at (100, 100) at zoom 1.
		Map<String, JMenuItem> items = rightClick(v, 130, 140);
		// The element's own type, ROLE, is not offered, so only the other three types are listed.
		assertEquals("[Convert to Activity, Convert to Entity, Convert to Meta Basic Element]", items.keySet().toString());
		TestEditor.onEdt(() -> {
			items.get("Convert to Entity").doClick();
			return null;
		});
		assertEquals("ENTITY", a.getType());
		assertEquals(name, a.getName().getText());
		assertEquals(100, a.getX(), 0);
		assertEquals(100, a.getY(), 0);
		// The same object is still the relation's anchor parent, so the conversion changed it
		// rather than replacing it.
		assertSame(a, r.getAnchorPoint1().getParent());

		// After undo the element is looked up again by this ID, so the check does not depend on
		// which object undo restores.
		long id = a.getID().longValue();
		TestEditor.onEdt(() -> {
			SeeMeActions.getSeeMeAction("action.UnDo").actionPerformed(new ActionEvent(v, 0, ""));
			return null;
		});
		assertEquals("ROLE", ((Element) m.getIdentifiable(id)).getType());

		TestEditor.onEdt(() -> {
			ctx.getPlugInManager().shutdownPlugIn("plugins.TypeConverter");
			return null;
		});
		assertEquals(0, rightClick(v, 130, 140).size());
	}
}
