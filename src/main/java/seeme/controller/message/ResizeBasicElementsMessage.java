/*
 * Resizes one or more elements using a width and height value for each element and a resize index
 * for the grabbed handle, and works out a clip rectangle that covers the area the change may
 * repaint. The constructors copy three lists of equal length. execute either sizes a single new
 * element directly, or, for existing elements, picks a resize path, shifts the name label and
 * grows the clip rectangle. The clip rectangle is built by unionClipRect and calcRelationBounds,
 * which call each other. replay resolves each element by ID in the model and resizes it without
 * the label or clip work.
 */
package seeme.controller.message;

import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.Validate;

import seeme.model.structure.AnchorPoint;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Relation;
import seeme.model.structure.RelationPoint;
import seeme.model.structure.TextContainer;
import seeme.model.structure.attributeable.Specifing;
import seeme.model.structure.attributeable.StandardSpecification;

/**
 * While dragging an element on the canvas it can be resized by grabbing
 * the TopLeft, Top, TopRight, Right, BottomRight, Buttom, BottomLeft,
 * Left point of the element (or the corresponding point of the bounding-ector).
 */

public class ResizeBasicElementsMessage extends Message {

    private static final long serialVersionUID = 2893474245611388122L;


    /**
     * resized elements (never {@code null} or empty list).
     */
    private Vector<Element> elements;

    /**
     * list of widths which has the same length as {@link #elements}.
     */

    private Vector<Number> width;


    /**
     * list of heights which has the same length as {@link #elements}.
     */
    private Vector<Number> height;

    /**
     * The label code treats 1, 8 and 7 as left-side handles, 3, 4 and 5 as right-side handles, 1,
     * 2 and 3 as top handles and 5, 6 and 7 as bottom handles. This matches the clockwise order in
     * the class comment, starting at TopLeft.
     */
    private int resizeindex;

    /**
     * When true, execute sets only the first element's width and height directly and computes no
     * clip rectangle.
     */
    private boolean newElement;
    /**
     * Rebuilt by execute on the existing-element path, then padded by 5 on each side; getClipRect
     * returns it.
     */
    private Rectangle2D.Double clipRect;

    public List<Element> getElements() {
        return elements;
    }

    /**
     * Returns a message for resizing defined by a list of widths and a list of heights.
     *
     * The lists must not be not <code>null</code> or empty and all list must have same length.
     *
     * @param aElements elements to resize
     * @param aWidths the new widths
     * @param aHeights the new heights
     * @param aResizeIndex identifies how the element is resized
     * @throws {@link IllegalArgumentException} if parameters are <code>null</code>, empty, or have different lengths
     */
    public ResizeBasicElementsMessage(final List<Element> aElements, final List<? extends Number> aWidths, final List<? extends Number> aHeights,
            final int aResizeIndex, final boolean newElement) {

        // Validate.notEmpty throws IllegalArgumentException for a null or empty list, so the
        // index-aligned reads in execute and replay always find a width and height for each
        // element.
        Validate.notEmpty(aElements, "Parameter 'aElements' must not be empty.");
        Validate.notEmpty(aWidths, "Parameter 'aWidths' must not be empty.");
        Validate.notEmpty(aHeights, "Parameter 'aHeights' must not be empty.");
        Validate.isTrue(aElements.size() == aWidths.size(), "Lengths of 'aWidths' and 'aElements' must be equal.");
        Validate.isTrue(aElements.size() == aHeights.size(), "Lengths of 'aHeights' and 'aElements' must be equal.");

        // The lists are copied into new vectors, so later changes to the caller's lists do not
        // affect this message.
        elements = new Vector<Element>(aElements);
        width = new Vector<Number>(aWidths);
        height = new Vector<Number>(aHeights);
        this.resizeindex = aResizeIndex;
        this.newElement = newElement;
        this.setDescription(getResourceGrabber().getText("resizeEl"));
    }

