/*
 * Holds one user's smart-button set on the canvas and decides which kind of set a click opens.
 * addBS maps the clicked view point to document coordinates and looks at the first element under
 * it. It also checks the element the user already holds in the main layer's user-element map, and
 * from both picks a user, element or revert button set. It then initialises and activates that set
 * and drops other layers whose sets overlap it. The main layer's layer list and user-element map
 * are shared by all its SmartButtonsLayer instances.
 */
package tordalor.kinectprototyp;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import org.apache.log4j.Logger;

import plugins.KinectPrototyp;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.system.SeeMeContextFactory;

import tordalor.kinectprototyp.buttonsets.ButtonSet;
import tordalor.kinectprototyp.buttonsets.ElementButtonSet;
import tordalor.kinectprototyp.buttonsets.RevertButtonSet;
import tordalor.kinectprototyp.buttonsets.UserButtonSet;

/**
 * Die Smartbuttons werden in diesem Layer gezeichnet.
 *
 */
public class SmartButtonsLayer extends CanvasLayer<LayerComponent> {

    /** Mein Logger. */
    private static final Logger LOGGER = Logger.getLogger(SmartButtonsLayer.class);

    /**
     * Returns the buttonSet.
     * 
     * @return the buttonSet
     */
    public ButtonSet getButtonSet() {
        return buttonSet;
    }

    /**
     * Sets the buttonSet.
     * 
     * @param buttonSet
     *            the buttonSet to set
     */
    public void setButtonSet(ButtonSet buttonSet) {
        this.buttonSet = buttonSet;
    }

    /**
     * Returns the user.
     * 
     * @return the user
     */
    public int getUser() {
        return userID;
    }

    /**
     * Sets the user.
     * 
     * @param user
     *            the user to set
     */
    public void setUser(int user) {
        this.userID = user;
    }

    /** Das ButtonSet das mit insgesamt angezeigt wird. */
    private ButtonSet buttonSet = null;

    /** UserID des Nutzers, zugeordnet. */
    private int userID;
    
    /**
     * The ID as reported by the Kinect client, passed to every button set along with the internal
     * userID.
     */
    int kinectUserID;
    
    public SmartButtonsMainLayer sbml;

    /**
     * Der Konstruktor des SmartButtonsLayer.
     */
    public SmartButtonsLayer(SmartButtonsMainLayer sbml, int userID, int kinectID) {
        this.userID = userID;
        this.kinectUserID = kinectID;
        this.sbml = sbml;
        // Marks the layer as working in view coordinates, matching the render-window point that
        // addBS hands to activate.
        this.viewCoordinateSystem = true;
    }

    /**
     * Erstellt HIER das ButtonSet. WICHTIG: RenderWindowKoordinaten
     * !!!
     * 
     * @param point
     *            der Punkt
     */
    public void addBS(Point2D.Double point) {
        // Only the element lookup uses document coordinates; activate later receives the original
        // view point.
        Point2D.Double point2 = SeeMeContextFactory.getContext().getController().getView().getTransformation()
                .toDocument(point);

        if (SeeMeContextFactory.getContext().getController().getModel()
                .getAllElementOnTarget(point2.x, point2.y).size() > 0) {

            // When several elements lie under the point, only the first in the returned list is
            // used.
            Element el = SeeMeContextFactory.getContext().getController()
                    .getModel().getAllElementOnTarget(point2.x, point2.y).get(0);

            if (((ElementTypes.isBasicElement(el) || ElementTypes
                    .isTextContainer(el)) && !ElementTypes
                    .isMetaBasicElement(el))) {

                // A clicked text container stands for the element that holds it.
                if (ElementTypes.isTextContainer(el)) {
                    el = el.getParent();
                }
                // Hashtable.contains tests the values, so this asks whether any user has el
                // selected, not whether some user ID is a key.
                if (sbml.getUserElementMap().contains(el)) {
                    // LÖSCHEN UND NEUES BUTTONSET ERSTELLEN!
                    if (sbml.getUserElementMap().get(userID) != null && sbml.getUserElementMap().get(userID).equals(el)) {
                        // Clicking the element this user already holds deselects it and removes
                        // its indication, yet the new user set is still given the element.
                        sbml.removeUserElement(userID);
                        buttonSet = new UserButtonSet(this, userID, kinectUserID);
                        buttonSet.setElem(el);
                    } else {
                        // An element held by another user gives a plain user set without an
                        // element.
                        buttonSet = new UserButtonSet(this, userID, kinectUserID);
                    }
                } else {
                    // A user who already holds a different element gets a user set instead of a
                    // second selection.
                    if(sbml.getUserElementMap().get(userID) != null) {
                        buttonSet = new UserButtonSet(this, userID, kinectUserID);
                    } else {
                    buttonSet = new ElementButtonSet(this, userID, kinectUserID);
                    buttonSet.setElem(el);
                    // The element's current position is stored in the undo manager before the user
                    // selects it.
                    KinectPrototyp.getInstance().getUm()
                            .addUndo(buttonSet.getElem());
                    sbml.addUserElement(userID, el);
                    }
                }
            } else {
                // LÖSCHEN UND NEUES BUTTONSET ERSTELLEN!
                if (sbml.getUserElementMap().get(userID) != null) {
                    // Clicking elsewhere while holding an element offers to revert that element.
                    buttonSet = new RevertButtonSet(this, userID, kinectUserID);
                    Element ele = sbml.getUserElementMap().get(userID);
                    buttonSet.setElem(ele);
                } else {
                    buttonSet = new UserButtonSet(this, userID, kinectUserID);
                }
            }
        } else {
            // LÖSCHEN UND NEUES BUTTONSET ERSTELLEN!
            if (sbml.getUserElementMap().get(userID) != null) {
                buttonSet = new RevertButtonSet(this, userID, kinectUserID);
                Element el = sbml.getUserElementMap().get(userID);
                buttonSet.setElem(el);
            } else {
                buttonSet = new UserButtonSet(this, userID, kinectUserID);
            }
        }
        // Every branch has assigned buttonSet by now; the overlap check needs the activated set's
        // point and size, so it runs last.
        buttonSet.initButtonSet();
        buttonSet.activate(point);
        removeOverlappingButtonSet();
    }

    /**
     * Entfernt die SBLs, deren ButtonSet sich mit dem ButtonSet dieses Layers überschneidet.
     */
    public void removeOverlappingButtonSet() {
        Iterator<SmartButtonsLayer> it = this.sbml.layers.iterator();
        // Rectangle from the set's anchor point and computed size, e.g. point (100, 50) with width
        // 120 and height 80 covers x 100 to 220 and y 50 to 130.
        Rectangle2D.Float rec2 = new Rectangle2D.Float((float)buttonSet.point.x, (float)buttonSet.point.y,(float)buttonSet.calculateWidth(), (float)buttonSet.calculateHeight());
        while (it.hasNext()) {
            SmartButtonsLayer sbl = it.next();
            // Skips this layer itself, whose rectangle would always intersect its own.
            if (sbl!=this) {
                Rectangle2D.Float rec = new Rectangle2D.Float((float)sbl.buttonSet.point.x, (float)sbl.buttonSet.point.y,(float)sbl.buttonSet.calculateWidth(), (float)sbl.buttonSet.calculateHeight());
                if(rec.intersects(rec2)) {
                    // Removing through the iterator lets the loop go on over the shared Vector;
                    // the removed layer's set is then ended with deactivate2.
                    it.remove();
                    sbl.buttonSet.deactivate2();
                }
            }
        }
    }

    @Override
    public void performTouch(IDocMouseEvent e) {
    }
}
