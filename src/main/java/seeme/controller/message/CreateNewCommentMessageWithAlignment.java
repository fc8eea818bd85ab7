package seeme.controller.message;

import java.util.Vector;

import org.apache.log4j.Logger;

import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.CommentContainer;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;
import seeme.model.structure.attributeable.Specifing;

/**
 * Message that creates a comment container inside a parent element, then applies the font
 * alignment and text format to it.
 */
public class CreateNewCommentMessageWithAlignment extends Message implements IElementCreationMessage {

    private static final Logger LOGGER = Logger.getLogger(CreateNewCommentMessageWithAlignment.class);

    private static final long serialVersionUID = 2982969736017135379L;


    /**
     * The created comment container.
     */
    protected Element element = null;

    /**
     * The element to which the comment is added.
     */
    private Element parent;

    /**
     * The text which will be embedded in the Textcontainer.
     */
    private String commenttext;

    /**
     * The x-position in the parent where the textcontainer is placed.
     */
    private double xpos;

    /**
     * The y-position in the parent where the textcontainer is placed.
     */
    private double ypos;

    private int fontAlignment;


    @Deprecated
    private Vector<?> usedRemoteIDs;

    private TextFormatValue tfv;

    /**
     * The constructor for the Creation of a new TextContainer. <br>
     *
     * @param parent
     *            The element to which the comment is added.
     * @param commenttext
     *            The textstring of the specification.
     * @param x
     *            The x-position in the parent where the textcontainer is placed.
     * @param y
     *            The y-position in the parent where the textcontainer is placed.
     *
     */
    public CreateNewCommentMessageWithAlignment(final Element parent, final String commenttext, final double x, final double y, final int fontAlignment, final TextFormatValue tfv) {
        this.parent = parent;
        this.commenttext = commenttext;
        this.xpos = x;
        this.ypos = y;
        this.tfv = tfv;
        this.fontAlignment = fontAlignment;
        this.setDescription(getResourceGrabber().getText("newComment"));
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#execute()
     */
    @Override
    public boolean execute() {
        // The specification must exist first, because the container is built around it. It is
        // created under the key "COMMENT" with the given text.
        final Specifing spec = parent.getAttributeComponent().createSpecification("COMMENT", commenttext);
        final TextContainer tc = CommentContainer.createCommentContainer(parent, xpos, ypos, spec);
        // Alignment and format are set on the new container after it is created.
        tc.setFontAlignment(fontAlignment);

        this.applyFormat(tc,tfv);

        // element is assigned only here, so getCreatedElement returns null and
        // markEffectedElementsAsNormal throws until execute has run.
        element = tc;

        return true;
    }

    /* (non-Javadoc)
	 * @see seeme.commons.model.message.IElementCreationMessage#getCreatedElement()
	 */
    @Override
    public Element getCreatedElement() {
        return element;
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#replay()
     */
    @Override
    public void replay() {

        // The parent is resolved by ID so that the replayed comment is created under the model's
        // current instance. Both element and parent are restored afterwards, so the message still
        // refers to what its first execute produced, not to the replayed container.
        final Element oelement = element;
        final Element oparent = this.parent;
        final Long id = this.parent.getID();
        this.parent = (Element) model.getIdentifiable(id.longValue());
        execute();

        element = oelement;
        this.parent = oparent;
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#markEffectedElementsAsNormal()
     */
    @Override
    public void markEffectedElementsAsNormal() {
        element.setTransparent(false);
    }

}
