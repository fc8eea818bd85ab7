/*
 * Drives the editor's Publish button against a local HTTP server plug-in started beside the
 * brainstorming GUI, then checks what participants see and what they can send. The class-wide
 * setup reserves a free loopback port and stores the resulting address in the editor preferences.
 * Each test then presses Publish itself and reads the fresh key from the key label. Participant
 * traffic goes through http(), which sends a GET or POST to that address and flushes the editor's
 * pending work before any assertion reads its state. The tests share the editor, the published
 * address and the Driver's service and ctx, and the one test that points the address elsewhere
 * restores it in a finally block.
 */
package tordalor.brainstorming.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tordalor.brainstorming.Driver.*;

import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import seeme.TestEditor;
import seeme.brainstorming.BrainstormingSession.SessionState;
import seeme.brainstorming.BrainstormingTopic.TopicState;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import tordalor.brainstorming.SeeMeBrainstormingGUICard;
import tordalor.brainstorming.SeeMeBrainstormingGUIPrompt;
import tordalor.brainstorming.SeeMeBrainstormingGUITopic;
import tordalor.brainstorming.SeeMeBrainstormingObject;
import tordalor.brainstorming.gui.inspector.BrainstormingInspectorBody;
import tordalor.brainstorming.gui.inspector.PublishComponent;
import tordalor.brainstorming.impl.BrainTableController;
import tordalor.brainstorming.util.ResourceHelper;

/** Publishing through the brainstorming server stand-in (listed beside Brainstorming2GUI). */
public class PublishActionTest {

	/**
	 * Base address that participants reach; it is kept so a test that points the preference
	 * elsewhere can restore it.
	 */
	private static String url;

	@BeforeClass
	public static void startEditor() throws Exception {
		// Both plug-ins are listed so that publishing has a server to start and the HTTP calls
		// below get answers.
		start("plugins.Brainstorming2GUI", "plugins.BrainstormingServerStandIn");
		int port;
		// Binding port 0 lets the operating system pick a free loopback port; the socket closes at
		// once, so the port is free again when publishing starts its server.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		url = "http://localhost:" + port + "/brainstorming";
		setUrl(url);
	}

	/**
	 * Writes the browser address into the editor's base preferences; the first test shows that
	 * publishing uses it, because a busy port there makes publishing fail.
	 */
	private static void setUrl(String address) {
		ctx.getSeeMeSettings().getBasePrefs().put("brainstormingUrlForBrowser", address);
	}

	/** Presses Publish; the dialog (or message) that follows. */
	private static JOptionPane publish() throws Exception {
		// The click is handed to later() so that message() can pick up the dialog or message the
		// click opens.
		later(PublishComponent.getInstance().publishButton::doClick);
		return message();
	}

	/** A participant's request to the stand-in (POST when a body is given). */
	private static HttpResponse<String> http(String path, String body) throws Exception {
		HttpRequest.Builder r = HttpRequest.newBuilder(URI.create(url + path));
		// A null body means GET; any other body, even an empty string, is sent as a POST.
		r = body == null ? r.GET() : r.POST(HttpRequest.BodyPublishers.ofString(body));
		HttpResponse<String> answer = HttpClient.newHttpClient().send(r.build(), HttpResponse.BodyHandlers.ofString());
		// Flushing lets the editor finish whatever the request triggered before callers assert on
		// topics, cards or labels.
		TestEditor.flush();
		return answer;
	}

	private static String key() {
		// The key currently published, as shown in the inspector's key label.
		return PublishComponent.getInstance().getKeyLabel().getText();
	}

	/**
	 * Checks the publish dialog's key, address and QR code, that publishing again changes the key,
	 * and the two failure messages for no selected target and a busy port.
	 */
	@Test
	public void publishShowsKeyQrCodeAndAddress() throws Exception {
		JComboBox<?> services = find(PublishComponent.getInstance(), JComboBox.class, null);
		// Exactly one publish target is offered, and the later null selection is made in this same
		// combo box.
		assertEquals(1, services.getItemCount());
		JPanel shown = (JPanel) publish().getMessage();
		String key = key();
		assertEquals(key, find(shown, JTextField.class, null).getText());
		// Component 6 of the dialog panel is the address field and component 3 the QR label; these
		// indices follow the panel's layout.
		assertEquals(url, ((JTextField) shown.getComponent(6)).getText());
		ImageIcon qr = (ImageIcon) ((JLabel) shown.getComponent(3)).getIcon();
		// The icon is painted onto a 400 by 400 RGB image so ZXing can read it, and PURE_BARCODE
		// tells the reader that the image holds only the code.
		BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().drawImage(qr.getImage(), 0, 0, null);
		// The QR code must carry the address with the key as its query, for example url?key=ABC.
		assertEquals(url + "?key=" + key, new QRCodeReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(img))),
						Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
		// After a publish the button shows its second label.
		assertEquals(ResourceHelper.getMessage("publish.action.label2"), PublishComponent.getInstance().publishButton.getText());
		// A GET on the base address answers with a status text whose first line starts with the
		// current key.
		assertTrue(http("", null).body().startsWith("key: " + key));
		publish();
		// Pressing the button again yields a different key.
		assertTrue(!key.equals(key()));

