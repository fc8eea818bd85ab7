/*
 * Collects clicks on the canvas, works out which tracked user made them and opens a smart-button
 * layer for that user. A release close to its press asks the Kinect client for the user at the
 * click point; without a connection it passes a simulated ID straight to
 * userIDForClickPointRecieved. That callback maps the Kinect ID to an internal ID, its index in
 * userList, which the Kinect observer callbacks keep up to date. Known users get a
 * SmartButtonsLayer, unknown ones an identifying clock face. userElementMap and indUserMap, both
 * keyed by internal ID, hold each user's selected element and its indication and are changed
 * together by addUserElement and removeUserElement.
 */
package tordalor.kinectprototyp;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import plugins.ExtendedLogging;
import plugins.KinectClient;
import plugins.KinectPrototyp;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.model.structure.Element;
import seeme.system.SeeMeContextFactory;

import tordalor.ExtendedLogging.LoggingElement;
import tordalor.kinectclient.IKinectClientObserver;

public class SmartButtonsMainLayer extends CanvasLayer<LayerComponent> implements IKinectClientObserver {

    private Hashtable<Integer, Element> userElementMap = new Hashtable<Integer, Element>();
    
    public Hashtable<Integer,Element> oldUserElementMap = new Hashtable<Integer,Element>();
    
    public Vector<CanvasLayer<LayerComponent>> clockfaceLayer = new Vector<CanvasLayer<LayerComponent>>();
    
    public Hashtable<Integer, Integer> userMap = new Hashtable<Integer, Integer>();
    /**
     * The slot index is the internal user ID; a slot holding 0 is free and may be reused by
     * userEntered.
     */
    public ArrayList<Integer> userList = new ArrayList<Integer>();

    /**
     * Read by userIdentified; when true every user is treated as the single user '#'.
     */
    public static boolean SINGLEUSERMODE = false;

    /** Die SmartButtonsLayers. */
    public Vector<SmartButtonsLayer> layers;

    /** der augenblickliche selektierte Nutzer für ViewProfileSwitch. */
    public Character currentUser = '#';

    public ClockFaceManager cfm;

    private Hashtable<Integer, IndicationComponent> indUserMap = new Hashtable<Integer, IndicationComponent>();

    public void addUserElement(int user, Element elem) {
        userElementMap.put(user, elem);
        // Any earlier indication of this user is taken off the indication layer first; when the
        // user had none, indUserMap yields null here.
        KinectPrototyp.getInstance().getIndLayer().removeLayerComponent(indUserMap.get(user));
        // The indication colour is the one the clock-face manager assigns to this user.
        IndicationComponent bei = new BasicElementIndication(elem, KinectPrototyp.getInstance().getCfm().getColor(user));
        KinectPrototyp.getInstance().getIndLayer().addLayerComponent(bei);
        indUserMap.put(user, bei);
    }

    public void removeUserElement(int user) {
        userElementMap.remove(user);
        KinectPrototyp.getInstance().getIndLayer().removeLayerComponent(indUserMap.get(user));
        indUserMap.remove(user);
    }

    public Hashtable<Integer, Element> getUserElementMap() {
        return userElementMap;
    }
    
    public Hashtable<Integer, IndicationComponent> getIndUserMap() {
        return indUserMap;
    }

    public void reset() {

    }

    /**
     * Der Konstruktor des SmartButtonsMainLayer.
     */
    public SmartButtonsMainLayer() {
        layers = new Vector<SmartButtonsLayer>();
        cfm = new ClockFaceManager(this);
        setName("SBML!");
    }

    /**
     * Last press, compared against the release in conflict.
     */
    IDocMouseEvent mousePressedEvent = null;

    /**
     * Wird vom MouseListener bei einem Mouse Click abgefeuert und verbraucht das Event.
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseClicked(IDocMouseEvent e) {
        e.consume();
    }

    public void mousePressed(IDocMouseEvent e) {
        mousePressedEvent = e;

        e.consume();
    }

    public void mouseDragged(IDocMouseEvent e) {
        e.consume();
    }

    double ALLOWED_DISTANCE = 40;

    /**
     * True when no press was recorded or the release lies more than ALLOWED_DISTANCE from the
     * press. Example: a press at (0, 0) and a release at (30, 30) are about 42.4 apart, so the
     * click is ignored; a release at (20, 20), about 28.3 away, counts.
     */
    private boolean conflict(IDocMouseEvent e) {
        if (mousePressedEvent != null) {
            if (mousePressedEvent.getPoint().distance(e.getPoint()) > ALLOWED_DISTANCE) {
                return true;
            } else {
                return false;
            }
        } else
            return true;
    }

