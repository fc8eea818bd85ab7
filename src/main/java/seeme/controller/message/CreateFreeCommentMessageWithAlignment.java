/*
 * Holds the data for a new free comment: the element it was given, the text, the position, the
 * font alignment and the text format. The constructor also sets the localized new-comment
 * description. replay swaps in the model's instance of the stored element around execute.
 * getCreatedElement and markEffectedElementsAsNormal both work on the tlc field, not on that
 * element.
 */
package seeme.controller.message;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;
import seeme.model.structure.attributeable.Specifing;

public class CreateFreeCommentMessageWithAlignment extends Message implements IElementCreationMessage {

    private static final long serialVersionUID = 5888377622909644113L;

    private Element element;

    private Specifing spec;

    private double X;

    private double Y;

    private String text;

    private int fontAlignment;

    private TextContainer tlc;

    private boolean formatIndi;

    private TextFormatValue tfv;


    /**
     * Every argument is stored as given; no null or range checks are made here.
     */
    public CreateFreeCommentMessageWithAlignment(final Element element, final String text, final double X, final double Y, final int fontAlignment, final TextFormatValue tfv) {

        this.element = element;
        this.X = X;
        this.Y = Y;
        this.text = text;
        this.fontAlignment = fontAlignment;
        this.tfv = tfv;
        this.setDescription(getResourceGrabber().getText("newComment"));

    }

    // Creates nothing; the message only succeeds.
    @Override
    public boolean execute() {

        return true;
    }

    @Override
    public void replay() {
        // The element is swapped for the model's instance with the same ID only while execute
        // runs, then restored.
        final Element oelement = element;
        final Long id = oelement.getID();
        // Because execute never reads element, what the lookup returns does not affect the result
        // of replay.
        element = (Element) model.getIdentifiable(id.longValue());
        execute();
        element = oelement;
    }

    @Override
    public Element getCreatedElement() {
        // This returns tlc, not the element that was passed to the constructor.
        return tlc;
    }

    @Override
    public void markEffectedElementsAsNormal() {
        // execute creates no container, so tlc may be null.
        if (tlc != null) {
            tlc.setTransparent(false);
        }
    }
}
