/*
 * Feedback-layer component that, while enabled, draws a white, black-framed box with "LID: " and a
 * number in large bold text at the top-left corner of the visible part of the main view. The
 * number is whatever was last passed to setCurrentLogId; log entries push new IDs there and
 * trigger a repaint when their showID returns true. The box keeps a fixed size of 260 by 55, and
 * its position is recomputed on every paint.
 */
package tordalor.ExtendedLogging;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import seeme.canvas.layer.LayerComponent;
import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.canvas.tools.Transformation;
import seeme.system.SeeMeContextFactory;

public class ExtendedLoggingSyncFeedbackComponent extends LayerComponent {

    private static final long serialVersionUID = -4432819791756178353L;
    private boolean shallBeDrawn = true;
    private int currentLogId = 0;

    public ExtendedLoggingSyncFeedbackComponent() {
        x = 0;
        y = 0;
        height = 50 + 5;
        width = 200 + 60;
    }

    /**
     * Creates and registers a separate instance; it is not the one the plug-in stores, so IDs
     * pushed through the plug-in's getter do not reach it.
     */
    public static void initialize() {
        ExtendedLoggingSyncFeedbackComponent fbc = new ExtendedLoggingSyncFeedbackComponent();
        FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(fbc);
    }

    public void paint(Graphics2D g2D, Transformation trans) {
        if (shallBeDrawn) {

            // Size is reset on every paint, so any change made to width or height between paints
            // does not persist.
            height = 50 + 5;
            width = 200 + 60;
            g2D.setColor(Color.black);
            // anchor the box at the top-left corner of the visible area
            x = trans.toDocument(SeeMeContextFactory.getContext().getMainView().getVisibleRect().getX());
            y = trans.toDocument(SeeMeContextFactory.getContext().getMainView().getVisibleRect().getY());
            // The visible rectangle is in view coordinates; the position is kept in model
            // coordinates and must be converted to view coordinates before drawing.
            x = trans.toViewX(x);
            y = trans.toView(y);
            g2D.setColor(Color.white);
            g2D.fillRect((int) x, (int) y, (int) width, (int) height);
            g2D.setColor(Color.black);
            g2D.drawRect((int) x, (int) y, (int) width, (int) height);
            g2D.setColor(Color.black);

            // Baseline sits at y plus 50 (48 + 2), which keeps the text inside the 55-high box.
            int fsize = 48;
            Font myfont = new Font("Arial", Font.BOLD, fsize);
            g2D.setFont(myfont);
            g2D.drawString("LID: " + currentLogId, (int) x + 3, (int) y + fsize + 2);

        }
    }

    public boolean isPermeable() {
        return false;
    }

    /**
     * While drawing is enabled, paint overwrites these coordinates with the visible-area corner,
     * so a position set here only lasts until the next paint.
     */
    public void setDrawPosition(Point2D.Double centerPoint) {
        x = centerPoint.x;
        y = centerPoint.y;
    }

    public Point2D.Double getDrawPosition() {
        return new Point2D.Double(x, y);
    }

    public void setShallBeDrawn(boolean shallBeDrawn) {
        this.shallBeDrawn = shallBeDrawn;
    }

    public boolean shallBeDrawn() {
        return shallBeDrawn;
    }

    public void setCurrentLogId(int currentLogId) {
        this.currentLogId = currentLogId;
    }

    public int getCurrentLogId() {
        return currentLogId;
    }
}
