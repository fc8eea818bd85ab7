package tordalor.brainstorming;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seeme.brainstorming.BrainstormingSession;
import seeme.brainstorming.BrainstormingTopic;
import seeme.gui.SeeMeModel;

/**
 * The editor's session: its data and its topics of all open models.
 */
public class SeeMeBrainstormingGUISession implements SeeMeBrainstormingSession {

	private BrainstormingSession data;
	private final Map<String, SeeMeBrainstormingGUITopic> topics = new LinkedHashMap<String, SeeMeBrainstormingGUITopic>();
	private final Set<SessionObserver> observers = new LinkedHashSet<SessionObserver>();

	public SeeMeBrainstormingGUISession(BrainstormingSession data) {
		this.data = data;
	}

	/**
	 * Adds a new topic of that name; the user has not named it yet.
	 * 
	 * @param properties may be null
	 */
	public SeeMeBrainstormingGUITopic createTopic(SeeMeModel model, String name, Map<String, String> properties) {
		BrainstormingTopic topic = new BrainstormingTopic();
		topic.setName(name);
		return addTopic(new SeeMeBrainstormingGUITopic(model, topic, properties, false));
	}

	/**
	 * Adds a topic loaded with the model.
	 * 
	 * @param properties may be null
	 */
	public SeeMeBrainstormingGUITopic createTopic(SeeMeModel model, BrainstormingTopic topic, Map<String, String> properties) {
		return addTopic(new SeeMeBrainstormingGUITopic(model, topic, properties, true));
	}

	private SeeMeBrainstormingGUITopic addTopic(SeeMeBrainstormingGUITopic topic) {
		topics.put(topic.getObjectId(), topic);
		for (SessionObserver observer : observers()) {
			observer.onTopicAdded(topic);
		}
		return topic;
	}

	public Collection<SeeMeBrainstormingGUITopic> getTopics() {
		return new ArrayList<SeeMeBrainstormingGUITopic>(topics.values());
	}

	/** Null when the session has no topic of that id. */
	public SeeMeBrainstormingGUITopic getTopic(String id) {
		return topics.get(id);
	}

	public void removeTopic(SeeMeBrainstormingGUITopic topic) {
		if (topics.remove(topic.getObjectId()) != null) {
			for (SessionObserver observer : observers()) {
				observer.onTopicRemoved(topic);
			}
		}
	}

	/** The cards of all topics. */
	public List<SeeMeBrainstormingGUICard> getCards() {
		List<SeeMeBrainstormingGUICard> cards = new ArrayList<SeeMeBrainstormingGUICard>();
		for (SeeMeBrainstormingGUITopic topic : topics.values()) {
			cards.addAll(topic.getCards());
		}
		return cards;
	}

	public BrainstormingSession getData() {
		return data;
	}

	/** Takes the data and tells the observers (a sync service sends it on). */
	public void update(BrainstormingSession data) {
		this.data = data;
		for (SessionObserver observer : observers()) {
			observer.onSessionUpdated(data);
		}
	}

	public void registerSessionObserver(SessionObserver observer) {
		if (observers.add(observer)) {
			for (SeeMeBrainstormingGUITopic topic : getTopics()) {
				observer.onTopicAdded(topic);
			}
		}
	}

	public void unregisterSessionObserver(SessionObserver observer) {
		observers.remove(observer);
	}

	/** A copy: observers may register others while they are told. */
	private List<SessionObserver> observers() {
		return new ArrayList<SessionObserver>(observers);
	}
}
