package plugins;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import seeme.TestEditor;

/** Finds components and drives the modal dialogs a click opens (support for the plug-in tests). */
public final class UiProbe {

	private UiProbe() {
	}

	/** Waits (at most 10 s) until the condition, checked on the Swing thread, holds. */
	public static <T> T await(Callable<T> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			T t = TestEditor.onEdt(condition);
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met");
	}

	/** Runs the click later on the Swing thread and returns the dialog it shows that passes the test. */
	public static Window open(Runnable click, Predicate<Window> which) throws Exception {
		SwingUtilities.invokeLater(click);
		return await(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && which.test(w)) {
					return w;
				}
			}
			return null;
		});
	}

	/** Picks the file in the file chooser the click opens and waits until the click is handled. */
	public static void choose(Runnable click, File file) throws Exception {
		JFileChooser chooser = TestEditor.find(open(click, w -> TestEditor.find(w, JFileChooser.class, x -> true) != null), JFileChooser.class, x -> true);
		TestEditor.onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		TestEditor.flush();
	}
}
