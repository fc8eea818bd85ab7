package tordalor.kinectprototyp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.system.SeeMeContextFactory;

/**
 * Ein abstracte Klasse um von allen Indikationsklassen abstrahieren zu können
 *
 */
public abstract class IndicationComponent extends LayerComponent {
    /**
     * Hit-testing passes through indications, because isPermeable always returns true.
     */
    private static final long serialVersionUID = -7616062594759604578L;

    /** Mein Logger. */
    protected Logger LOGGER = Logger.getLogger(IndicationComponent.class);

    /** Die Element die Indiziert werden. */
    protected ArrayList<Element> elements;

    /** Die Shapes der Elemente. */
    protected ArrayList<Shape> shapes;

    /** Das Element das Indiziert wird. */
    protected Element element = null;

    /** Das Shape dieses Elements. */
    protected Shape shape = null;

    /** Der Bereich der innerhalb des ClippingElements liegt. */
    protected Area clippingArea;

    /** Das alte Stroke um den Graphics2D zu retten. */
    private Stroke formerStroke;

    /** Die alten RenderHints um die Graphics2D zu retten. */
    private RenderingHints formerRenderHints;

    /** Die alte Farbe um den Graphics2D zu retten. */
    private Color formerColor;

    /** Das alte Clipping um die Graphics2D zu retten. */
    private Shape formerClipping;

    /** Die Strichstärke die dieser Component bekommen soll. */
    protected float strokeWidth;

    /** Soll der Rand dieser Komponente gezeichnet werden. */
    protected boolean paintEdge;

    /** Soll diese Komponent besonders hervorgehoben werden. */
    protected boolean extraHighlighting;

    /**
     * Konstruktor für eine IndicationComponent.
     * 
     * @param element
     *            das Element welches Indiziert werden soll.
     */
    public IndicationComponent(Element element) {
        // The element must not be null; the constructor reads its children and bounds straight
        // away.
        this.element = element;
        elements = new ArrayList<Element>();
        elements.add(element);
        if (element.hasChilds()) {
            // Only children visible at construction are tracked. Children added later are not
            // picked up.
            for (Element toAdd : element.getAllVisibleChilds()) {
                elements.add(toAdd);
            }
        }
        setRect(element.getBounds().getBounds());
    }

    /**
     * Gibt <b>IMMER</b> "true" zurück.
     * 
     */
    public boolean isPermeable() {
        return true;
    }

    /**
     * Setzts die interne Booleanvariable auf paintEdge und gibt zurück ob es sich von der alten unterscheidet.
     * 
     * @param paintEdge
     *            ob der Rand gezeichnet werden soll.
     * @return true, wenn es einen Unterschied zum alten Zustand gibt.
     */
    public boolean needToPaintEdge(boolean paintEdge) {
        // Returns true only when the flag actually changes, so callers can skip a repaint when it
        // is set to the same value again.
        boolean formerPaintEdge = this.paintEdge;
        this.paintEdge = paintEdge;
        if (this.paintEdge != formerPaintEdge) {
            return true;
        }
        return false;
    }

    /**
     * Macht alle Vorbereitungen für ein Painting.
     * 
     * @param g2D
     *            der Graphics2D zum zeichnen.
     * @param trans
     *            die Transformation für diesen View.
     */
    protected void initPainting(Graphics2D g2D, Transformation trans) {
        // store grafic properties
        formerStroke = g2D.getStroke();
        // These four saved values are what resetGraphics restores, so initPainting must run before
        // resetGraphics on the same Graphics2D.
        formerRenderHints = g2D.getRenderingHints();
        formerColor = g2D.getColor();
        formerClipping = g2D.getClip();

        // check all elements
        shapes = new ArrayList<Shape>(elements.size());
        // Deleted elements are collected first and removed after the loop, since removing inside
        // the for-each would throw a ConcurrentModificationException.
        ArrayList<Element> toDelete = new ArrayList<Element>();

        // If the indicated element is null or deleted, shapes stays empty and the element list is
        // left unchanged.
        if (element != null && !element.isDeleted()) {
            // This loop variable hides the field of the same name.
            for (Element element : elements) {
                // remove element if deleted
                if (element.isDeleted()) {
                    toDelete.add(element);
                }
                // or add shape
                else {
                    // After this pass, shapes holds one entry per surviving element, in the same
                    // order as elements.
                    shapes.add(element.getShape(trans));
                }
            }
            for (Element del : toDelete) {
                elements.remove(del);
            }
            elements.trimToSize();
        }
    }

