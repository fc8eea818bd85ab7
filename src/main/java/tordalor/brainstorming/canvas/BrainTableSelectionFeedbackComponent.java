/*
 * Builds the resize handles around a brain table from its bounds and routes hover and press events
 * on them to a resize controller. update recomputes this component's frame from the table bounds
 * and the controller's handle size, then rebuilds the handle map. The constructor and
 * setBrainTableBounds both call it, so the map follows the bounds. paint and getHitHandle look up
 * each ResizeHandle value in that map.
 */
package tordalor.brainstorming.canvas;

import static tordalor.brainstorming.IBrainTableResizeController.ResizeHandle.EAST;
import static tordalor.brainstorming.IBrainTableResizeController.ResizeHandle.NORTH;
import static tordalor.brainstorming.IBrainTableResizeController.ResizeHandle.NORTHEAST;
import static tordalor.brainstorming.IBrainTableResizeController.ResizeHandle.NORTHWEST;
import static tordalor.brainstorming.IBrainTableResizeController.ResizeHandle.SOUTH;
import static tordalor.brainstorming.IBrainTableResizeController.ResizeHandle.SOUTHEAST;
import static tordalor.brainstorming.IBrainTableResizeController.ResizeHandle.SOUTHWEST;
import static tordalor.brainstorming.IBrainTableResizeController.ResizeHandle.WEST;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EnumMap;
import java.util.Map;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.tools.Transformation;

import tordalor.brainstorming.IBrainTableResizeController;
import tordalor.brainstorming.IBrainTableResizeController.ResizeHandle;

/**
 * This component draws the BrainTable selection feedback, i.e. the resizing handles on the corners and edges
 * of the active BrainTable.
 *
 */
public class BrainTableSelectionFeedbackComponent extends BrainTableFeedbackComponent {

    private static final long serialVersionUID = -1036508173793584783L;

    /**
     * Bounds of the brain table itself in document coordinates; the frame and handles are derived
     * from it.
     */
    private Rectangle2D topicBounds;
    /**
     * Handle squares keyed by handle, in document coordinates, recomputed from scratch by update.
     */
    private Map<ResizeHandle, Rectangle2D> handles = new EnumMap<>(ResizeHandle.class);
    /**
     * Supplies the handle size and receives hover and resize requests.
     */
    private IBrainTableResizeController resizeController;

    public BrainTableSelectionFeedbackComponent(Rectangle2D topicBounds, IBrainTableResizeController resizeController) {
        this.topicBounds = topicBounds;
        this.resizeController = resizeController;
        // Computing the handles here means paint and hit tests already find entries for the
        // handles that update adds.
        update();
    }


    public void setBrainTableBounds(Rectangle2D brainTableBounds) {
        this.topicBounds = brainTableBounds;
        update();
    }

    public void update() {
        int resizeHandleSize = resizeController.getResizeHandleSize();
        // The frame reaches handle size plus 2 beyond the table on the left and top. With bounds
        // (100, 100, 200, 50) and size 8 this gives x = 90, y = 90, w = 200 + 18 + 1 = 219 and h =
        // 50 + 19 = 69.
        double x = topicBounds.getMinX() - resizeHandleSize - 2;
        double y = topicBounds.getMinY() - resizeHandleSize - 2;
        double w = topicBounds.getWidth() + 2*(resizeHandleSize+1) + 1;
        double h = topicBounds.getHeight() + 2*(resizeHandleSize+1) + 1;
        // The division is done in integers before widening, so a size of 7 gives t = 3, not 3.5.
        final double t = resizeHandleSize/2;
        setFrame(x,y,w,h);

        // Clearing first leaves no handle positioned for earlier bounds.
        handles.clear();
        // Corner handles sit flush inside the frame's corners, and edge handles are centred on
        // each side by shifting by t.
        handles.put(NORTH,     new Rectangle2D.Double(getCenterX()-t, getMinY()                  , resizeHandleSize, resizeHandleSize));
        handles.put(NORTHEAST, new Rectangle2D.Double(getMaxX()-resizeHandleSize, getMinY()      , resizeHandleSize, resizeHandleSize));
        handles.put(EAST,      new Rectangle2D.Double(getMaxX()-resizeHandleSize, getCenterY()-t , resizeHandleSize, resizeHandleSize));
        handles.put(SOUTHEAST, new Rectangle2D.Double(getMaxX()-resizeHandleSize, getMaxY()-resizeHandleSize, resizeHandleSize, resizeHandleSize));
        handles.put(SOUTH,     new Rectangle2D.Double(getCenterX()-t, getMaxY()-resizeHandleSize , resizeHandleSize, resizeHandleSize));
        handles.put(SOUTHWEST, new Rectangle2D.Double(getMinX(), getMaxY()-resizeHandleSize      , resizeHandleSize, resizeHandleSize));
        handles.put(WEST,      new Rectangle2D.Double(getMinX(), getCenterY()-t                  , resizeHandleSize, resizeHandleSize));
        handles.put(NORTHWEST, new Rectangle2D.Double(getMinX(), getMinY()                       , resizeHandleSize, resizeHandleSize));
    }

    @Override
    public void paint(Graphics2D g, Transformation trans) {
        // Working on a copy keeps the colour and paint changes from reaching the caller's
        // graphics, and the copy is disposed at the end.
        g = (Graphics2D) g.create();

        g.setColor(Color.BLACK);
        g.setPaint(Color.BLACK);
        g.setPaintMode();

        for (ResizeHandle p : ResizeHandle.values()) {
            // Handles are kept in document coordinates and converted to view coordinates only for
            // drawing.
            g.fill(trans.toView2D(handles.get(p)));

        }
        g.dispose();
    }

    @Override
    public boolean isPermeable() {
        return true;
    }

    public void mouseMoved(IDocMouseEvent event) {
        Point2D point = event.getPoint();
        ResizeHandle handle = getHitHandle(point);
        // A move outside every handle is not consumed, so other components can still handle it.
        if (handle == null) {
            return;
        }
        resizeController.resizeHandleHovered(handle);
        event.consume();
    }

    @Override
    public void mousePressed(IDocMouseEvent event) {
        Point2D point = event.getPoint();
        ResizeHandle handle = getHitHandle(point);
        if (handle == null) {
            return;
        }
        // A press on a handle starts resizing from that handle and is consumed, so other
        // components do not also act on it.
        resizeController.resize(handle);
        event.consume();
    }

    private ResizeHandle getHitHandle(Point2D point) {
        // When handles overlap, as on a very small table, the first match in enum declaration
        // order wins.
        for (ResizeHandle p : ResizeHandle.values()) {
            if (handles.get(p).contains(point)) {
                return p;
            }
        }
        // Null means the point lies on no handle; both mouse handlers then return without acting.
        return null;
    }
}
