/*
 * Wraps a request to hide a super element, with or without its relations, as a replayable message.
 * execute passes the stored element and flag to that element's own model. replay first swaps in
 * the model object with the same ID, then restores the original reference.
 */
package seeme.controller.message;

import seeme.model.structure.Element;

public class HideSuperElementMessage extends Message {
    private static final long serialVersionUID = 8012001271438230192L;

    private Element element;

    private boolean withRelations;

    public HideSuperElementMessage(final Element element, final boolean withRelations) {
        this.element = element;
        this.withRelations = withRelations;
        this.setDescription(getResourceGrabber().getText("hideSuperElement"));
    }

    @Override
    public boolean execute() {
        // The model is taken from the element, not from the message's model field, so during
        // replay it is the model of the element found by ID.
        element.getModel().hideSuperElement(this.element, this.withRelations);
        return true;
    }

    @Override
    public void replay() {
        final Element oelement = element;
        final Long id = element.getID();
        this.element = (Element) model.getIdentifiable(id.longValue());
        execute();
        this.element = oelement;
    }

    @Override
    public void markEffectedElementsAsNormal() {
        element.setTransparent(false);
    }

    public Element getElement() {
        return element;
    }
}
