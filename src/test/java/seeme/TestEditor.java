package seeme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Starts the editor once per test JVM (each test class runs in its own JVM) the way a user does:
 * the plug-ins listed in the settings file of a fresh write directory, then {@link Starter#main}.
 */
public final class TestEditor {

	/** The write directory of this JVM's editor. */
	public static File home;

	private TestEditor() {
	}

	public static synchronized SeeMeContext start(String... plugIns) throws Exception {
		if (SeeMeContextFactory.getContext() == null) {
			home = Files.createTempDirectory("seeme-test").toFile();
			System.setProperty("seeme.home", home.getPath());
			try (Writer w = new FileWriter(new File(home, "seeme.properties"))) {
				w.write("activatedPlugIns=" + String.join(",", plugIns) + "\nJetty.port=0\n");
			}
			Starter.main(new String[0]);
		}
		return SeeMeContextFactory.getContext();
	}

	/** Runs the call on the Swing thread and waits for its result. */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	/** Waits until the Swing thread has handled what is queued. */
	public static void flush() throws Exception {
		onEdt(() -> null);
	}

	/** A mouse event on the main view, button 1 or 3 (held on press and drag); call it on the Swing thread. */
	public static void mouse(int id, int x, int y, int button, int clicks) {
		Component v = SeeMeContextFactory.getContext().getMainView();
		Point s = v.getLocationOnScreen();
		int down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED
				? (button == 3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK) : 0;
		v.dispatchEvent(new MouseEvent(v, id, System.currentTimeMillis(), down, x, y, s.x + x, s.y + y, clicks, false,
				button == 3 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
	}

	/** The colour the main view shows at a view pixel. */
	public static Color pixel(int x, int y) throws Exception {
		return onEdt(() -> {
			Component v = SeeMeContextFactory.getContext().getMainView();
			BufferedImage img = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			v.paint(g);
			g.dispose();
			return new Color(img.getRGB(x, y));
		});
	}

	/** The first component below the root (submenus included) of that type that passes the test; null if none. */
	public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			T t = c instanceof Container ? find((Container) c, type, test) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