    /**
     * Diese Methode wird überschrieben in den Nachfolgeklassen.
     */
    public void paint(Graphics2D g2D, Transformation trans) {
    }

    /**
     * Diese Methode setzt den gegebenen Graphics2D wieder in seinen alten Zustand.
     * 
     * @param g2D
     *            der zu säubernde Graphics2D
     */
    public void resetGraphics(Graphics2D g2D) {
        g2D.setStroke(formerStroke);
        g2D.setRenderingHints(formerRenderHints);
        g2D.setColor(formerColor);
        g2D.setClip(formerClipping);
    }

    public Area getClippingArea() {
        Transformation trans = SeeMeContextFactory.getContext().getMainView().getTransformation();

        // Danach schaun wir ob von unten für unser aktuelles Elements der Clipping
        // Bereich kommt

        clippingArea = new Area(getBounds2D());

        // Non-basic modifiers keep the full padded rectangle and are never clipped.
        if (!(ElementTypes.isModifier(element) && !ElementTypes.isBasicModifier(element))) {

            List<Element> clippingCandidates = SeeMeContextFactory.getContext().getController().getModel()
                    .getAllVisibleElements();
            List<Element> clippingElements = new ArrayList<Element>();

            // The indicated element and its own basic, mousehole and text children (except comment
            // and preview containers) never cut away its area.
            clippingCandidates.remove(element);

            for (Element child : element.getAllChilds()) {
                if (ElementTypes.isBasicElement(child) || ElementTypes.isMousehole(child)
                        || (ElementTypes.isTextContainer(child) && !ElementTypes.isComment(child)
                                && !ElementTypes.isPreviewContainer(child))) {
                    clippingCandidates.remove(child);
                }
            }

            for (Element e : clippingCandidates) {
                if (e.getShape(trans) != null) {
                            // Relations and inner mouseholes of anchor points never clip, even
                            // when they overlap.
                            if (!ElementTypes.isInnerMouseholeOfAnchorPoint(e) && !ElementTypes.isRelation(e)
                                    && e.getShape(trans).intersects(shape.getBounds2D())) {
                        clippingElements.add(e);
                    }
                }
            }

            List<Element> allElements = SeeMeContextFactory.getContext().getController().getModel()
                    .getAllVisibleElements();
            
            for (Element clip : clippingElements) {
                // A clipper is subtracted if it comes after this element in the visible list.
                // Non-basic modifiers and text containers are subtracted regardless of order.
                if (allElements.indexOf(element) < allElements.indexOf(clip)
                        || ((ElementTypes.isModifier(clip) && !ElementTypes.isBasicModifier(clip)) || (ElementTypes
                                .isTextContainer(clip)))) {
                    clippingArea.subtract(new Area(clip.getShape(trans)));
                }

            }

        }

        return clippingArea;
    }


    /**
     * Setzt das Attribut extraHighlighting.
     * 
     * @param extraHighlighting
     *            der Wert
     */
    public void setExtraHighlighting(boolean extraHighlighting) {
        this.extraHighlighting = extraHighlighting;
    }
    
    @Override
    public Rectangle2D getBounds2D() {
        // Padding is 10 document units per side, converted to view units. If toView(10.0) is 20, a
        // 100x50 box becomes 140x90.
        Transformation trans = SeeMeContextFactory.getContext().getMainView().getTransformation();
        Rectangle2D bounds = element.getShape(trans).getBounds();
        return new Rectangle2D.Double(bounds.getX() - trans.toView(10.0), bounds.getY() - trans.toView(10.0),
                bounds.getWidth() + trans.toView(20.0), bounds.getHeight() + trans.toView(20.0));
    }
}
