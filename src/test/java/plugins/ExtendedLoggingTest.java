/*
 * Runs the editor with the ExtendedLogging plug-in and checks its LoggingManager directly and
 * through its inspector buttons: logging and category queries, XML export and import of every
 * entry kind, saving, loading, resetting and printing from the inspector, and the LID box painted
 * on the canvas together with stopping and starting the plug-in. Buttons are found by action
 * command among the showing ones and clicked on the event dispatch thread; file choosers are
 * answered through UiProbe. The logging manager is shared by all tests, so the first three reset
 * or restart it before they start.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.canvas.event.Controller;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.controller.message.CreateNewCommentMessageWithAlignment;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContext;
import tordalor.ExtendedLogging.ElementLoggingElement;
import tordalor.ExtendedLogging.LoggingElement;
import tordalor.ExtendedLogging.LoggingManager;
import tordalor.ExtendedLogging.PositionLoggingElement;

public class ExtendedLoggingTest {
	private static SeeMeContext ctx;

	@BeforeClass
	public static void start() throws Exception {
		ctx = TestEditor.start("plugins.ExtendedLogging");
	}

	/**
	 * Looked up on each call because lidBoxAndLifecycle stops and restarts the plug-in.
	 */
	private static LoggingManager lm() {
		return ExtendedLogging.getExtendedLoggingInstance().getLoggingManager();
	}

	private static List<String> titles(List<LoggingElement> logs) {
		List<String> t = new ArrayList<String>();
		for (LoggingElement le : logs) {
			t.add(le.getTitle());
		}
		return t;
	}

	/** Everything an entry holds, as the XML keeps it. */
	private static String state(LoggingElement le) {
		// Class name, toString, log type and the subclass fields are joined, so two entries give
		// equal strings only when all of these match.
		String s = le.getClass().getName() + le + le.getLogType();
		if (le instanceof PositionLoggingElement) {
			s += ((PositionLoggingElement) le).getPos();
		}
		if (le instanceof ElementLoggingElement) {
			ElementLoggingElement e = (ElementLoggingElement) le;
			s += e.getElementID() + e.getElementName() + e.getElementType() + e.getElementPos() + e.getElementWidth() + e.getElementHeight();
		}
		return s;
	}

	private static JButton button(String command) {
		// Only showing buttons match, so a hidden button with the same action command is skipped.
		return TestEditor.find(ExtendedLogging.getExtendedLoggingInstance().getInspector(), JButton.class,
				b -> command.equals(b.getActionCommand()) && b.isShowing());
	}

	private static void click(String command) throws Exception {
		TestEditor.onEdt(() -> {
			button(command).doClick();
			return null;
		});
	}

	/** Other plug-ins log entries; the category queries answer; entries without a title are dropped. */
	@Test
	public void logApiAndQueries() throws Exception {
		// After the restart the log holds only the LoggingStart entry, with id 0.
		lm().restartLogging();
		lm().log(new LoggingElement("a", "x"));
		lm().log(new LoggingElement("b", new ArrayList<String>(Arrays.asList("x", "y"))));
		lm().log(new PositionLoggingElement(new Point2D.Double(1, 2)));
		// The position entry built from a point alone, the empty title and null are all absent
		// from the list below.
		lm().log(new LoggingElement(""));
		lm().log(null);
		assertEquals(Arrays.asList("LoggingStart", "a", "b"), titles(lm().getLogs()));
		// Ids follow the order of logging: LoggingStart 0, a 1, b 2.
		assertEquals(0, lm().getLogs().get(0).getId());
		assertEquals(2, lm().getLogs().get(2).getId());
		assertEquals(Arrays.asList("a", "b"), titles(lm().getLogsByCertainCategory("x")));
		assertEquals(Arrays.asList("b"), titles(lm().getLogsByMultipleCategoriesWithAND(new ArrayList<String>(Arrays.asList("x", "y")))));
		// Of y and z only y occurs, and only in b.
		assertEquals(Arrays.asList("b"), titles(lm().getLogsByMultipleCategoriesWithOR(new ArrayList<String>(Arrays.asList("y", "z")))));
		// AND over no categories matches all three entries, OR over none matches no entry.
		assertEquals(3, lm().getLogsByMultipleCategoriesWithAND(new ArrayList<String>()).size());
		assertEquals(0, lm().getLogsByMultipleCategoriesWithOR(new ArrayList<String>()).size());
	}

	/** Every entry kind survives the XML export and import; numbering goes on after the last id. */
	@Test
	public void xmlRoundTripOfEveryKind() throws Exception {
		Model model = ctx.getController().getModel();
		CreateBasicElementMessage role = new CreateBasicElementMessage("ROLE", 100, 100);
		TestEditor.onEdt(() -> {
			Controller.process(model, role);
			return null;
		});
		// The role and its comment are created first so the element entries below can capture
		// their data.
		Element elem = (Element) role.getCreatedElement();
		CreateNewCommentMessageWithAlignment comment = new CreateNewCommentMessageWithAlignment(elem, "note", 150, 80, 0, null);
		TestEditor.onEdt(() -> {
			Controller.process(model, comment);
			return null;
		});
		lm().resetLogging();
		ArrayList<String> cats = new ArrayList<String>(Arrays.asList("c1", "c2"));
		lm().log(new LoggingElement("plain", "c"));
		lm().log(new PositionLoggingElement("pos", cats, new Point2D.Double(3.5, -2)));
		// cats is copied so the element entry does not share its category list with the position
		// entry.
		lm().log(new ElementLoggingElement("elem", new ArrayList<String>(cats), elem, new Point2D.Double(1, 1)));
		lm().log(new ElementLoggingElement("comment", new ArrayList<String>(), (Element) comment.getCreatedElement(), new Point2D.Double(0, 0)));
		List<String> before = new ArrayList<String>();
		for (LoggingElement le : lm().getLogs()) {
			before.add(state(le));
		}
		// Index 3 is also the last entry, as the id check below shows, so it is the comment's
		// entry and its state must carry the comment text.
		assertTrue(before.get(3).contains("note"));
		File f = new File(TestEditor.home, "all.xml");
		lm().xml_export(f);
		// Equal lists after restart and import show the import replaces the restarted log instead
		// of adding to it.
		lm().restartLogging();
		lm().xml_import(f);
		List<String> after = new ArrayList<String>();
		for (LoggingElement le : lm().getLogs()) {
			after.add(state(le));
		}
		assertEquals(before, after);
		LoggingElement next = new LoggingElement("next");
		// A new entry's id continues at the imported last id plus one, even though it is never
		// logged.
		assertEquals(lm().getLogs().get(3).getId() + 1, next.getId());
		// Exporting into a directory that does not exist raises an IOException.
		assertThrows(IOException.class, () -> lm().xml_export(new File(TestEditor.home, "missing/all.xml")));
	}

	/** The EL-Settings inspector: Save and Load through the file chooser, Reset, Print to the log output. */
	@Test
	public void inspectorSavesLoadsResetsPrints() throws Exception {
		lm().restartLogging();
		lm().log(new LoggingElement("saved", "cat"));
		File file = new File(TestEditor.home, "run1");
		// UiProbe answers the file chooser with file; the check below shows save adds the .xml
		// extension.
		UiProbe.choose(() -> button("saveLog").doClick(), file);
		assertTrue(new File(TestEditor.home, "run1.xml").isFile());
		click("resetLog");
		assertEquals(Arrays.asList("LoggingStart"), titles(lm().getLogs()));
		// This entry is gone after loading, so loading replaces the current log.
		lm().log(new LoggingElement("dropped on load"));
		UiProbe.choose(() -> button("loadLog").doClick(), file);
		assertEquals(Arrays.asList("LoggingStart", "saved"), titles(lm().getLogs()));
		assertEquals(Arrays.asList("cat"), lm().getLogs().get(1).getCategories());

		List<String> lines = new ArrayList<String>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				lines.add(e.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		// The appender collects the rendered messages of the LoggingManager logger and is removed
		// right after the click so other tests do not feed it.
		Logger.getLogger(LoggingManager.class).addAppender(appender);
		click("printLog");
		Logger.getLogger(LoggingManager.class).removeAppender(appender);
		assertEquals("KOMPLETTE LOG AUSGABE (2)", lines.get(1));
		assertEquals(lm().getLogs().get(1).toString(), lines.get(3));
		assertTrue(lines.get(3).endsWith("|Title: saved |LogID: 1 |Categories: 1 cat"));
	}

	private static int pixel(int x, int y) throws Exception {
		return TestEditor.onEdt(() -> {
			MainView view = ctx.getMainView();
			BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
			view.paint(img.getGraphics());
			// The alpha byte is masked off so the colour compares as a plain RGB value.
			return img.getRGB(x, y) & 0xffffff;
		});
	}

	/** The LID box shows the id of the latest entry that asks for it; stopping the plug-in removes box and inspector. */
	@Test
	public void lidBoxAndLifecycle() throws Exception {
		// Only showID differs; the entry is never logged, yet creating it updates the box, and the
		// later entry without showID leaves the box on this id.
		LoggingElement shown = new LoggingElement("shown") {
			private static final long serialVersionUID = 1L;

			public boolean showID() {
				return true;
			}
		};
		new LoggingElement("not shown");
		ExtendedLogging plugIn = ExtendedLogging.getExtendedLoggingInstance();
		assertEquals(shown.getId(), plugIn.getFeedbackComp().getCurrentLogId());
		// A 0 value, black, at view pixel (260, 30) marks the box's right border.
		assertEquals(0, pixel(260, 30)); // the box's right border
		Rectangle vr = TestEditor.onEdt(() -> { // zoomed in and scrolled, the box stays in the visible corner
			ctx.getSeeMeFrame().setZoom(2);
			ctx.getMainView().setViewCenter(new Point2D.Double(1000, 1000));
			return ctx.getMainView().getVisibleRect();
		});
		// Offsetting by the visible rectangle checks the same spot relative to the visible corner.
		int border = pixel(vr.x + 260, vr.y + 30);
		// Zoom and centre are restored before the assertion so a failed check does not leave the
		// view zoomed for later tests.
		TestEditor.onEdt(() -> {
			ctx.getSeeMeFrame().setZoom(1);
			ctx.getMainView().setViewCenter(new Point2D.Double(0, 0));
			return null;
		});
		assertEquals(0, border);
		TestEditor.onEdt(() -> {
			ctx.getPlugInManager().shutdownPlugIn("plugins.ExtendedLogging");
			return null;
		});
		// After shutdown the same pixel is white, so the box is no longer painted.
		assertEquals(Color.WHITE.getRGB() & 0xffffff, pixel(260, 30));
		assertNull(plugIn.getInspector().getParent());
		TestEditor.onEdt(() -> {
			ctx.getPlugInManager().startPlugIn("plugins.ExtendedLogging");
			return null;
		});
		// Starting again attaches the new instance's inspector to the window.
		assertNotNull(ExtendedLogging.getExtendedLoggingInstance().getInspector().getParent());
	}
}
