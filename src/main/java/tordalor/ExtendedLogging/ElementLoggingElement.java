/*
 * Turns one model element into a log entry and converts it to and from a DOM node. Each
 * constructor first runs a superclass constructor, which takes the next shared log id. It then
 * copies the element through setFromElement, if one is given, and sets the type to "Element".
 * createXMLElement adds an Element child to the Log node built by the superclass, and
 * fillFromXMLElement reads that child back after the superclass has read its own part.
 */
package tordalor.ExtendedLogging;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.TextContainer;

/**
 * Log entry that records a model element's type, name, id, parent id and bounds in addition to the
 * position data of its superclass.
 */
public class ElementLoggingElement extends PositionLoggingElement {

    private static final long serialVersionUID = -6415763636042980770L;
    String elementName = "";
    String elementType = "";
    /**
     * Starts at (0, 0); setFromElement stores the very object elem.getPosition() returns, and
     * fillFromXMLElement replaces it with a new point.
     */
    Point2D.Double elementPos = new Point2D.Double();
    double elementWidth = 0;
    double elementHeight = 0;
    /**
     * -1 means "not set". createXMLElement writes no Element block while elementID is -1, and no
     * ParentID while parentID is -1.
     */
    long elementID = -1;
    /**
     * Only setFromElement on a text container that has a parent sets this, so a later call with
     * any other element keeps the earlier parentID.
     */
    long parentID = -1;

    public ElementLoggingElement() {
        super();
        // Without an element, elementID stays -1, so createXMLElement writes nothing beyond the
        // superclass's Log part.
        setLogType("Element");
    }

    public ElementLoggingElement(Point2D.Double pos) {
        super(pos);
        setLogType("Element");
    }

    /**
     * The log type is set after the element data, so every constructor ends with the type
     * "Element".
     */
    public ElementLoggingElement(Element elem) {
        super();
        setFromElement(elem);
        setLogType("Element");
    }

    public ElementLoggingElement(Element elem, Point2D.Double pos) {
        super(pos);
        setFromElement(elem);
        setLogType("Element");
    }

    public ElementLoggingElement(String title, ArrayList<String> categories, Element elem, Point2D.Double pos) {
        super(title, categories, pos);
        setFromElement(elem);
        setLogType("Element");
    }

    /**
     * Copies the element's data. A missing name becomes "No Name". For text containers the name is
     * replaced by the container's text and the parent's id is recorded when there is a parent.
     * Each call appends the element type to the categories again.
     */
    public void setFromElement(Element elem) {
        elementID = elem.getID();
        if (elem.getName() != null) {
            elementName = elem.getName().getText();
        } else {
            elementName = "No Name";
        }
        // Order matters: for a text container the text overwrites the name read above, so a
        // container whose name is null ends with its text, not "No Name".
        if (ElementTypes.isTextContainer(elem)) {
            if (elem.hasParent()) {
                parentID = elem.getParent().getID();
            }
            // The cast only runs after isTextContainer has returned true for this element.
            TextContainer tc = (TextContainer) elem;
            elementName = tc.getText();
        }

        elementType = elem.getType();
        elementPos = elem.getPosition();
        elementWidth = elem.getWidth();
        elementHeight = elem.getHeight();
        addCategory(elementType);
    }

    @Override
    public org.w3c.dom.Element createXMLElement(Document dom) {
        org.w3c.dom.Element logEle = super.createXMLElement(dom);
        if (elementID != -1) {
            org.w3c.dom.Element elementEle = dom.createElement("Element");
            // ParentID is appended first, so inside the Element node it comes before Type, Name,
            // ID and Bounds.
            if (parentID != -1) {
                org.w3c.dom.Element elementParentIDEle = dom.createElement("ParentID");
                Text elementParentIDText = dom.createTextNode(String.valueOf(parentID));
                elementParentIDEle.appendChild(elementParentIDText);
                elementEle.appendChild(elementParentIDEle);
            }
            org.w3c.dom.Element elementTypeEle = dom.createElement("Type");
            Text elementTypeText = dom.createTextNode(elementType);
            elementTypeEle.appendChild(elementTypeText);
            org.w3c.dom.Element elementNameEle = dom.createElement("Name");
            Text elementNameText = dom.createTextNode(elementName);
            elementNameEle.appendChild(elementNameText);
            org.w3c.dom.Element elementIDEle = dom.createElement("ID");
            Text elementIDText = dom.createTextNode(String.valueOf(elementID));
            elementIDEle.appendChild(elementIDText);

            org.w3c.dom.Element elementBoundsEle = dom.createElement("Bounds");
            org.w3c.dom.Element elementXEle = dom.createElement("X");
            // String.valueOf can write large or small values in exponent form, such as "1.0E7",
            // and Double.parseDouble reads that form back.
            Text elementXText = dom.createTextNode(String.valueOf(elementPos.getX()));
            elementXEle.appendChild(elementXText);
            org.w3c.dom.Element elementYEle = dom.createElement("Y");
            Text elementYText = dom.createTextNode(String.valueOf(elementPos.getY()));
            elementYEle.appendChild(elementYText);
            org.w3c.dom.Element elementWidthEle = dom.createElement("Width");
            Text elementWidthText = dom.createTextNode(String.valueOf(elementWidth));
            elementWidthEle.appendChild(elementWidthText);
            org.w3c.dom.Element elementHeightEle = dom.createElement("Height");
            Text elementHeightText = dom.createTextNode(String.valueOf(elementHeight));
            elementHeightEle.appendChild(elementHeightText);

            elementBoundsEle.appendChild(elementXEle);
            elementBoundsEle.appendChild(elementYEle);
            elementBoundsEle.appendChild(elementWidthEle);
            elementBoundsEle.appendChild(elementHeightEle);

            // fillFromXMLElement looks the children up by tag name, so their order here is not
            // needed for reading.
            elementEle.appendChild(elementTypeEle);
            elementEle.appendChild(elementNameEle);
            elementEle.appendChild(elementIDEle);
            elementEle.appendChild(elementBoundsEle);

            logEle.appendChild(elementEle);
        }
        return logEle;
    }

