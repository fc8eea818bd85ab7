/*
 * Builds a small model through the editor's own tools and actions, saves it, closes it and reopens
 * it from the last entry of the file menu, then compares text descriptions of all elements. One
 * proxy, registered both as opened-model-list and as focus listener, logs each callback with the
 * model's name. The expected log thus also fixes the order of save, close, refocus and open
 * events.
 */
package seeme.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.canvas.event.Mouse.draw;
import static seeme.canvas.event.Mouse.newModel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.event.Mouse;
import seeme.gui.event.ModelFocusListener;
import seeme.gui.event.OpenedModelListListener;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContext;

public class ModelFilesTest {

	/** Every element with its kind, place, parent and text. */
	private static String describe(Model m) {
		// One line per element in getAllElements order: its string form, bounds, parent and, for
		// text containers, its text; equal strings mean the same order, places, nesting and texts
		// as far as those values print.
		StringBuilder b = new StringBuilder();
		for (Element e : m.getAllElements()) {
			b.append(e).append(e.getBounds()).append(e.getParent()).append(e instanceof TextContainer ? ((TextContainer) e).getText() : "")
					.append('\n');
		}
		return b.toString();
	}

	@Test
	public void savedModelIsOpenedAgainUnchangedFromTheRecentFiles() throws Exception {
		SeeMeContext ctx = TestEditor.start();
		Model m = newModel();
		// Role at 100,100 and entity at 400,100; draw also asserts the tool falls back to select
		// after each click.
		draw(m, "action.Role", 100, 100);
		draw(m, "action.Entity", 400, 100);
		Mouse.action("action.Relation");
		// The relation tool drags in five steps from the role's area to the entity's.
		Mouse.drag(160, 140, 450, 140);
		Mouse.click(130, 150, 1);
		Mouse.action("action.Comment");
		// The comment tool's click opens the in-place editor; "Notiz" is set and committed through
		// its "commit" action.
		Mouse.click(130, 150, 1);
		Mouse.typeIntoEditor("Notiz");
		SeeMeProjectManager pm = ctx.getSeeMeProjectManager();
		SeeMeModel saved = pm.getCurrentModel();
		assertTrue(saved.isDirty());

		List<String> log = new ArrayList<String>();
		// One proxy implements both listener interfaces; each callback's first argument is cast to
		// SeeMeModel, and null is returned, which is enough for void methods.
		Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { OpenedModelListListener.class, ModelFocusListener.class }, (p, method, args) -> {
					log.add(method.getName() + " " + ((SeeMeModel) args[0]).getName());
					return null;
				});
		ctx.getEventCenter().addOpenedModelListListener((OpenedModelListListener) listener);
		ctx.getEventCenter().addModelFocusListener((ModelFocusListener) listener);

		// The file lies under TestEditor.home, and the recent-files entry is later matched by this
		// path.
		File file = new File(TestEditor.home, "kunde.seeme");
		saved.setFile(file);
		Mouse.action("action.Save");
		assertFalse(saved.isDirty());
		// Captured after saving, so the reopened model must match the state that went to disk.
		String state = describe(m);
		Mouse.action("action.Close");
		assertFalse(pm.getOpenModels().contains(saved));

		JMenu files = ctx.getSeeMeFrame().getMenu("menu.file");
		// The last item of the file menu is taken as the recent-file entry for the saved model.
		JMenuItem recent = files.getItem(files.getItemCount() - 1);
		assertTrue(recent.getText().endsWith(file.getPath()));
		TestEditor.onEdt(() -> {
			recent.doClick();
			return null;
		});
		// Clicking the entry reopens the file and makes it the current model, not dirty.
		SeeMeModel opened = pm.getCurrentModel();
		assertEquals("kunde.seeme", opened.getName());
		assertEquals(state, describe(opened.getModel()));
		assertFalse(opened.isDirty());
		// a focus listener added hears of the model focused at that time
		assertEquals(List.of("modelFocused Neues Modell 2", "prepareModelSave kunde.seeme", "modelSaved kunde.seeme", "modelClosed kunde.seeme", "modelFocused "
				+ pm.getOpenModels().get(0).getName(), "changeCurrentModel " + pm.getOpenModels().get(0).getName(),
				"modelOpened kunde.seeme", "modelFocused kunde.seeme", "changeCurrentModel kunde.seeme"), log);
	}
}
