/*
 * Swing inspector with a URL field, an upload button and a read-only answer area. Pressing the
 * button stores the URL in the settings node "PublishToWeb" and serialises the current model
 * through a temporary file. It then posts the bytes asynchronously with a 30-second timeout and
 * writes the reply or the failure back into the answer area on the event thread.
 */
package tordalor.publishtoweb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.Duration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import plugins.PublishToWeb;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.SeeMeModel;
import seeme.gui.inspector.AbstractInspector;
import seeme.model.util.ModelIO;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import seeme.system.settings.SettingsStore;

/**
 * Uploads the current model, as the editor saves it, by HTTP POST to the web editor server whose
 * URL is set here, and shows the server's answer or the error.
 */
public class Inspector extends AbstractInspector {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(Inspector.class);

    private JTextField urlField;
    private JTextArea answerArea;

    @Override
    public void initInspector() {
        title = SeeMeResourceGrabber.getText(PublishToWeb.class, "inspector.title");
        inspectorBody.setLayout(new MigLayout("fillx"));
        inspectorBody.add(new JLabel(SeeMeResourceGrabber.getText(PublishToWeb.class, "label.url")), "wrap");
        // Preloaded from the key "url", or empty when nothing is stored yet.
        urlField = new JTextField(getPrefs().get("url", ""), 20);
        inspectorBody.add(urlField, "growx, wrap");
        JButton uploadButton = new JButton(SeeMeResourceGrabber.getText(PublishToWeb.class, "button.upload"));
        uploadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                upload();
            }
        });
        inspectorBody.add(uploadButton, "wrap");
        answerArea = new JTextArea(4, 20);
        answerArea.setEditable(false);
        answerArea.setLineWrap(true);
        inspectorBody.add(new JScrollPane(answerArea), "growx");
    }

    private static SettingsStore getPrefs() {
        return SeeMeContextFactory.getContext().getSeeMeSettings().getBasePrefs().node("PublishToWeb");
    }

    /**
     * Stores the URL, writes the current model into a byte array (here, on the event thread) and
     * sends it; the answer is shown when it arrives.
     */
    private void upload() {
        String url = urlField.getText().trim();
        // The URL is stored before anything is sent, so it is kept even when the upload fails.
        getPrefs().put("url", url);
        // This placeholder stays until the asynchronous callback or the catch below replaces it.
        answerArea.setText(SeeMeResourceGrabber.getText(PublishToWeb.class, "text.uploading"));
        try {
            byte[] model = writeCurrentModel();
            // URI.create and newBuilder throw IllegalArgumentException for a malformed URL or a
            // scheme other than http or https, and the catch below shows it.
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/octet-stream")
                    .POST(HttpRequest.BodyPublishers.ofByteArray(model)).build();
            // sendAsync returns at once, and whenComplete runs on a client thread, so the Swing
            // update is handed to the event thread with invokeLater.
            HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString())
                    .whenComplete((response, error) -> SwingUtilities.invokeLater(() -> {
                        if (error != null) {
                            // Unwraps one level of cause when there is one, so the underlying
                            // failure is shown instead of its wrapper.
                            showError(error.getCause() != null ? error.getCause() : error);
                        } else {
                            // Any status is shown as a reply, for example "HTTP 500" and the body;
                            // only a transport failure reaches the error branch.
                            answerArea.setText("HTTP " + response.statusCode() + "\n" + response.body());
                        }
                    }));
        } catch (IOException | RuntimeException e) {
            // Catches IOException from writing the model and runtime errors from building the
            // request.
            showError(e);
        }
    }

    private static byte[] writeCurrentModel() throws IOException {
        // A null suffix makes the temporary file end in ".tmp".
        File file = File.createTempFile("publish", null);
        try {
            SeeMeContext ctx = SeeMeContextFactory.getContext();
            // With no current model, current.getModel() throws a NullPointerException at the
            // latest, which upload catches and shows.
            SeeMeModel current = ctx.getSeeMeProjectManager().getCurrentModel();
            // The prepare-save event is fired before the write, so its listeners run before the
            // model is serialised.
            ctx.getEventCenter().firePrepareModelSave(current);
            ModelIO.write(current.getModel(), file);
            return Files.readAllBytes(file.toPath());
        } finally {
            // Deletes the temporary file on success and on failure; the bytes are already in
            // memory.
            file.delete();
        }
    }

    /**
     * Logs the stack trace and shows the localised prefix followed by the throwable's toString.
     */
    private void showError(Throwable error) {
        LOGGER.warn("Upload failed", error);
        answerArea.setText(SeeMeResourceGrabber.getText(PublishToWeb.class, "text.error") + ": " + error);
    }
}
