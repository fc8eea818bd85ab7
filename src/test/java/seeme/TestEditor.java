package seeme;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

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
}
