package tordalor.brainstorming;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import seeme.brainstorming.BrainstormingCard;
import seeme.brainstorming.BrainstormingPrompt;
import seeme.brainstorming.BrainstormingTopic.TopicState;
import seeme.brainstorming.BrainstormingTopic;
import seeme.gui.SeeMeModel;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.message.CreateBrainstormingCardMessage;

/**
 * A topic of the editor's session in one model, with its prompts and cards.
 */
public class SeeMeBrainstormingGUITopic extends SeeMeBrainstormingGUIObject implements SeeMeBrainstormingTopic {

	/** New cards become elements of this type. */
	private static final String CARD_ELEMENT_TYPE = "ACTIVITY";
	/** New card elements are laid out below the table, this many in a row, with this gap. */
	private static final int CARDS_PER_ROW = 3;
	private static final double CARD_GAP = 10;

	private final SeeMeModel model;
	private final BrainstormingTopic data;
	private final Map<String, SeeMeBrainstormingGUIPrompt> prompts = new LinkedHashMap<String, SeeMeBrainstormingGUIPrompt>();
	private final List<SeeMeBrainstormingGUICard> cards = new ArrayList<SeeMeBrainstormingGUICard>();
	private boolean selected;
	/** False for a new topic until the user has named it. */
	private boolean named;
	/** The bounds of the topic's brain table, kept by its controller; null without a table. */
	private Rectangle2D tableBounds;

	public SeeMeBrainstormingGUITopic(SeeMeModel model, BrainstormingTopic data, Map<String, String> properties,
			boolean named) {
		super(properties);
		this.model = model;
		this.data = data;
		this.named = named;
	}

	public String getObjectId() {
		return data.getId();
	}

	public BrainstormingTopic getData() {
		return data;
	}

	public SeeMeModel getModel() {
		return model;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			fire(SeeMeObjectProperty.Selected);
		}
	}

	public boolean isNamed() {
		return named;
	}

	public void setName(String name) {
		data.setName(name);
		named = true;
		fire(SeeMeObjectProperty.Data);
	}

	public void setState(TopicState state) {
		data.setState(state);
		fire(SeeMeObjectProperty.Data);
	}

	public void setTableBounds(Rectangle2D tableBounds) {
		this.tableBounds = tableBounds;
	}

	public Collection<SeeMeBrainstormingGUIPrompt> getPrompts() {
		return new ArrayList<SeeMeBrainstormingGUIPrompt>(prompts.values());
	}

	public List<SeeMeBrainstormingGUICard> getCards() {
		return new ArrayList<SeeMeBrainstormingGUICard>(cards);
	}

	/**
	 * Adds the prompt to this topic.
	 * 
	 * @param properties the stored properties of a loaded prompt; may be null
	 */
	public SeeMeBrainstormingGUIPrompt createPrompt(BrainstormingPrompt prompt, Map<String, String> properties) {
		prompt.setTopic(getObjectId());
		SeeMeBrainstormingGUIPrompt result = new SeeMeBrainstormingGUIPrompt(prompt, properties);
		prompts.put(result.getObjectId(), result);
		fire(SeeMeObjectProperty.Prompts);
		return result;
	}

	public boolean hasPrompt(String id) {
		return prompts.containsKey(id);
	}

	public SeeMeBrainstormingGUIPrompt getPrompt(String id) {
		return prompts.get(id);
	}

	public void removePrompt(String id) {
		if (prompts.remove(id) != null) {
			fire(SeeMeObjectProperty.Prompts);
		}
	}

	/**
	 * Adds the card to this topic. A new card (no properties) also becomes an element of the model,
	 * below the brain table; a loaded card has its element already.
	 * 
	 * @param properties the stored properties of a loaded card; null for a new card
	 */
	public SeeMeBrainstormingGUICard createCard(BrainstormingCard card, Map<String, String> properties) {
		card.setTopic(getObjectId());
		SeeMeBrainstormingGUICard result = new SeeMeBrainstormingGUICard(card, properties);
		if (properties == null) {
			result.setProperty(ELEMENT_UUID, createCardElement(card.getText()).getUUID());
		}
		cards.add(result);
		fire(SeeMeObjectProperty.Cards);
		return result;
	}

	private Element createCardElement(String text) {
		Rectangle2D size = CreateBrainstormingCardMessage.DEFAULT_CARD_BOUNDS;
		Rectangle2D table = tableBounds != null ? tableBounds : size;
		int row = cards.size() / CARDS_PER_ROW;
		int column = cards.size() % CARDS_PER_ROW;
		Rectangle2D bounds = new Rectangle2D.Double(table.getX() + column * (size.getWidth() + CARD_GAP),
				table.getMaxY() + CARD_GAP + row * (size.getHeight() + CARD_GAP), size.getWidth(), size.getHeight());
		CreateBrainstormingCardMessage message = new CreateBrainstormingCardMessage(CARD_ELEMENT_TYPE, text, bounds);
		Model m = model.getModel();
		m.getMessageController().process(message);
		SeeMeContextFactory.getContext().getUndoRedoManager().createUndoStep(m);
		return (Element) message.getCreatedElement();
	}
}
