/*
 * Swing action that marks the card of a single selected model element as the reviewed card. On
 * each trigger it reads the current selection from the SeeMe context, looks up that element's card
 * in the injected service and hands the card's object id back to the same service.
 */
package tordalor.brainstorming.action;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.annotation.Resource;
import javax.swing.AbstractAction;

import org.apache.commons.collections.CollectionUtils;

import seeme.model.structure.Element;
import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.SeeMeBrainstormingCard;
import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.util.ResourceHelper;

public class RequestCommentAction extends AbstractAction {
    private static final long serialVersionUID = 5372944244579541070L;

    @Resource
    private SeeMeBrainstormingService service;
    
    public RequestCommentAction() {
        putValue(NAME, ResourceHelper.getMessage("card.comment.request.action.label"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Element> elements = SeeMeContextFactory.getContext().getController().getModel().getAllSelectedElements();
        // Acts only on exactly one selected element; a null or empty selection, or several
        // elements, does nothing.
        if (!CollectionUtils.isEmpty(elements) && elements.size()==1) {
            Element element = elements.get(0);
            SeeMeBrainstormingCard card = service.getCardForElement(element);
            // A selected element with no card is ignored.
            if (card == null) {
                return;
            }
            service.setReviewedCard(card.getObjectId());            
        }
    }

}
