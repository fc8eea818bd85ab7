/*
 * Carries a request to put a comment on a divider. The constructor stores the divider, a position,
 * the comment text and a text format, fixes the font alignment at 0 and sets the localized
 * new-comment description. execute changes nothing and reports success. replay only calls execute,
 * with no lookup by ID. getCreatedElement returns the tlc field.
 */
package seeme.controller.message;

import java.awt.Color;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.CanvasConnector;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;
import seeme.model.structure.attributeable.Specifing;

/**
 * Message for a comment on a divider.
 */
public class DividerCommentMessage extends Message implements IElementCreationMessage {

    private static final long serialVersionUID = 8535156580263046510L;

    CanvasConnector canvasconnector;

    Divider Div;

    int divPosition;

    Color newLineColor;

    Color newFillColor;

    Color newTextColor;

    int newThickness;

    int newTransparency;

    int newType;

    int newTextSize;

    String newText;

    private Element element;

    private Specifing spec;

    private double XX;

    private double YY;

    private String text;

    private int fontAlignment;

    private TextContainer tlc;

    private boolean formatIndi;

    private TextFormatValue tfv;

    boolean newTextPos;

    Model mo;


    /**
     * The coordinates are stored in XX and YY, and the text in newText rather than in text.
     */
    public DividerCommentMessage(final Divider div, final double X, final double Y, final String newText, final TextFormatValue tfv) {

        Div = div;
        XX = X;
        YY = Y;
        this.newText = newText;
        this.setDescription(getResourceGrabber().getText("newComment"));
        // Alignment is fixed here instead of being taken from the caller.
        fontAlignment = 0;
        this.tfv = tfv;

    }

    // Creates nothing; the message only succeeds.
    @Override
    public boolean execute() {

        return true;
    }

    @Override
    public void replay() {
        // No elements are resolved by ID first, since execute reads none of the stored fields.
        this.execute();
    }

    @Override
    public Element getCreatedElement() {
        // This returns the tlc field, not the divider.
        return tlc;
    }
}
