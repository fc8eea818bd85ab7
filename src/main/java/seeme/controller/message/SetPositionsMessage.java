package seeme.controller.message;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.Validate;

import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.TextContainer;

/**
 * The Class for setting the Positions of one or more Elements.
 * </p>
 *
 * RelationModifiers, ElementModifiers, Specifiers and entities on relations are moved by the given offsets,
 * all other Elements are set to the given positions and re-embedded.
 * Note that the SetPositionMessage supports moving of multiple Elements at once.
 * </p>
 *
 */
public class SetPositionsMessage extends Message {


    private static final long serialVersionUID = 669134603291977968L;


    /**
     * moved elements (never {@code null} or empty list).
     */
    private Vector<Element> elements;

    /**
     * list of x-positions which has the same length as {@link #elements}.
     */
    private Vector<Number> x;


    /**
     * list of y-positions which has the same length as {@link #elements}.
     */
    private Vector<Number> y;


    /**
     * Only stored and exposed through getNewElement. execute and replay do not read it.
     */
    private boolean newElement;

    public List<Number> getX() {
        return this.x;
    }

    public List<Number> getY() {
        return this.y;
    }

    public List<Element> getElements() {
        return this.elements;
    }

    /**
     * Returns a message for moving defined by a list of x-coordinates and a list of y-coordinates.
     *
     * The lists must not be not <code>null</code> or empty and all list must have same length.
     *
     * @param elements
     *            elements to move
     * @param x
     *            the new x-positions
     * @param y
     *            the new y-positions
     * @throws {@link IllegalArgumentException} if parameters are <code>null</code>, empty, or have different lengths
     */
    public SetPositionsMessage(final List<Element> elements, final List<Number> x, final List<Number> y, final boolean newElement) {

        // Validate.notEmpty rejects null as well as empty lists, with IllegalArgumentException.
        Validate.notEmpty(elements, "Parameter 'elements' must not be empty.");
        Validate.notEmpty(x, "Parameter 'x' must not be empty.");
        Validate.notEmpty(y, "Parameter 'y' must not be empty.");
        Validate.isTrue(elements.size() == x.size(), "Lengths of 'x' and 'elements' must be equal.");
        Validate.isTrue(elements.size() == y.size(), "Lengths of 'y' and 'elements' must be equal.");

        // Copies are kept, so the caller's lists can change without affecting the message.
        this.elements = new Vector<Element>(elements);
        this.x = new Vector<Number>(x);
        this.y = new Vector<Number>(y);
        this.newElement = newElement;
        this.setDescription(getResourceGrabber().getText("moveEl"));
    }

    /**
     * Returns a message for moving a single element.
     *
     * The given object must not be <code>null</code>.
     *
     * @param element
     *            Element to move
     * @param x
     *            the new x-position
     * @param y
     *            the new y-position
     * @throws {@link IllegalArgumentException} if {@code element} is {@code null}
     */
    public SetPositionsMessage(final Element element, final Number x, final Number y, final boolean newElement) {
        this(Collections.singletonList(element), Collections.singletonList(x), Collections.singletonList(y), newElement);
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#execute()
     */
    @Override
    public boolean execute() {

        // Null entries are skipped. The same index still selects the x and y values, so the three
        // lists stay aligned.
        for (int i = 0; i <= this.elements.size() - 1; i++) {
            final Element e = this.elements.get(i);
            if (e != null) {
                // For these types x and y are offsets. For all others they are absolute positions.
                // A mixed list therefore holds both kinds of value.
                if (ElementTypes.isRelationModifier(e) || ElementTypes.isElementModifier(e) || ElementTypes.isSpecifier(e) || ElementTypes.isEntityOnRelation(e)) {
                    e.move(this.x.get(i).doubleValue(), this.y.get(i).doubleValue());
                } else {
                    e.setPosition(this.x.get(i).doubleValue(), this.y.get(i).doubleValue());

                    // Embedding follows the new position, so the element may get a new parent at
                    // the place it was moved to.
                    e.embedIfPossible();

                    if (ElementTypes.isTextContainer(e)) {
                        final TextContainer tc = (TextContainer) e;
                        // A NAME label is snapped back to its slot in the parent after moving.
                        if (tc.getSpecificationKey().equals("NAME")) {
                            tc.revalidatePositionInParent();
                        }
                    }

                }
            }
        }
        // Rearranged once, after every element has moved, so embedding sees the final positions of
        // all of them.
        MessageUtils.rearrangeEmbeddings(this.elements);
        return true;

    }


    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#replay()
     */
    @Override
    public void replay() {
        // Each element is swapped for the model's instance with the same ID, execute runs, and
        // then the original list is restored. A lookup that yields null is skipped by execute's
        // null check.
        final Vector<Element> oelements = new Vector<Element>(this.elements);
        this.elements = new Vector<Element>();
        for (int i = 0; i <= oelements.size() - 1; i++) {
            final Element oelement = oelements.get(i);
            final Long id = oelement.getID();
            final Element el = (Element) model.getIdentifiable(id.longValue());
            this.elements.add(el);
        }
        this.execute();
        this.elements = new Vector<Element>(oelements);
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#markEffectedElementsAsNormal()
     */
    @Override
    public void markEffectedElementsAsNormal() {
        markAsNormal(this.elements);
    }

    public boolean getNewElement() {
        return this.newElement;
    }

    /**
     * @return all moved elements.
     */
    public Vector<Element> getMovedElements() {
        return this.elements;
    }
}