    @Override
    public void mouseReleased(IDocMouseEvent e) {
        super.mouseReleased(e);

        // Wenn es in einem bestimmten Bereich bleibt...
        if (!conflict(e)) {
            refreshCurrentUser();
            if (e.isButton1_Left()) {
                if (KinectClient.getInstance().isConnected()) {
                    // The screen position and the editor position go to the Kinect client
                    // together.
                    Point2D.Double screen = new Point2D.Double(e.getMouseEvent().getXOnScreen(), e.getMouseEvent().getYOnScreen());
                    Point2D.Double editor = new Point2D.Double(e.getOriginalPoint().getX(), e.getOriginalPoint().getY());
                    KinectClient.getInstance().getKcm().getUserIDToClickPoint(screen, editor);

                    ExtendedLogging.getExtendedLoggingInstance().getLoggingManager()
                            .log(new LoggingElement("GetUserIDFromServer"));
                } else {
                    // Without a connection the simulated ID from refreshCurrentUser is handed to
                    // userIDForClickPointRecieved directly.
                    userIDForClickPointRecieved(usersim, new Point2D.Double(e.getOriginalPoint().getX(), e
                            .getOriginalPoint().getY()));
                }
            }
        }
        // The release is consumed in every case, just like press, click and drag.
        e.consume();
    }

    public ClockFace addClockFace(Point2D.Double point, Point2D.Double point2, int userID, int clicksNeeded) {
        // Each clock face gets its own layer with priority 40, while smart-button layers get 30.
        CanvasLayer<LayerComponent> cfl = new CanvasLayer<LayerComponent>(40);
        ClockFace cf = new ClockFace(point, point2, cfm, cfl, this, userID, clicksNeeded);
        cfl.addLayerComponent(cf);
        
        cfl.setName("UserIdentifingClockface");
        cfl.setViewCoordinateSystem(true);
        cfl.setPriority(40);
        SeeMeContextFactory.getContext().getLayerManager().addLayer(cfl);
        return cf;
    }

    public void doUserClick(IDocMouseEvent e, Character user) {

    }

    int usersim = 10;

    public void refreshCurrentUser() {
            usersim++;
            if (usersim >= 13) {
                usersim = 10;
            }
            // The final line sets usersim to 1 or 2, whatever the lines before left:
            // Math.random()+0.1 lies in [0.1, 1.1), so ceil gives 1 up to 1.0 and 2 above it.
            usersim = (int)Math.ceil(Math.random()+0.1);
    }

    public boolean userIdentified() {

        if (SINGLEUSERMODE) {
            currentUser = '#';
            return true;
        } else {
            return false;
        }
    }

    public void deleteLayer(SmartButtonsLayer sbl) {
        SeeMeContextFactory.getContext().getLayerManager().removeLayer(sbl);
    }
    
    public static void resetMainLayer() {
        SmartButtonsMainLayer aktML = KinectPrototyp.getInstance().getSbml();
        aktML.reset();
    }

    @Override
    public void sendUserList(ArrayList<Integer> userList) {

    }

    @Override
    public void userEntered(int userID) {
        if (!userList.contains(userID)) {
            boolean notSet = true;
            for (int i = 0; i < userList.size(); i++) {
                // Only a free slot holding 0 takes the new ID, and only the first one found; with
                // no free slot, including an empty list, the ID is not recorded.
                if (notSet && userList.get(i) == 0) {
                    userList.set(i, userID);
                    notSet = false;
                }
            }
        }
    }

    @Override
    public void userLost(int userID) {
        if (userList.contains(userID)) {
            int index = userList.indexOf(userID);
            // The slot is set to 0 rather than removed, so the other users keep their list indexes
            // as internal IDs.
            userList.set(index, 0);
        }
    }

    @Override
    public void userIDForClickPointRecieved(int userID, Point2D.Double point) {
        // IDs of zero or below are ignored.
        if (userID <= 0) return;
        int internalUserID = userList.indexOf(new Integer(userID));
        // A known user gets a layer only when the index is below ClockFaceManager.getCount(); a
        // higher index opens nothing.
        if (internalUserID >= 0 && internalUserID < ClockFaceManager.getCount()) {
            SmartButtonsLayer sbl = new SmartButtonsLayer(this, internalUserID, userID);
            sbl.setPriority(30);
            sbl.setName("SBL: " + userID);
            SeeMeContextFactory.getContext().getLayerManager().addLayer(sbl);
            // addBS runs before the layer joins layers, so its overlap check does not see the new
            // layer in the list.
            sbl.addBS(point);
            layers.add(sbl);
        }
        
        if (internalUserID < 0) {
            // An unknown user gets an identifying clock face at the click point that needs one
            // click.
            addClockFace(point, point, userID, 1);
            ExtendedLogging.getExtendedLoggingInstance().getLoggingManager()
                    .log(new LoggingElement("SystemInvokeIdentify 1Click"));
        }
        
    }
    
    private void removeOtherLayers(int userID) {
        Iterator<SmartButtonsLayer> it = layers.iterator();
        SmartButtonsLayer sbl2 = null;
        while (it.hasNext()) {
            SmartButtonsLayer sbl = it.next();
            // When several layers belong to the user, the last one in the list is the one
            // deactivated.
            if (sbl.getUser()==userID) {
                sbl2 = sbl;
            }
        }
        if (sbl2!=null) sbl2.getButtonSet().deactivate();
    }

    @Override
    public void xPositionOnBoardForUserRecieved(int userID, Point2D.Double point) {

    }

    @Override
    public void userMerged(int userID1, int userID2) {
        // The first ID's slot passes to the second ID only if the second is not tracked yet, so a
        // merge never gives an ID a second slot.
        if (userList.contains(userID1) && !userList.contains(userID2)) {
            int index = userList.indexOf(userID1);
            userList.set(index, userID2);
        }
    }

}
