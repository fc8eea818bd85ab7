/*
 * Stand-in for the external brainstorming server that the participants reach from their browsers
 * (that server cannot be had here). It is the sync service the publish bar lists: each start hands
 * out a fresh key, each session update the editor sends is recorded, and a participant's card or
 * prompt for a topic comes in over HTTP on the loopback interface, at the port of the browser
 * address setting (SeeMeSettings.getBrainstormingUrlForBrowser()):
 *   GET  <any path>                                 the key, the recorded updates and the topics
 *   POST .../card?key=K&topic=T    (text as body)   a card (answers its id)
 *   POST .../prompt?key=K&topic=T  (text as body)   a prompt
 * (with a "text" parameter GET works for card and prompt too, so a browser address does.)
 * Cards and prompts are taken only while the session is ACTIVE and the topic OPEN.
 */
package stubs.brainstorming;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import seeme.brainstorming.BrainstormingCard;
import seeme.brainstorming.BrainstormingSession;
import seeme.brainstorming.BrainstormingSession.SessionState;
import seeme.brainstorming.BrainstormingTopic.TopicState;
import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.SeeMeBrainstormingSession.SessionObserver;
import tordalor.brainstorming.SeeMeBrainstormingTopic;
import tordalor.brainstorming.sync.SeeMeBrainstormingSyncService;
import tordalor.brainstorming.sync.SeeMeBrainstormingSyncServiceDescriptor;

public class StandInSyncService implements SeeMeBrainstormingSyncServiceDescriptor, SeeMeBrainstormingSyncService,
		SessionObserver, HttpHandler {

	private static final Logger LOGGER = Logger.getLogger(StandInSyncService.class);

	private HttpServer server;
	private SeeMeBrainstormingService service;
	private volatile String key;
	private volatile SessionState state;
	private final List<String> updates = new ArrayList<String>();
	private final Map<String, SeeMeBrainstormingTopic> topics = new ConcurrentHashMap<String, SeeMeBrainstormingTopic>();

	public String getName() {
		return "Brainstorming-Server (Stand-in)";
	}

	public SeeMeBrainstormingSyncService getSyncService() {
		return this;
	}

	/**
	 * Listens at the port of the browser address setting (anew when the setting changed) and follows
	 * the service's session; a fresh key each time.
	 */
	public synchronized void start(SeeMeBrainstormingService service) {
		key = null;
		String browserUrl = SeeMeContextFactory.getContext().getSeeMeSettings().getBrainstormingUrlForBrowser();
		try {
			URI uri = URI.create(browserUrl);
			int port = uri.getPort() < 0 ? 80 : uri.getPort();
			if (server != null && server.getAddress().getPort() != port) {
				stop();
			}
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				server.createContext("/", this);
				server.start();
				LOGGER.info("Brainstorming server stand-in listens on " + server.getAddress());
			}
		} catch (IOException | IllegalArgumentException e) {
			LOGGER.error("Brainstorming server stand-in cannot listen for " + browserUrl, e);
			return;
		}
		if (this.service != null) {
			this.service.getEditorBrainstormingSession().unregisterSessionObserver(this);
		}
		topics.clear();
		this.service = service;
		service.getEditorBrainstormingSession().registerSessionObserver(this);
		key = UUID.randomUUID().toString().substring(0, 8);
	}

	public String getKey() {
		return key;
	}

	public synchronized void stop() {
		if (service != null) {
			service.getEditorBrainstormingSession().unregisterSessionObserver(this);
		}
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public void onTopicAdded(SeeMeBrainstormingTopic topic) {
		topics.put(topic.getObjectId(), topic);
	}

	public void onTopicRemoved(SeeMeBrainstormingTopic topic) {
		topics.remove(topic.getObjectId());
	}

	public void onSessionUpdated(BrainstormingSession data) {
		state = data.getState();
		synchronized (updates) {
			updates.add(data.getName() + " | " + data.getState() + " | reviewed card: " + data.getReviewedCardId());
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String path = exchange.getRequestURI().getPath();
			boolean card = path.endsWith("/card");
			if (!card && !path.endsWith("/prompt")) {
				answer(exchange, 200, listing());
				return;
			}
			String text = query.containsKey("text") ? query.get("text")
					: new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			SeeMeBrainstormingTopic topic = query.get("topic") == null ? null : topics.get(query.get("topic"));
			if (key == null || !key.equals(query.get("key"))) {
				answer(exchange, 403, "wrong key");
			} else if (topic == null) {
				answer(exchange, 404, "unknown topic");
			} else if (state != SessionState.ACTIVE || topic.getData().getState() != TopicState.OPEN) {
				answer(exchange, 409, "the session is not active or the topic is closed");
			} else if (card) {
				BrainstormingCard c = new BrainstormingCard();
				c.setTopic(topic.getObjectId());
				c.setText(text.trim());
				service.getExternalMessageHandler().cardReceived(c);
				answer(exchange, 200, c.getId());
			} else {
				service.getExternalMessageHandler().promptReceived(topic.getObjectId(), text.trim());
				answer(exchange, 200, "ok");
			}
		} finally {
			exchange.close();
		}
	}

	private String listing() {
		StringBuilder s = new StringBuilder("key: " + key + "\nupdates:\n");
		synchronized (updates) {
			for (String update : updates) {
				s.append("  ").append(update).append('\n');
			}
		}
		s.append("topics:\n");
		for (SeeMeBrainstormingTopic topic : topics.values()) {
			s.append("  ").append(topic.getObjectId()).append(" | ").append(topic.getData().getName()).append(" | ")
					.append(topic.getData().getState()).append('\n');
		}
		return s.toString();
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> result = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					result.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}
}