		// The selection is cleared on the event thread and restored afterwards, so the busy-port
		// step below still has a target.
		Object chosen = services.getSelectedItem();
		TestEditor.onEdt(() -> {
			services.setSelectedItem(null);
			return null;
		});
		assertEquals(ResourceHelper.getMessage("no.publish.target.selected"), publish().getMessage());
		TestEditor.onEdt(() -> {
			services.setSelectedItem(chosen);
			return null;
		});
		// Holding a socket on another free port keeps that port busy, so publishing there must
		// fail; the finally block restores the working address for the other tests.
		try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			setUrl("http://localhost:" + busy.getLocalPort() + "/brainstorming");
			assertEquals(ResourceHelper.getMessage("message.starting.failed"), publish().getMessage());
		} finally {
			setUrl(url);
		}
	}

	/**
	 * Publishes a fresh table's topic and posts a card and a prompt as a participant, then checks
	 * that a wrong key is refused and that a closed topic or a finished session rejects new posts.
	 */
	@Test
	public void participantsSendCardsAndPromptsWhileTopicAndSessionAreOpen() throws Exception {
		Model m = newModel();
		BrainTableController table = freeTable("Karten", 100, 100, 200, 150);
		SeeMeBrainstormingGUITopic topic = (SeeMeBrainstormingGUITopic) table.getTopic();
		TestEditor.onEdt(() -> {
			// The session is set active first; the final 409 shows that posts are refused once it
			// is finished.
			service.setSessionState(SessionState.ACTIVE);
			return null;
		});
		publish();
		// Query shared by the card and prompt requests: the published key plus the topic's object
		// id.
		String at = "?key=" + key() + "&topic=" + topic.getObjectId();
		assertEquals(200, http("/card" + at, "Mehr Zeit").statusCode());
		SeeMeBrainstormingGUICard card = topic.getCards().get(0);
		assertEquals("[Mehr Zeit]", table.getCardTexts().toString());
		Element element = (Element) m.getIdentifiable(card.getProperty(SeeMeBrainstormingObject.ELEMENT_UUID));
		assertEquals("Mehr Zeit", element.getName().getText());
		// The card's element is placed 10 below the table's bottom edge; with the table at y 100
		// and height 150, that is y 260.
		assertEquals(table.getBounds().getMaxY() + 10, element.getY(), 0.01);

		assertEquals(200, http("/prompt" + at, "Was fehlt?").statusCode());
		// Selecting the topic fills the inspector's prompts table, where the posted prompt is the
		// first row.
		TestEditor.onEdt(() -> {
			topic.setSelected(true);
			return null;
		});
		BrainstormingInspectorBody body = (BrainstormingInspectorBody) PublishComponent.getInstance().getParent();
		assertEquals("Was fehlt?", ((SeeMeBrainstormingGUIPrompt) body.getPromptsTable().getValueAt(0, 0)).getData().getText());

		// An unknown key is refused with 403, even for an existing topic.
		assertEquals(403, http("/card?key=x&topic=" + topic.getObjectId(), "x").statusCode());
		TestEditor.onEdt(() -> {
			topic.setState(TopicState.CLOSED);
			return null;
		});
		// A closed topic answers 409.
		assertEquals(409, http("/card" + at, "zu").statusCode());
		// The topic is reopened while the session is finished, which shows that the session state
		// alone also yields 409.
		TestEditor.onEdt(() -> {
			topic.setState(TopicState.OPEN);
			service.setSessionState(SessionState.FINISHED);
			return null;
		});
		assertEquals(409, http("/prompt" + at, "zu").statusCode());
		// None of the refused requests added anything, so there is still one card and one prompt.
		assertEquals(1, topic.getCards().size());
		assertEquals(1, topic.getPrompts().size());
	}

	/**
	 * Checks that a session state changed in the inspector and a card chosen for comment both
	 * appear in the server's status text.
	 */
	@Test
	public void stateAndReviewedCardGoOutAsUpdates() throws Exception {
		newModel();
		BrainTableController table = freeTable("Kommentar", 100, 100, 200, 150);
		TestEditor.onEdt(() -> {
			service.setSessionState(SessionState.ACTIVE);
			return null;
		});
		publish();
		// The posted card gives the comment-request step an element to click.
		http("/card?key=" + key() + "&topic=" + table.getTopic().getObjectId(), "Bitte kommentieren");
		BrainstormingInspectorBody body = (BrainstormingInspectorBody) PublishComponent.getInstance().getParent();
		TestEditor.onEdt(() -> {
			// The state is changed through the inspector combo box rather than the service, and
			// the status line must reflect it.
			body.getStateComboBox().setSelectedItem(SessionState.FINISHED);
			return null;
		});
		// Until a card is chosen, the status reports FINISHED and a null reviewed card.
		assertTrue(http("", null).body().contains("| FINISHED | reviewed card: null"));

		SeeMeBrainstormingGUICard card = ((SeeMeBrainstormingGUITopic) table.getTopic()).getCards().get(0);
		Element element = (Element) ctx.getController().getModel().getIdentifiable(card.getProperty(SeeMeBrainstormingObject.ELEMENT_UUID));
		TestEditor.onEdt(() -> {
			// The click lands 5 inside the lower-left corner of the card's element; the
			// comment-request button is then pressed in the inspector.
			click((int) element.getX() + 5, (int) element.getBounds().getMaxY() - 5, 1, 1);
			find(body, JButton.class, ResourceHelper.getMessage("card.comment.request.action.label")).doClick();
			return null;
		});
		// The status then names the card's object id as the reviewed card.
		assertTrue(http("", null).body().contains("| FINISHED | reviewed card: " + card.getObjectId()));
	}
}
