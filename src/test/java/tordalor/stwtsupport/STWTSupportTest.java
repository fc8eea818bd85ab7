/*
 * Drives a running editor with the STWTSupport plug-in through real Swing mouse and wheel events,
 * to check its edit and present modes: switching between them, panning, zooming, graying a chosen
 * element, automatic text sizing and the zoom-area tools in its inspector. The editor starts once
 * per class. Before each test, reset brings it back to edit mode, a new model, zoom 1 and the
 * origin centred. All work on Swing objects goes through onEdt. The helpers turn document points
 * into view pixels with the current zoom and send press, drag and release sequences, while settle
 * waits for an animated zoom to end. The tests share the static context, so the test that stops
 * the plug-in starts it again at its end.
 */
package tordalor.stwtsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static seeme.TestEditor.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import plugins.STWTSupport;
import seeme.TestEditor;
import seeme.canvas.MainView;
import seeme.canvas.event.Controller;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContext;

public class STWTSupportTest {

	/**
	 * Shared by all tests and set once in start.
	 */
	static SeeMeContext ctx;
	static MainView view;
	/**
	 * Fetched anew before each test in reset.
	 */
	STWTSupport stwt;

	@BeforeClass
	public static void start() throws Exception {
		ctx = TestEditor.start("plugins.Animation", "plugins.STWTSupport");
		view = ctx.getMainView();
	}

	/** Edit mode, a new empty model, zoom 1. */
	@Before
	public void reset() throws Exception {
		stwt = STWTSupport.getInstance();
		onEdt(() -> {
			// changeLayer flips the mode, so it is called only when the plug-in is not already in
			// edit mode.
			if (!stwt.isEditMode()) {
				stwt.changeLayer();
			}
			ctx.getController().setCurrentTool((short) 10);
			ctx.getSeeMeProjectManager().newModel();
			ctx.getSeeMeFrame().setZoom(1);
			view.setViewCenter(new Point2D.Double(0, 0));
			return null;
		});
	}

	static Element add(double x, double y) throws Exception {
		return onEdt(() -> {
			// Creates a ROLE at document point (x, y) through the controller and reads the new
			// element back from the message after processing.
			CreateBasicElementMessage m = new CreateBasicElementMessage("ROLE", x, y);
			Controller.process(ctx.getController().getModel(), m);
			return (Element) m.getCreatedElement();
		});
	}