    @Override
    public void fillFromXMLElement(org.w3c.dom.Element lEle) {
        // The superclass part is read first, so a failure there leaves all element fields
        // unchanged.
        super.fillFromXMLElement(lEle);
        // getElementsByTagName searches all descendants, so the first "Element" in document order
        // is used.
        NodeList nl = lEle.getElementsByTagName("Element");
        if (nl != null && nl.getLength() > 0) {
            org.w3c.dom.Element elEle = (org.w3c.dom.Element) nl.item(0);
            // A missing Type or Name becomes "" rather than null.
            elementType = getTextValue(elEle, "Type");
            if (elementType == null) {
                elementType = "";
            }
            elementName = getTextValue(elEle, "Name");
            if (elementName == null) {
                elementName = "";
            }
            // Without a ParentID node, parentID keeps its current value, which is -1 for an entry
            // built without a text-container element.
            String parentIdS = getTextValue(elEle, "ParentID");
            if (parentIdS != null) {
                parentID = Long.parseLong(parentIdS);
            }
            // ID is required: if it is missing, getTextValue returns null and Long.parseLong
            // throws NumberFormatException, after Type, Name and ParentID have already been
            // stored.
            elementID = Long.parseLong(getTextValue(elEle, "ID"));

            // Without Bounds, position and size keep their previous values. When Bounds is
            // present, X, Y, Width and Height must each have text, or parsing fails partway
            // through.
            nl = elEle.getElementsByTagName("Bounds");
            if (nl != null && nl.getLength() > 0) {
                org.w3c.dom.Element boundsEle = (org.w3c.dom.Element) nl.item(0);
                org.w3c.dom.Element xEle = (org.w3c.dom.Element) boundsEle.getElementsByTagName("X").item(0);
                // Parses the String.valueOf form that createXMLElement writes, e.g. "12.5".
                double x = Double.parseDouble(xEle.getFirstChild().getNodeValue());

                org.w3c.dom.Element yEle = (org.w3c.dom.Element) boundsEle.getElementsByTagName("Y").item(0);
                double y = Double.parseDouble(yEle.getFirstChild().getNodeValue());

                org.w3c.dom.Element widthEle = (org.w3c.dom.Element) boundsEle.getElementsByTagName("Width").item(0);
                // Width and height are stored as each is parsed, but x and y only reach elementPos
                // at the end, so if Height fails the new width is kept with the old position.
                elementWidth = Double.parseDouble(widthEle.getFirstChild().getNodeValue());

                org.w3c.dom.Element heightEle = (org.w3c.dom.Element) boundsEle.getElementsByTagName("Height").item(0);
                elementHeight = Double.parseDouble(heightEle.getFirstChild().getNodeValue());

                // A fresh point is stored, so a point returned earlier by getElementPos is not
                // changed by reading.
                elementPos = new Point2D.Double(x, y);
            }
        }
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public Point2D.Double getElementPos() {
        // Returns the stored point itself, so changing it changes this entry's logged position.
        return elementPos;
    }

    public void setElementPos(Point2D.Double elementPos) {
        // Stores the given point itself; a later change to it by the caller also changes what
        // createXMLElement writes.
        this.elementPos = elementPos;
    }

    public double getElementWidth() {
        return elementWidth;
    }

    public void setElementWidth(double elementWidth) {
        this.elementWidth = elementWidth;
    }

    public double getElementHeight() {
        return elementHeight;
    }

    public void setElementHeight(double elementHeight) {
        this.elementHeight = elementHeight;
    }

    public long getElementID() {
        return elementID;
    }

    public void setElementID(long elementID) {
        // Setting -1 makes createXMLElement leave out the whole Element block, and any other value
        // makes it written with the current fields.
        this.elementID = elementID;
    }
}
