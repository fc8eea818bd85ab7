/*
 * Drives one editor lifetime: a start with a plug-in, then a change to the frame bounds and a
 * toolbar, then a dirty model, then two window closes through a synthetic closing event. The
 * cancel answer must leave the frame open and the settings file without frame keys. The no answer
 * lets the exit run under a security manager that turns it into an exception, and must write the
 * bounds and toolbar flags. A second Starter.main then restores them into a new frame.
 */
package seeme.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static seeme.TestEditor.onEdt;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.security.Permission;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.Test;

import seeme.Starter;
import seeme.TestEditor;
import seeme.canvas.event.Controller;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/** The editor's life: start, closing the window (cancel, exit) and the next start. */
public class StartExitTest {

	@Test
	public void closingSavesTheWindowAndToolbarsAndTheNextStartRestoresThem() throws Exception {
		SeeMeContext ctx = TestEditor.start("plugins.Animation");
		SeeMeFrame frame = ctx.getSeeMeFrame();
		assertTrue(frame.isVisible());
		assertEquals(GUIHelper.getDefaultScreenDimension(), frame.getSize()); // nothing saved yet
		assertEquals(1, ctx.getSeeMeProjectManager().getOpenModels().size());
		assertTrue(ctx.getController().getModel().getAllElements().isEmpty());
		// a plug-in is activated: PlugIn menu and toolbar
		assertSame(frame.getJMenuBar(), frame.getMenu("menu.plugIn").getParent());
		assertTrue(frame.getToolBar("toolbar.plugIn").isShowing());

		onEdt(() -> {
			for (JMenuItem item : SeeMeFrameTest.find(frame.getMenu("menu.view").getPopupMenu(), JMenuItem.class)) {
				if (item.getAction() == SeeMeActions.getSeeMeAction("action.ZoomToolBarOn")) {
					item.doClick();
				}
			}
			frame.setExtendedState(Frame.NORMAL);
			frame.setBounds(40, 30, 900, 700);
			// The new element makes the model dirty, and that is what makes each close ask whether
			// to save.
			Controller.process(ctx.getController().getModel(), new CreateBasicElementMessage("ROLE", 50, 50));
			return null;
		});
		assertTrue(ctx.getSeeMeProjectManager().getCurrentModel().isDirty());
		File settings = new File(TestEditor.home, "seeme.properties");

		// Registered before the close, because the save question opens while the closing event is
		// handled.
		SeeMeFrameTest.answer(d -> SeeMeFrameTest.option(d, JOptionPane.CANCEL_OPTION));
		close(frame); // save the changes? cancel: the editor stays
		assertTrue(frame.isDisplayable());
		assertFalse(load(settings).containsKey("Frame.DimWidth"));

		SeeMeFrameTest.answer(d -> SeeMeFrameTest.option(d, JOptionPane.NO_OPTION));
		// Any exitVM permission check throws, so System.exit comes back to the test as an
		// exception named after the permission; exitVM.0 is exit status 0.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
				if (p.getName().startsWith("exitVM")) {
					throw new SecurityException(p.getName());
				}
			}
		});
		try {
			close(frame);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exitVM.0", e.getMessage());
		} finally {
			// Cleared in finally so the next start runs without it.
			System.setSecurityManager(null);
		}
		assertFalse(frame.isDisplayable());
		Properties saved = load(settings);
		// The zoom flag reads false because the menu click above toggled that toolbar off.
		assertEquals("40 30 900 700 false true", saved.get("Frame.StartX") + " " + saved.get("Frame.StartY") + " "
				+ saved.get("Frame.DimWidth") + " " + saved.get("Frame.DimHeight") + " "
				+ saved.get("Frame.isZoomToolBarVisible") + " " + saved.get("Frame.isGridToolBarVisible"));

		Starter.main(new String[0]); // the next start
		SeeMeFrame next = SeeMeContextFactory.getContext().getSeeMeFrame();
		assertNotSame(frame, next);
		assertEquals(new Rectangle(40, 30, 900, 700), next.getBounds());
		assertFalse(next.zoomToolBarManager.getJToolbar().isVisible());
		assertTrue(next.getToolBar("toolbar.orientation").isShowing());
	}

	/**
	 * Dispatches the event a click on the close box produces, on the Swing thread, so the frame's
	 * own close handling runs.
	 */
	private static void close(SeeMeFrame frame) throws Exception {
		onEdt(() -> {
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			return null;
		});
	}

	private static Properties load(File file) throws Exception {
		Properties p = new Properties();
		try (Reader r = new FileReader(file)) {
			p.load(r);
		}
		return p;
	}
}
