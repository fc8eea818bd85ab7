package tordalor.brainstorming;

import seeme.brainstorming.BrainstormingCard;
import seeme.brainstorming.BrainstormingPrompt;
import seeme.brainstorming.BrainstormingTopic;
import seeme.gui.SeeMeModel;

/**
 * Keeps the topics, prompts and cards of a model.
 */
public interface ISeeMeBrainstormingStore {

	/** The brainstorming data of one model. */
	class ModelBrainstormingData {
		public BrainstormingTopic[] topics;
		public BrainstormingPrompt[] prompts;
		public BrainstormingCard[] cards;
		public ObjectProperty[] properties;
	}

	/** A property of the topic, prompt or card with that id. */
	class ObjectProperty {
		public String id;
		public String name;
		public String value;

		public ObjectProperty(String id, String name, String value) {
			this.id = id;
			this.name = name;
			this.value = value;
		}
	}

	void persist(ModelBrainstormingData data);

	/** Null when the model holds no brainstorming data. */
	ModelBrainstormingData load(SeeMeModel model);
}
