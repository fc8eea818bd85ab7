/*
 * Tests the PublishToWeb upload end to end. It starts the plug-in with the brainstorming GUI via
 * `Driver` and runs a `WebEditorServer` on a free port that stores uploads in a temporary
 * directory. It creates and selects a role and adds a brainstorming topic. It then enters the
 * server URL in the inspector and clicks its button. The stored upload is compared with a Save As
 * of the same model, ignoring date comments. The server is stopped before a second click, which
 * must report a failure.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import seeme.TestEditor;
import seeme.gui.SeeMeActions;
import seeme.model.structure.Element;
import seeme.system.SeeMeContext;
import stubs.webeditor.WebEditorServer;
import tordalor.brainstorming.Driver;
import tordalor.publishtoweb.gui.Inspector;

public class PublishToWebTest {

	/**
	 * Uploads the current model to the web editor stand-in; it then holds what Save writes, with the
	 * brainstorming topic not saved yet. A dead server gives the error.
	 */
	@Test
	public void uploadsTheCurrentModel() throws Exception {
		Driver.start("plugins.PublishToWeb", "plugins.Brainstorming2GUI");
		SeeMeContext ctx = Driver.ctx;
		Path uploads = Files.createTempDirectory(TestEditor.home.toPath(), "uploads");
		// Port 0 lets the system choose a free port; the real one is read back for the URL.
		HttpServer server = WebEditorServer.start(0, uploads);
		String url = "http://localhost:" + server.getAddress().getPort() + "/";
		Element role = Driver.create("ROLE", 50, 50);
		TestEditor.onEdt(() -> {
			ctx.getController().getModel().setSelectedElement(role);
			return null;
		});
		// `createTopic` runs through `Driver.later` and `Driver.answer` then supplies "Thema"; a
		// checked exception is wrapped because the lambda cannot throw it.
		Driver.later(() -> {
			try {
				Driver.service.createTopic();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Driver.answer("Thema");
		Inspector insp = ctx.getPlugInManager().getPlugIn(PublishToWeb.class).insp;
		// The inspector's first text area is where the result of an upload is shown.
		JTextArea answer = TestEditor.find(insp, JTextArea.class, x -> true);
		TestEditor.onEdt(() -> {
			// The URL goes into the inspector's first text field and its first button starts the
			// upload.
			TestEditor.find(insp, JTextField.class, x -> true).setText(url);
			TestEditor.find(insp, JButton.class, x -> true).doClick();
			return null;
		});
		// Polls on the Swing thread every 50 ms, at most 200 times, until the result text begins
		// with "HTTP", and returns that text.
		String text = UiProbe.await(() -> answer.getText().startsWith("HTTP") ? answer.getText() : null);
		// Stopped only after the first upload has answered, so the second click below meets no
		// server.
		server.stop(0);
		File saved = new File(TestEditor.home, "saved.seeme");
		// Saves the same model through the file chooser; `choose` returns only after the save
		// action has been handled.
		UiProbe.choose(() -> SeeMeActions.getSeeMeAction("action.SaveAs").actionPerformed(null), saved);
		File[] stored = uploads.toFile().listFiles();
		assertEquals(1, stored.length);
		// The server's answer must be status 200 and name the file it stored.
		assertTrue(text, text.startsWith("HTTP 200") && text.contains(stored[0].getName()));
		// ISO-8859-1 maps each byte to one char, so after the dates are removed the files are
		// compared byte for byte.
		assertEquals(withoutDate(saved), withoutDate(stored[0]));
		// A successful upload stores the URL in the "PublishToWeb" preferences node under "url".
		assertEquals(url, ctx.getSeeMeSettings().getBasePrefs().node("PublishToWeb").get("url", null));

		TestEditor.onEdt(() -> {
			TestEditor.find(insp, JButton.class, x -> true).doClick();
			return null;
		});
		// `await` treats `Boolean.FALSE` as not yet met, so a boolean condition works directly.
		assertTrue(UiProbe.await(() -> answer.getText().startsWith("Upload failed")));
	}

	/** The file's bytes less the time the brainstorming data was written (its date comment). */
	private static String withoutDate(File file) throws IOException {
		// Removes each "#" followed by two three-letter words, two digits, eight digits or colons,
		// a word and four digits.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1)
				.replaceAll("#\\w{3} \\w{3} \\d\\d [\\d:]{8} \\w+ \\d{4}", "");
	}
}
