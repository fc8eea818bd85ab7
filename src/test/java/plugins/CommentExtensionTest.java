/*
 * Runs the editor with the CommentExtension plug-in and checks that its inspector list and the
 * comment marks painted on the canvas follow comments being created, edited and deleted, follow
 * models being created, switched, opened and closed, and go away when the plug-in stops. Model
 * changes are made by processing messages on the event dispatch thread. Marks are measured by
 * painting the main view into an image and counting pixels of one colour. ctx and pm are shared by
 * all tests, so each test creates a new model first.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.canvas.event.Controller;
import seeme.commons.message.IMessage;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.controller.message.CreateNewCommentMessageWithAlignment;
import seeme.controller.message.DeleteElementsMessage;
import seeme.controller.message.SetTextMessage;
import seeme.gui.SeeMeModel;
import seeme.gui.SeeMeProjectManager;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;
import seeme.model.util.ModelIO;
import seeme.system.SeeMeContext;

public class CommentExtensionTest {
	private static SeeMeContext ctx;
	private static SeeMeProjectManager pm;

	@BeforeClass
	public static void start() throws Exception {
		// Started once for the whole class; every test works on this editor.
		ctx = TestEditor.start("plugins.CommentExtension");
		pm = ctx.getSeeMeProjectManager();
	}

	private static <T> T edt(Callable<T> call) throws Exception {
		return TestEditor.onEdt(call);
	}

	/**
	 * Processes the message on the event dispatch thread against the controller's current model
	 * and returns the same message, so callers can read results such as the created element.
	 */
	private static <M extends IMessage> M send(M msg) throws Exception {
		return edt(() -> {
			Controller.process(ctx.getController().getModel(), msg);
			return msg;
		});
	}

	/** A role with a comment in the current model; the comment. */
	private static TextContainer commentedRole(String text) throws Exception {
		// A ROLE at (100, 100), then a comment attached to it at (150, 80).
		Element role = (Element) send(new CreateBasicElementMessage("ROLE", 100, 100)).getCreatedElement();
		return (TextContainer) send(new CreateNewCommentMessageWithAlignment(role, text, 150, 80, 0, null)).getCreatedElement();
	}

	/** What the running plug-in's inspector lists. */
	private static List<String> listed() throws Exception {
		// The instance is looked up on each call because lifecycle stops and restarts the plug-in.
		return listed(CommentExtension.getCommentExtensionInstance());
	}

	private static List<String> listed(CommentExtension plugIn) throws Exception {
		return edt(() -> {
			// The predicate accepts any JList, so the inspector's first list is read and its
			// entries copied as strings.
			ListModel<?> m = TestEditor.find(plugIn.getCommentExtensionInspector(), JList.class, x -> true).getModel();
			List<String> l = new ArrayList<String>();
			for (int i = 0; i < m.getSize(); i++) {
				l.add((String) m.getElementAt(i));
			}
			return l;
		});
	}

	/** The number of pixels in the colour of the comment marks on the painted canvas. */
	private static int marks() throws Exception {
		return edt(() -> {
			MainView view = ctx.getMainView();
			BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
			view.paint(img.getGraphics());
			int n = 0;
			for (int y = 0; y < img.getHeight(); y++) {
				for (int x = 0; x < img.getWidth(); x++) {
					// The alpha byte is masked off and only exact matches are counted, so blended
					// edge pixels do not add to n.
					n += (img.getRGB(x, y) & 0xffffff) == 0xff8c00 ? 1 : 0;
				}
			}
			return n;
		});
	}

	/** Adding, changing and deleting a comment update the list and the marks. */
	@Test
	public void listAndMarksFollowTheComments() throws Exception {
		edt(() -> pm.newModel());
		// A fresh model gives the zero baseline that the later checks compare against.
		assertEquals(0, marks());
		TextContainer comment = commentedRole("first note");
		// An entry reads as a type label, a colon and the comment text.
		assertEquals(Collections.singletonList("Rolle: first note"), listed());
		assertTrue(marks() > 0);
		send(new SetTextMessage(comment, "changed"));
		assertEquals(Collections.singletonList("Rolle: changed"), listed());
		send(new DeleteElementsMessage(Collections.singletonList((Element) comment)));
		assertEquals(Collections.emptyList(), listed());
		assertEquals(0, marks());
	}

	/** Opening, switching and closing models show the comments of the current one. */
	@Test
	public void listFollowsTheCurrentModel() throws Exception {
		SeeMeModel first = edt(() -> pm.newModel());
		commentedRole("in first");
		File file = new File(TestEditor.home, "first.seeme");
		// Written off the event dispatch thread, straight to a file under the test home.
		ModelIO.write(first.getModel(), file);
		SeeMeModel second = edt(() -> pm.newModel());
		// The new model becomes current, so the first model's comment is no longer listed.
		assertEquals(Collections.emptyList(), listed());
		commentedRole("in second");
		assertEquals(Collections.singletonList("Rolle: in second"), listed());
		edt(() -> {
			pm.setCurrentSeeMeModel(first);
			return null;
		});
		assertEquals(Collections.singletonList("Rolle: in first"), listed());
		SeeMeModel empty = edt(() -> pm.newModel());
		assertEquals(Collections.emptyList(), listed());
		// Opening the saved file gives a further model whose comment matches the first one's.
		edt(() -> pm.open(file));
		assertEquals(Collections.singletonList("Rolle: in first"), listed());
		edt(() -> {
			pm.setCurrentSeeMeModel(empty);
			return pm.close(); // the opened model follows
		});
		assertEquals(Collections.singletonList("Rolle: in first"), listed());
		edt(() -> {
			pm.setCurrentSeeMeModel(second);
			return null;
		});
		assertEquals(Collections.singletonList("Rolle: in second"), listed());
	}

	/** Stopping removes listeners, inspector and marks; started before the window shows, it begins on editorStarted(). */
	@Test
	public void lifecycle() throws Exception {
		edt(() -> pm.newModel());
		commentedRole("kept");
		// The running instance is kept to look at its state after the shutdown.
		CommentExtension old = CommentExtension.getCommentExtensionInstance();
		assertTrue(marks() > 0);
		edt(() -> {
			ctx.getPlugInManager().shutdownPlugIn("plugins.CommentExtension");
			return null;
		});
		assertEquals(0, marks());
		// A null parent shows the inspector was detached from the window.
		assertNull(old.getCommentExtensionInspector().getParent());
		commentedRole("after stop");
		// The stopped instance still lists only the old comment, so the comment created after the
		// stop did not reach it.
		assertEquals(Collections.singletonList("Rolle: kept"), listed(old));
		edt(() -> {
			ctx.getSeeMeFrame().setVisible(false);
			ctx.getPlugInManager().startPlugIn("plugins.CommentExtension");
			return null;
		});
		CommentExtension plugIn = CommentExtension.getCommentExtensionInstance();
		// Started while the frame is hidden, the plug-in has no controller yet.
		assertNull(plugIn.getCommentExtensionController());
		edt(() -> {
			ctx.getSeeMeFrame().setVisible(true);
			// editorStarted is called by hand; afterwards the list holds both comments, the one
			// from before the stop and the one from after it.
			plugIn.editorStarted();
			return null;
		});
		assertEquals(2, listed().size());
		assertTrue(marks() > 0);
	}
}
