package plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import seeme.TestEditor;
import seeme.canvas.event.Controller;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.gui.SeeMeActions;
import seeme.system.SeeMeContext;
import stubs.webeditor.WebEditorServer;
import tordalor.publishtoweb.gui.Inspector;

public class PublishToWebTest {

	/** Uploads the current model to the web editor stand-in; it then holds what Save writes. A dead server gives the error. */
	@Test
	public void uploadsTheCurrentModel() throws Exception {
		SeeMeContext ctx = TestEditor.start("plugins.PublishToWeb");
		Path uploads = Files.createTempDirectory(TestEditor.home.toPath(), "uploads");
		HttpServer server = WebEditorServer.start(0, uploads);
		String url = "http://localhost:" + server.getAddress().getPort() + "/";
		TestEditor.onEdt(() -> {
			Controller.process(ctx.getController().getModel(), new CreateBasicElementMessage("ROLE", 50, 50));
			return null;
		});
		Inspector insp = ctx.getPlugInManager().getPlugIn(PublishToWeb.class).insp;
		JTextArea answer = TestEditor.find(insp, JTextArea.class, x -> true);
		TestEditor.onEdt(() -> {
			TestEditor.find(insp, JTextField.class, x -> true).setText(url);
			TestEditor.find(insp, JButton.class, x -> true).doClick();
			return null;
		});
		String text = UiProbe.await(() -> answer.getText().startsWith("HTTP") ? answer.getText() : null);
		server.stop(0);
		File saved = new File(TestEditor.home, "saved.seeme");
		UiProbe.choose(() -> SeeMeActions.getSeeMeAction("action.SaveAs").actionPerformed(null), saved);
		File[] stored = uploads.toFile().listFiles();
		assertEquals(1, stored.length);
		assertTrue(text, text.startsWith("HTTP 200") && text.contains(stored[0].getName()));
		assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(stored[0].toPath()));
		assertEquals(url, ctx.getSeeMeSettings().getBasePrefs().node("PublishToWeb").get("url", null));

		TestEditor.onEdt(() -> {
			TestEditor.find(insp, JButton.class, x -> true).doClick();
			return null;
		});
		assertTrue(UiProbe.await(() -> answer.getText().startsWith("Upload failed")));
	}
}
