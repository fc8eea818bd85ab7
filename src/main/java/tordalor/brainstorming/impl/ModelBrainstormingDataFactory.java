/*
 * Gathers, for one model, the data objects behind the session's topics, prompts and cards into the
 * flat arrays of a ModelBrainstormingData. Topics of other models in the same session are skipped,
 * and prompts and cards are reached only through their topic, so they follow the same filter. Each
 * object's property map is flattened into ObjectProperty rows keyed by the object's id; a topic
 * with two properties and a card with one give three rows.
 */
package tordalor.brainstorming.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import seeme.brainstorming.BrainstormingCard;
import seeme.brainstorming.BrainstormingPrompt;
import seeme.brainstorming.BrainstormingTopic;
import seeme.gui.SeeMeModel;

import tordalor.brainstorming.ISeeMeBrainstormingStore.ModelBrainstormingData;
import tordalor.brainstorming.ISeeMeBrainstormingStore.ObjectProperty;
import tordalor.brainstorming.SeeMeBrainstormingGUICard;
import tordalor.brainstorming.SeeMeBrainstormingGUIPrompt;
import tordalor.brainstorming.SeeMeBrainstormingGUISession;
import tordalor.brainstorming.SeeMeBrainstormingGUITopic;
import tordalor.brainstorming.SeeMeBrainstormingObject;

/**
 * Collects the topics of one model, their prompts and cards, and the properties of all of them.
 */
public class ModelBrainstormingDataFactory {

	public ModelBrainstormingData create(SeeMeBrainstormingGUISession session, SeeMeModel model) {
		List<BrainstormingTopic> topics = new ArrayList<BrainstormingTopic>();
		List<BrainstormingPrompt> prompts = new ArrayList<BrainstormingPrompt>();
		List<BrainstormingCard> cards = new ArrayList<BrainstormingCard>();
		List<ObjectProperty> properties = new ArrayList<ObjectProperty>();
		for (SeeMeBrainstormingGUITopic topic : session.getTopics()) {
			// Reference comparison: only topics of this very model instance are collected.
			if (topic.getModel() != model) {
				continue;
			}
			topics.add(topic.getData());
			// A topic's properties come before those of its prompts and cards, so the rows follow
			// the session's topic order.
			addProperties(topic, properties);
			for (SeeMeBrainstormingGUIPrompt prompt : topic.getPrompts()) {
				prompts.add(prompt.getData());
				addProperties(prompt, properties);
			}
			for (SeeMeBrainstormingGUICard card : topic.getCards()) {
				cards.add(card.getData());
				addProperties(card, properties);
			}
		}
		// Empty lists yield zero-length arrays, never null, which the store's persist depends on
		// when it reads topics.length.
		ModelBrainstormingData data = new ModelBrainstormingData();
		data.topics = topics.toArray(new BrainstormingTopic[topics.size()]);
		data.prompts = prompts.toArray(new BrainstormingPrompt[prompts.size()]);
		data.cards = cards.toArray(new BrainstormingCard[cards.size()]);
		data.properties = properties.toArray(new ObjectProperty[properties.size()]);
		return data;
	}

	private void addProperties(SeeMeBrainstormingObject object, List<ObjectProperty> properties) {
		// One row per map entry; an object without properties adds no row.
		for (Map.Entry<String, String> p : object.getProperties().entrySet()) {
			properties.add(new ObjectProperty(object.getObjectId(), p.getKey(), p.getValue()));
		}
	}
}