	/** A real mouse event on the canvas at view pixel (x, y). */
	static void mouse(int id, double x, double y, int button) throws Exception {
		// Press and drag events carry the down mask of the button; the release carries 0, since no
		// button is held after it.
		int mask = InputEvent.getMaskForButton(button);
		onEdt(() -> {
			view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : mask,
					(int) Math.round(x), (int) Math.round(y), 1, false, button));
			return null;
		});
	}

	static void click(Point2D p, int button) throws Exception {
		// Sent in the order AWT delivers them for a real click.
		mouse(MouseEvent.MOUSE_PRESSED, p.getX(), p.getY(), button);
		mouse(MouseEvent.MOUSE_RELEASED, p.getX(), p.getY(), button);
		mouse(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY(), button);
	}

	/** A drag as the hand makes it on the screen: the view pixels follow when the view scrolls. */
	static void drag(Point2D from, Point2D to, int button) throws Exception {
		// Records the visible rectangle at the press; each later step adds how far the view has
		// scrolled since then, so the pointer keeps its path on the screen while the canvas moves
		// under it.
		Rectangle start = visible();
		mouse(MouseEvent.MOUSE_PRESSED, from.getX(), from.getY(), button);
		for (int i = 1; i <= 5; i++) {
			Rectangle vr = visible();
			// Steps 1 to 4 move a quarter, a half, three quarters and all of the way, and step 5
			// repeats the end point as the release; from (100, 100) to (60, 70) the drags go to
			// (90, 92.5), (80, 85), (70, 77.5) and (60, 70), each shifted by the scroll.
			double x = from.getX() + (to.getX() - from.getX()) * Math.min(i, 4) / 4 + vr.x - start.x;
			double y = from.getY() + (to.getY() - from.getY()) * Math.min(i, 4) / 4 + vr.y - start.y;
			mouse(i < 5 ? MouseEvent.MOUSE_DRAGGED : MouseEvent.MOUSE_RELEASED, x, y, button);
		}
	}

	/** The view pixel of a document point. */
	static Point2D.Double px(double x, double y) {
		// Only scales by the zoom and adds no scroll offset, so it gives a canvas pixel: at zoom
		// 2, (100, 50) becomes (200, 100).
		return new Point2D.Double(x * view.getZoom(), y * view.getZoom());
	}

	static Point2D.Double center(Element e) {
		return px(e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2);
	}

	static Rectangle visible() throws Exception {
		return onEdt(() -> view.getVisibleRect());
	}

	/** The visible part of the canvas in document units. */
	static Rectangle2D shown() throws Exception {
		Rectangle vr = visible();
		double z = view.getZoom();
		// At zoom 2, a visible rectangle of (400, 200, 800, 600) pixels becomes (200, 100, 400,
		// 300) in document units.
		return new Rectangle2D.Double(vr.x / z, vr.y / z, vr.width / z, vr.height / z);
	}

	/** Paints the visible part of the canvas, as the screen shows it (this also places the buttons). */
	static BufferedImage shot() throws Exception {
		return onEdt(() -> {
			Rectangle vr = view.getVisibleRect();
			BufferedImage img = new BufferedImage(vr.width, vr.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			// Moves the visible corner to the image origin, and the clip keeps painting to the
			// visible part.
			g.translate(-vr.x, -vr.y);
			g.setClip(vr);
			view.paint(g);
			g.dispose();
			return img;
		});
	}

	/** Waits until the animated zoom has ended. */
	void settle() throws Exception {
		// Polls every 20 ms, at most 300 times (about 6 seconds); clb.paint turns true once the
		// animation is over.
		for (int i = 0; i < 300 && !onEdt(() -> stwt.clb.paint); i++) {
			Thread.sleep(20);
		}
		// Fails the test on a timeout instead of letting it go on mid-animation.
		assertTrue(onEdt(() -> stwt.clb.paint));
	}

	AbstractButton button(String command) {
		// Looks among the siblings of addRectangleBtn for the inspector button with that action
		// command, and fails with the command's name if none matches.
		for (Component c : ((Container) stwt.getInspector().addRectangleBtn.getParent()).getComponents()) {
			if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand())) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError(command);
	}

	/**
	 * The four signs must agree: the mode flag, the draw menu, the editor's inspector panel and
	 * the plug-in's add button are all on in edit mode and all off in present mode.
	 */
	void assertMode(boolean edit) throws Exception {
		assertEquals(edit, stwt.isEditMode());
		assertEquals(edit, ctx.getSeeMeFrame().getMenu("menu.draw").isVisible());
		assertEquals(edit, ctx.getInspectorPanel().isInspectorPanelVisible());
		assertEquals(edit, stwt.getInspector().addRectangleBtn.isEnabled());
	}

	@Test
	public void editPresentSwitchByAllThreeRoutesRestoresTexts() throws Exception {
		Element a = add(100, 100);
		TextContainer tc = STWTSupport.getTextContainer(a);
		double size = tc.getFontSize();
		String text = tc.getText();

		onEdt(() -> { button("changeLayer").doClick(); return null; });
		assertMode(false);
		// Font size and text are changed while in present mode; the asserts after the switch
		// expect the values held before it.
		onEdt(() -> { tc.setFontSize(3); tc.setText("x\ny"); return null; });
		shot();
		Rectangle vr = visible();
		click(new Point(vr.x + 60, vr.y + 35), 1); // the main Edit|Pres button
		assertMode(true);
		assertEquals(size, tc.getFontSize(), 0);
		assertEquals(text, tc.getText());

		click(new Point(visible().x + 60, visible().y + 35), 1);
		assertMode(false);
		// In present mode a click on the element zooms to it; once the zoom has settled, the
		// element's own button is taken from clbs.
		click(center(a), 1);
		settle();
		ChangeLayerButton own = stwt.clbs.get(a);
		shot();
		// own.x and own.y are used as view pixels, and the click lands 30 and 15 pixels inside
		// that button.
		click(new Point2D.Double(own.x + 30, own.y + 15), 1);
		assertMode(true);
	}

	@Test
	public void editModeRightDragPansWheelZoomsAroundPointerLeftEdits() throws Exception {
		add(100, 100);
		add(1500, 1200);
		// at the top left of the canvas, where the view cannot be centred on the pointer
		Point2D.Double p = new Point2D.Double(150, 120);
		onEdt(() -> {
			// Rotation -1 is one unit towards zooming in.
			view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, 150, 120, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
			return null;
		});
		assertEquals(1.05, view.getZoom(), 1e-9);
		// At zoom 1.05 the document point (150, 120) sits at pixel (157.5, 126); to keep it under
		// the pointer, the visible rectangle must start near (7.5, 6), give or take 2 pixels.
		Rectangle after = visible();
		assertEquals(p.x, 150 * 1.05 - after.x, 2); // the same document point stays under the pointer
		assertEquals(p.y, 120 * 1.05 - after.y, 2);

		// A drag with the right button pans: moving the pointer 50 left and 30 up scrolls the
		// visible rectangle 50 right and 30 down.
		drag(p, new Point2D.Double(p.x - 50, p.y - 30), 3);
		assertEquals(after.x + 50, visible().x, 2);
		assertEquals(after.y + 30, visible().y, 2);

		int before = ctx.getController().getModel().getAllElements().size();
		onEdt(() -> { ctx.getController().setCurrentTool((short) 20); return null; });
		click(px(400, 350), 1);
		// A left click with that tool must still create an element, so left-button editing is not
		// taken over by the pan and zoom.
		assertTrue(ctx.getController().getModel().getAllElements().size() > before);
	}

	@Test
	public void presentModeDragPansClickZoomsAndGraysRubberBandZooms() throws Exception {
		Element a = add(100, 100);
		Element b = add(600, 400);
		onEdt(() -> { ctx.getSeeMeFrame().setZoom(2); view.setViewCenter(new Point2D.Double(400, 300)); stwt.changeLayer(); return null; });
		PresentLayer pl = stwt.getPl();
		Rectangle vr = visible();
		Point2D.Double p = new Point2D.Double(vr.getCenterX(), vr.getCenterY());
		mouse(MouseEvent.MOUSE_PRESSED, p.x, p.y, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, p.x + 5, p.y, 1); // within the threshold
		// A 5-pixel move must leave the view exactly where it was.
		assertEquals(vr, visible());
		mouse(MouseEvent.MOUSE_DRAGGED, p.x - 40, p.y - 30, 1);
		mouse(MouseEvent.MOUSE_RELEASED, p.x - 40, p.y - 30, 1);
		assertEquals(vr.x + 40, visible().x, 2);
		assertEquals(vr.y + 30, visible().y, 2);
		// A pan is not animated, so paint is still true right after it.
		assertTrue(stwt.clb.paint);

		click(center(a), 1);
		assertFalse(stwt.clb.paint); // animating
		settle();
		assertEquals(a, pl.grayedElement);
		// The gray cut-out matches the clicked element's bounds; the other element turns
		// transparent and the view centres on a with all of it shown.
		assertEquals(a.getBounds(), pl.gc.getBounds2D());
		assertFalse(a.isTransparent());
		assertTrue(b.isTransparent());
		assertNotNull(stwt.clbs.get(a));
		Point2D c = view.getViewCenter();
		assertEquals(a.getBounds().getCenterX(), c.getX(), 2);
		assertEquals(a.getBounds().getCenterY(), c.getY(), 2);
		assertTrue(shown().contains(a.getBounds()));

		vr = visible();
		click(new Point(vr.x + 5, vr.y + vr.height - 5), 1); // empty canvas
		settle();
		assertNull(pl.gc);
		assertFalse(b.isTransparent());
		Rectangle2D.Double all = ctx.getController().getModel().getBounds();
		assertTrue(shown().contains(all));
		// After zooming out, the zoom must be within 0.1 of the zoom the frame computes to fit all
		// bounds.
		assertEquals(ctx.getSeeMeFrame().calcZoomToSelection(all), view.getZoom(), 0.1);

		// the rubber band towards the upper left
		drag(px(b.getX() + b.getWidth() + 10, b.getY() + b.getHeight() + 10), px(b.getX() - 10, b.getY() - 10), 3);
		settle();
		Rectangle2D g = pl.gc.getBounds2D();
		// Two pixels in document units plus one: at zoom 0.5 the tolerance is 5 units.
		double tol = 2 / view.getZoom() + 1;
		assertEquals(b.getX() - 10, g.getX(), tol);
		assertEquals(b.getY() - 10, g.getY(), tol);
		// A band dragged towards the upper left is normalised, so its origin is at b minus 10 and
		// its width is b's width plus 20.
		assertEquals(b.getWidth() + 20, g.getWidth(), tol);
		assertTrue(a.isTransparent());
		assertFalse(b.isTransparent());
	}

	@Test
	public void autoSizeTextSizesTextsForTheZoomReached() throws Exception {
		Element a = add(100, 100);
		TextContainer tb = STWTSupport.getTextContainer(add(600, 400));
		TextContainer tc = STWTSupport.getTextContainer(a);
		onEdt(() -> { tb.setText("Verwaltung ab Montag"); return null; });
		double size = tc.getFontSize();
		onEdt(() -> { stwt.getInspector().autoSizeTextcb.doClick(); stwt.changeLayer(); return null; });
		try {
			assertTrue(Settings.autoSizeText);
			// Wrapped lines are joined back for comparison: "Ver-\nwaltung ab\nMontag" loses "-\n"
			// and turns its newline into a space, giving "Verwaltung ab Montag".
			assertEquals("Verwaltung ab Montag", stwt.getPl().maxString.get(tb).replace("-\n", "").replace("\n", " "));
			click(center(a), 1);
			settle();
			// The expected size is 20 pixels in document units, cut to an int: at zoom 4 it is 5.
			assertEquals((int) (20 / view.getZoom()), tc.getFontSize(), 0);
			assertTrue(tc.isFormatIndependent());
			Rectangle vr = visible();
			click(new Point(vr.x + 5, vr.y + vr.height - 5), 1);
			settle();
			assertEquals(size, tc.getFontSize(), 0);
		} finally {
			// The checkbox flips the shared static Settings.autoSizeText, so it is clicked again
			// even on failure to keep later tests off auto sizing.
			onEdt(() -> { stwt.getInspector().autoSizeTextcb.doClick(); return null; });
		}
		assertFalse(Settings.autoSizeText);
	}

	@Test
	public void zoomAreasClearToggleAndThresholdFromInspector() throws Exception {
		onEdt(() -> {
			// A valid threshold of 25 is applied, then "abc" is tried; the assert below shows the
			// bad input leaves 25 in place.
			stwt.getInspector().tfTresholdValue.setText("25");
			button("changeTreshold").doClick();
			stwt.getInspector().tfTresholdValue.setText("abc");
			button("changeTreshold").doClick();
			return null;
		});
		assertEquals(25, stwt.getManager().dragTreshold, 0);

		onEdt(() -> { stwt.getInspector().addRectangleBtn.doClick(); return null; });
		assertTrue(ctx.getController().getCurrentTracker() instanceof CreateRectangleTracker);
		// Drawn from the lower right to the upper left; the frame normalises to x 300 to 500 and y
		// 260 to 450 at zoom 1.
		drag(px(500, 450), px(300, 260), 1);
		Rectangle vr = visible();
		// 355 is halfway between 260 and 450.
		int x = 300 - vr.x, y = 355 - vr.y; // on the left side of the frame
		// The low byte is the blue channel: under 60 means a dark frame line is there, and over
		// 200 means the light background shows.
		assertTrue((shot().getRGB(x, y) & 0xff) < 60);
		onEdt(() -> { button("clearZoomAreas").doClick(); return null; });
		assertTrue((shot().getRGB(x, y) & 0xff) > 200);
		// A second click brings the cleared areas back, so the button toggles.
		onEdt(() -> { button("clearZoomAreas").doClick(); return null; });
		assertTrue((shot().getRGB(x, y) & 0xff) < 60);
	}

	@Test
	public void stoppingInPresentModeLeavesEditModeWithPanels() throws Exception {
		onEdt(() -> { stwt.changeLayer(); return null; });
		assertMode(false);
		onEdt(() -> { ctx.getPlugInManager().shutdownPlugIn("plugins.STWTSupport"); return null; });
		assertTrue(ctx.getSeeMeFrame().getMenu("menu.draw").isVisible());
		assertTrue(ctx.getInspectorPanel().isInspectorPanelVisible());
		assertFalse(stwt.getInspector().isShowing());
		onEdt(() -> {
			view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, 50, 50, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
			return null;
		});
		assertEquals(1, view.getZoom(), 0); // no layer of the plug-in zooms any more
		// Started again because the editor and plug-in are shared with the other tests of the
		// class.
		onEdt(() -> { ctx.getPlugInManager().startPlugIn("plugins.STWTSupport"); return null; });
	}
}
