/*
 * Round-trips brainstorming data through SeeMeModelExtensionBrainstormingStore on a model built
 * without an editor. One topic, prompt, card and property are persisted and loaded back, and their
 * ids, texts, state and property value are compared. The topic name holds =, :, a non-ASCII
 * letter, a newline and # to show that they survive. Persisting again with no topics makes load
 * return null, even though prompts, cards and properties are still set.
 */
package tordalor.brainstorming.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import seeme.brainstorming.BrainstormingCard;
import seeme.brainstorming.BrainstormingPrompt;
import seeme.brainstorming.BrainstormingTopic;
import seeme.brainstorming.BrainstormingTopic.TopicState;
import seeme.gui.SeeMeModel;
import seeme.model.structure.Model;
import tordalor.brainstorming.ISeeMeBrainstormingStore.ModelBrainstormingData;
import tordalor.brainstorming.ISeeMeBrainstormingStore.ObjectProperty;

/** The store round trip: what is persisted into a model comes back from it. */
public class SeeMeModelExtensionBrainstormingStoreTest {

	@Test
	public void persistedDataComesBackAndNoTopicsStoreNothing() {
		SeeMeModel model = new SeeMeModel(new Model(), "m");
		SeeMeModelExtensionBrainstormingStore store = new SeeMeModelExtensionBrainstormingStore(model);
		BrainstormingTopic t = new BrainstormingTopic();
		t.setName("Thema = 1: \u00e4\n#x");
		t.setState(TopicState.CLOSED);
		BrainstormingPrompt p = new BrainstormingPrompt();
		p.setText("Was fehlt?");
		p.setTopic(t.getId());
		BrainstormingCard c = new BrainstormingCard();
		c.setTopic(t.getId());
		ModelBrainstormingData data = new ModelBrainstormingData();
		data.topics = new BrainstormingTopic[] { t };
		data.prompts = new BrainstormingPrompt[] { p };
		data.cards = new BrainstormingCard[] { c };
		data.properties = new ObjectProperty[] { new ObjectProperty(t.getId(), "seeme.brainstorming.BrainTable.bounds",
				"{\"x\":1.5}") };
		store.persist(data);

		ModelBrainstormingData back = store.load(model);
		assertEquals(t.getId(), back.topics[0].getId());
		assertEquals(t.getName(), back.topics[0].getName());
		assertEquals(TopicState.CLOSED, back.topics[0].getState());
		// Concatenating id, text and topic checks all three values in one assertion.
		assertEquals(p.getId() + p.getText() + t.getId(), back.prompts[0].getId() + back.prompts[0].getText() + back.prompts[0].getTopic());
		assertEquals(c.getId() + t.getId(), back.cards[0].getId() + back.cards[0].getTopic());
		// A card persisted without text loads with null text.
		assertNull(back.cards[0].getText());
		assertEquals(t.getId() + "seeme.brainstorming.BrainTable.bounds{\"x\":1.5}",
				back.properties[0].id + back.properties[0].name + back.properties[0].value);

		// Only the topics array is emptied; the other arrays stay set.
		data.topics = new BrainstormingTopic[0];
		store.persist(data);
		assertNull(store.load(model));
	}
}