    /**
     * Returns a message for resizing a single element.
     *
     * The given object must not be <code>null</code>.
     *
     * @param aElement element to resize
     * @param aWidth the new width
     * @param aHeight the new height
     * @param aResizeIndex identifies how the element is resized
     * @throws {@link IllegalArgumentException} if {@code aElement} is {@code null}
     */
    public ResizeBasicElementsMessage(final Element aElement, final Number aWidth, final Number aHeight, final int aResizeIndex, final boolean newElement) {
        // The single-element form wraps each argument in a one-item list and reuses the checks of
        // the list constructor.
        this(Collections.singletonList(aElement), Collections.singletonList(aWidth), Collections.singletonList(aHeight), aResizeIndex, newElement);
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#execute()
     */
    @Override
    public boolean execute() {
        // ret becomes true as soon as the new-element path runs or any element goes through the
        // loop.
        boolean ret = false;
        if (this.newElement) {
            // Only index 0 is used on this path; any further elements and their sizes in the lists
            // are ignored.
            final Element e = elements.get(0);
            e.setWidth(width.get(0).doubleValue());
            e.setHeight(height.get(0).doubleValue());
            ret = true;

        } else {
            // The clip rectangle starts empty for each run, so it never carries area over from an
            // earlier execute.
            this.clipRect = null;
            for (int i = 0; i < elements.size(); i++) {
                final Element e = elements.get(i);

                // count the specifications and check whether one of them is a name
                final Iterator<Specifing> en = e.getAllSpecifications().iterator();
                boolean hasName = false;
                int anzahlSpecs = 0;
                while (en.hasNext()) {
                    final Object o = en.next();

                    anzahlSpecs++;
                    if (o instanceof StandardSpecification) {
                        final StandardSpecification ac = (StandardSpecification) o;
                        if (ac.getType().equals("NAME")) {
                            hasName = true;
                        }
                    }
                }

                // This union runs before the resize and the one at the end of the loop runs after
                // it, so the clip covers both the old and the new area. Each call gets a fresh
                // visited set, so relations are walked again for each element.
                this.clipRect = this.unionClipRect(e, this.clipRect, new HashSet<Relation>());
                // An element with exactly two specifications, one of them NAME, is resized without
                // asking isResizeable.
                if (hasName && anzahlSpecs == 2) {
                    e.resize(this.width.get(i).doubleValue(), this.height.get(i).doubleValue(), this.resizeindex);

                    ret = true;
                } else if (e.isResizeable(this.width.get(i).doubleValue(), this.height.get(i).doubleValue(), this.resizeindex)) {
                    e.resize(this.width.get(i).doubleValue(), this.height.get(i).doubleValue(), this.resizeindex);

                    ret = true;
                } else {

                    // Otherwise each axis is tried on its own, with 0 passed for the other
                    // dimension. ret is set to true even if neither axis accepts the change.
                    if (e.isResizeableInXDirection(this.width.get(i).doubleValue(), this.height.get(i).doubleValue(), this.resizeindex)) {
                        e.resize(this.width.get(i).doubleValue(), 0, this.resizeindex);
                    }

                    if (e.isResizeableInYDirection(this.width.get(i).doubleValue(), this.height.get(i).doubleValue(), this.resizeindex)) {
                        e.resize(0, this.height.get(i).doubleValue(), this.resizeindex);
                    }


                    ret = true;
                }

                // keep the name label in place relative to the resized element
                if (e.hasName()) {
                    final TextContainer tc = e.getName().getDisplay();

                    if (tc != null) {
                        // Only a NAME label is shifted. Per the comments below, slots 1, 2 and 3
                        // of getXpos and getYpos mean left, center and right, and top, middle and
                        // bottom. Example: a label at xpos 2 with width value 40 and index 4 moves
                        // by 40 / 2 = 20 in x, while index 2 or 6 leaves x alone.
                        if (tc.getSpecificationKey().equals("NAME")) {

                            // A slot of -1 or 0 is none of the slots 1 to 3 tested below, so the
                            // position is revalidated before it is read.
                            if (tc.getXpos() == -1 || tc.getXpos() == 0) {
                                tc.revalidatePositionInParent();
                            }

                            // x-pos
                            int xpos = tc.getXpos();
                            // left
                            if (xpos == 1 && (this.resizeindex == 1 || this.resizeindex == 8 || this.resizeindex == 7)) {
                                // move
                                tc.move(this.width.get(i).doubleValue(), 0);

                                // center
                            } else if (xpos == 2 && (this.resizeindex != 2 && this.resizeindex != 6)) {
                                // move
                                tc.move(this.width.get(i).doubleValue() / 2, 0);

                                // right
                            } else if (xpos == 3 && (this.resizeindex == 3 || this.resizeindex == 4 || this.resizeindex == 5)) {
                                // move
                                tc.move(this.width.get(i).doubleValue(), 0);
                            }

                            // y-Pos
                            int ypos = tc.getYpos();

                            // oben
                            if (ypos == 1 && (this.resizeindex == 1 || this.resizeindex == 2 || this.resizeindex == 3)) {
                                if (this.height.get(0).doubleValue() < 0) {
                                    System.out.println("RUN: " + this.height.get(0).doubleValue());
                                }
                                // move
                                tc.move(0, this.height.get(i).doubleValue());

                                // mitte
                            } else if (ypos == 2 && (this.resizeindex != 4 && this.resizeindex != 8)) {
                                // move
                                tc.move(0, this.height.get(i).doubleValue() / 2);

                                // unten
                            } else if (ypos == 3 && (this.resizeindex == 5 || this.resizeindex == 6 || this.resizeindex == 7)) {
                                // move
                                tc.move(0, this.height.get(i).doubleValue());
                            }

                        }
                    }
                }
                // Taken after the resize and label move, so the new extent and the shifted label
                // are included.
                this.clipRect = this.unionClipRect(e, this.clipRect, new HashSet<Relation>());

            }
        }

        // Pads the rectangle by 5 on every side. Example: (100, 50, 20, 10) becomes (95, 45, 30,
        // 20).
        if (this.clipRect != null) {
            this.clipRect.x -= 5d;
            this.clipRect.y -= 5d;
            this.clipRect.width += 10d;
            this.clipRect.height += 10d;
        }

        // Embeddings are rearranged only when shallBeRecorded is true; replay does this step
        // itself for each element.
        if (this.shallBeRecorded()) {
            MessageUtils.rearrangeEmbeddings(this.elements);
        }
        // After an explicit resize, automatic sizing is switched off for every element in the
        // list, on both paths.
        for (final Element e : this.elements) {
            e.getPresentation().setAutosizeActive(false);
        }

        return ret;
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#replay()
     */
    @Override
    public void replay() {
        // look up the elements again in the model by their IDs
        if (this.newElement) {
            // The stored list is copied, swapped for one holding the model's instance, then
            // restored after execute, so the message keeps its original references.
            final Vector<Element> oelements = new Vector<Element>(this.elements);
            this.elements = new Vector<Element>();
            final Element oelement = oelements.get(0);
            final Long id = oelement.getID();
            final Element el = (Element) model.getIdentifiable(id.longValue());
            this.elements.add(el);

            // This runs the whole new-element path, including switching off autosize and the
            // shallBeRecorded-gated rearrangement.
            this.execute();
            this.elements = new Vector<Element>(oelements);
        } else {
            // Existing elements are resized here without execute: no name-label shift, no clip
            // rectangle and no per-axis attempts. resizeAsExpected is the fallback, and autosize
            // is left unchanged.
            for (int i = 0; i < this.elements.size(); i++) {
                final Vector<Element> el = new Vector<Element>();
                final Element oelement = this.elements.get(i);
                final Long id = oelement.getID();
                final Element e = (Element) model.getIdentifiable(id.longValue());

                if (e.isResizeable(this.width.get(i).doubleValue(), this.height.get(i).doubleValue(), this.resizeindex)) {
                    e.resize(this.width.get(i).doubleValue(), this.height.get(i).doubleValue(), this.resizeindex);
                } else {
                    e.resizeAsExpected(this.width.get(i).doubleValue(), this.height.get(i).doubleValue(), this.resizeindex);
                }

                el.add(e);
                // Embeddings are rearranged one element at a time, whatever shallBeRecorded
                // returns.
                MessageUtils.rearrangeEmbeddings(el);
            }
        }
    }

    public boolean getNewElement() {
        return newElement;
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

    /**
     * @return all resized elements.
     */
    public Vector<Element> getResizedElements() {
        return this.elements;
    }

    @Override
    public Rectangle2D.Double getClipRect() {
        // Null until execute has run the existing-element path; after that it includes the 5-unit
        // padding.
        return this.clipRect;
    }

    /**
     * Adds an element's area to the clip rectangle and returns it. Relations, and the relations
     * that own waypoints or anchor points, go through calcRelationBounds. Any other element adds
     * its visible bounds, and those bounds start the rectangle when it is null. Its waypoint and
     * anchor-point children pull in their relations, and text-like, modifier and cardinality
     * children add their own bounds.
     */
    private Rectangle2D.Double unionClipRect(final Element elem, final Rectangle2D.Double clpRct, final Set<Relation> visitedRels) {
        Rectangle2D.Double clipRect = clpRct;
        if (ElementTypes.isRelation(elem)) {
            clipRect = this.calcRelationBounds((Relation) elem, clipRect, visitedRels);
        } else if (ElementTypes.isWayPoint(elem) || ElementTypes.isAnchorPoint(elem)) {
            clipRect = this.calcRelationBounds(((RelationPoint) elem).getRelation(), clipRect, visitedRels);
        } else if (clipRect != null) {
            // Rectangle2D.union writes its result into the third argument, so the passed-in
            // rectangle is grown in place and also returned.
            Rectangle2D.union(elem.getVisibleBounds(), clipRect, clipRect);
        } else {
            clipRect = elem.getVisibleBounds();
        }

        final List<Element> childs = elem.getAllChilds();
        for (final Element child : childs) {
            if (ElementTypes.isWayPoint(child) || ElementTypes.isAnchorPoint(child)) {
                clipRect = this.calcRelationBounds(((RelationPoint) child).getRelation(), clipRect, visitedRels);
            } else if (ElementTypes.isComment(child) || ElementTypes.isTextContainer(child) || ElementTypes.isModifier(child) || ElementTypes.isCardinalityContainerOfElement(child) ||
                    ElementTypes.isCardinalityContainerOfRelation(child)) {
                Rectangle2D.union(child.getVisibleBounds(), clipRect, clipRect);
            }
        }
        return clipRect;
    }

    /**
     * Adds a relation's bounds, then its children's areas, to the clip rectangle, sharing
     * visitedRels with unionClipRect across the recursion.
     */
    private Rectangle2D.Double calcRelationBounds(final Relation rel, final Rectangle2D.Double clpRct, final Set<Relation> visitedRels) {
        Rectangle2D.Double clipRect = clpRct;
        // Set.add returns false for a relation already seen, which ends cycles. Example: if
        // relation A's specifier anchors relation B and B's anchors A, the walk visits A, then B,
        // meets A again and stops.
        if (!visitedRels.add(rel)) {
            return clipRect;
        }

        if (clipRect != null) {
            Rectangle2D.union(rel.getBounds(), clipRect, clipRect);
        } else {
            clipRect = rel.getBounds();
        }

        final List<Element> childs = rel.getAllChilds();
        for (final Element child : childs) {
            // A specifier adds its own bounds, then every relation anchored on it through its
            // ANCHORPOINT children.
            if (ElementTypes.isSpecifier(child)) {
                Rectangle2D.union(child.getVisibleBounds(), clipRect, clipRect);
                final List<Element> specChilds = child.getSpecialChilds("ANCHORPOINT");
                for (final Element specChild : specChilds) {
                    clipRect = this.calcRelationBounds(((AnchorPoint) specChild).getRelation(), clipRect, visitedRels);
                }
            } else if (child.isVisible()) {
                clipRect = this.unionClipRect(child, clipRect, visitedRels);
            }
        }
        return clipRect;
    }
}
