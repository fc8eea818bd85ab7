/*
 * Turns a ModelBrainstormingData into java.util.Properties text kept in the model's extension
 * data, and parses it back. persist writes each array as a key family with a running index; load
 * reads each family from index 0 upward until the next id key is missing. persist writes to the
 * model given to the constructor, while load reads the model passed to it.
 */
package tordalor.brainstorming.persistence;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

import seeme.brainstorming.BrainstormingCard;
import seeme.brainstorming.BrainstormingPrompt;
import seeme.brainstorming.BrainstormingTopic;
import seeme.brainstorming.BrainstormingTopic.TopicState;
import seeme.gui.SeeMeModel;

import tordalor.brainstorming.ISeeMeBrainstormingStore;

/**
 * Keeps the brainstorming data in the model's plug-in data, so it is saved with the model file.
 * The data is a properties text: <code>topic.N.id/name/state</code>,
 * <code>prompt.N.id/text/topic</code>, <code>card.N.id/topic/text</code> and
 * <code>property.N.id/name/value</code>, N counting from 0.
 */
public class SeeMeModelExtensionBrainstormingStore implements ISeeMeBrainstormingStore {

	private static final Logger LOGGER = Logger.getLogger(SeeMeModelExtensionBrainstormingStore.class);

	/** The key of the data in the model: the extension name of the plug-in's classes. */
	public static final String EXTENSION_KEY = "seeme-plugin-Brainstorming-2.0-GUI";

	private final SeeMeModel model;

	public SeeMeModelExtensionBrainstormingStore(SeeMeModel model) {
		this.model = model;
	}

	/** Without topics the model keeps no brainstorming data. */
	public void persist(ModelBrainstormingData data) {
		Properties p = new Properties();
		// Two topics give the keys topic.0.* and topic.1.*; a later load stops when it finds no
		// topic.2.id.
		for (int i = 0; i < data.topics.length; i++) {
			BrainstormingTopic t = data.topics[i];
			// The state is stored by enum constant name, which load maps back with
			// TopicState.valueOf.
			put(p, "topic." + i, "id", t.getId(), "name", t.getName(), "state", t.getState().name());
		}
		for (int i = 0; i < data.prompts.length; i++) {
			BrainstormingPrompt pr = data.prompts[i];
			put(p, "prompt." + i, "id", pr.getId(), "text", pr.getText(), "topic", pr.getTopic());
		}
		for (int i = 0; i < data.cards.length; i++) {
			BrainstormingCard c = data.cards[i];
			put(p, "card." + i, "id", c.getId(), "topic", c.getTopic(), "text", c.getText());
		}
		for (int i = 0; i < data.properties.length; i++) {
			ObjectProperty op = data.properties[i];
			put(p, "property." + i, "id", op.id, "name", op.name, "value", op.value);
		}
		// With no topics the built properties are discarded and null is handed to the model as the
		// text.
		String text = null;
		if (data.topics.length > 0) {
			StringWriter out = new StringWriter();
			try {
				// Properties.store escapes line breaks and separators in values and writes a
				// timestamp comment line; the null comment adds no other line.
				p.store(out, null);
			} catch (IOException e) {
				// The checked exception is wrapped, so persist declares none.
				throw new IllegalStateException(e);
			}
			text = out.toString();
		}
		model.getModel().setExtensionData(EXTENSION_KEY, text);
	}

	/** Puts the non-null values under prefix.name. */
	private static void put(Properties p, String prefix, String... namesAndValues) {
		// Arguments alternate name and value; a null value is skipped because Properties rejects
		// null values.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] != null) {
				p.setProperty(prefix + "." + namesAndValues[i], namesAndValues[i + 1]);
			}
		}
	}

	/**
	 * get(p, "card", 3, "text") reads card.3.text; null when the key is absent.
	 */
	private static String get(Properties p, String kind, int i, String name) {
		return p.getProperty(kind + "." + i + "." + name);
	}

	public ModelBrainstormingData load(SeeMeModel model) {
		String text = model.getModel().getExtensionData(EXTENSION_KEY);
		// A model without data under the key gives null, not an empty data set.
		if (text == null) {
			return null;
		}
		Properties p = new Properties();
		try {
			// Properties.load undoes the escaping applied by store, so texts with line breaks come
			// back unchanged.
			p.load(new StringReader(text));
		} catch (IOException e) {
			LOGGER.warn("Cannot read the brainstorming data of " + model.getName(), e);
			return null;
		}
		ModelBrainstormingData data = new ModelBrainstormingData();
		List<BrainstormingTopic> topics = new ArrayList<BrainstormingTopic>();
		// The id key decides whether an entry exists: if topic.1.id is missing, topic.2 and later
		// are not read.
		for (int i = 0; p.containsKey("topic." + i + ".id"); i++) {
			BrainstormingTopic t = new BrainstormingTopic();
			t.setId(get(p, "topic", i, "id"));
			t.setName(get(p, "topic", i, "name"));
			// valueOf accepts only the exact name of a TopicState constant, as persist wrote it.
			t.setState(TopicState.valueOf(get(p, "topic", i, "state")));
			topics.add(t);
		}
		data.topics = topics.toArray(new BrainstormingTopic[topics.size()]);
		List<BrainstormingPrompt> prompts = new ArrayList<BrainstormingPrompt>();
		for (int i = 0; p.containsKey("prompt." + i + ".id"); i++) {
			BrainstormingPrompt pr = new BrainstormingPrompt();
			pr.setId(get(p, "prompt", i, "id"));
			pr.setText(get(p, "prompt", i, "text"));
			pr.setTopic(get(p, "prompt", i, "topic"));
			prompts.add(pr);
		}
		data.prompts = prompts.toArray(new BrainstormingPrompt[prompts.size()]);
		List<BrainstormingCard> cards = new ArrayList<BrainstormingCard>();
		for (int i = 0; p.containsKey("card." + i + ".id"); i++) {
			BrainstormingCard c = new BrainstormingCard();
			c.setId(get(p, "card", i, "id"));
			c.setTopic(get(p, "card", i, "topic"));
			c.setText(get(p, "card", i, "text"));
			cards.add(c);
		}
		data.cards = cards.toArray(new BrainstormingCard[cards.size()]);
		List<ObjectProperty> properties = new ArrayList<ObjectProperty>();
		// Values that put skipped for being null come back here as null.
		for (int i = 0; p.containsKey("property." + i + ".id"); i++) {
			properties.add(new ObjectProperty(get(p, "property", i, "id"), get(p, "property", i, "name"),
					get(p, "property", i, "value")));
		}
		data.properties = properties.toArray(new ObjectProperty[properties.size()]);
		return data;
	}
}
