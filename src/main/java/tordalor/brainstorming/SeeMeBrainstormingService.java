/*
 * Declares the operations for brainstorming on a model: topics and brain tables tied to an Element
 * or to bounds, prompts and cards, the editor session and its state, and access to an external
 * message handler; topics and prompts are addressed by string ids.
 */
package tordalor.brainstorming;

import java.awt.geom.Rectangle2D;

import seeme.brainstorming.BrainstormingCard;
import seeme.brainstorming.BrainstormingSession;
import seeme.model.structure.Element;

import tordalor.brainstorming.sync.ExternalMessageHandler;

public interface SeeMeBrainstormingService {
    public ExternalMessageHandler getExternalMessageHandler();

    public void convertBrainTableToElement(String topicId, String elementType);
    public void editTopic(String topicId);
    /**
     * Both topic-creation methods declare the same two checked exceptions, so callers must handle
     * them.
     */
    public void createBrainTableOnElement(Element element) throws BrainstormingTopicAlreadyExistsException, InvalidBrainstormingTopicTargetElementException;
    public void createTopic() throws BrainstormingTopicAlreadyExistsException, InvalidBrainstormingTopicTargetElementException;
    public void createBrainTable(Rectangle2D bounds);
    public boolean isValidTopicTargetElement(Element element);

    public SeeMeBrainstormingCard getCardForElement(Element element);

    public SeeMeBrainstormingSession getEditorBrainstormingSession();
    public void setSessionState(BrainstormingSession.SessionState state);
    public void updateSessionState();

    public void removeBrainTableController(String topicId);
    /**
     * A prompt is created under a topic id with text; it is later fetched or removed by its own
     * prompt id.
     */
    public SeeMeBrainstormingPrompt createPrompt(String topicId, String text);
    public void removePrompt(String promptId);

    public void setReviewedCard(String selectedCardUuid);
    public void createCard(BrainstormingCard card);

    public SeeMeBrainstormingPrompt getPrompt(String promptId);
}
