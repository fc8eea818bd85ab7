/*
 * Records a change to a free comment's text, font alignment and text format as a message that can
 * be replayed. The constructor stores the target container and the new values, and builds a
 * localized description from the new text. execute writes the values into the container's
 * specification and presentation. replay runs execute against the model object that has the same
 * ID, then puts the stored reference back.
 */
package seeme.controller.message;

import seeme.model.structure.Element;
import seeme.model.structure.FreeCommentContainer;
import seeme.model.structure.attributeable.Specifing;

public class ChangeFreeCommentMessageWithAlignment extends Message {

    private static final long serialVersionUID = -2963089426777746369L;
    private Specifing spec = null;
    private int fontAlignment;
    private String text;
    private TextFormatValue tfv;


    private Element element;


    public ChangeFreeCommentMessageWithAlignment(final FreeCommentContainer FcommentContainer, final String comment, final int fontAlignment, final TextFormatValue tfv) {
        // The container is kept as a plain Element. execute casts it back, and the cast holds for
        // the reference set here because the constructor only accepts a FreeCommentContainer.
        element = FcommentContainer;
        text = comment;
        this.tfv = tfv;
        this.fontAlignment = fontAlignment;
        // The description is the localized label, then ": ", then the whole new comment text.
        this.setDescription(getResourceGrabber().getText("Change_FreeComment") + ": " + comment);
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#execute()
     */
    @Override
    public boolean execute() {

        final Specifing spec = ((FreeCommentContainer) element).getSpecification();
        // The existing specification object gets the new text in place; no new specification is
        // created.
        spec.setValue(text);
        ((FreeCommentContainer) element).setFontAlignment(fontAlignment);
        // The inherited format step runs after the alignment is set.
        this.applyFormat((FreeCommentContainer)element,tfv);
        return true;
    }


    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#replay()
     */
    @Override
    public void replay() {
        final Element oelement = element;
        final Long id = oelement.getID();
        // The ID lookup lets the recorded message act on whichever model instance holds that ID.
        // Restoring the stored reference afterwards keeps later replays working the same way.
        element = (Element) model.getIdentifiable(id.longValue());
        execute();
        element = oelement;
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
