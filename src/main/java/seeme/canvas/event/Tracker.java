/*
 * Base class for canvas input trackers: it holds the Controller and supplies default handlers, and
 * subclasses override only the events they use. Mouse handlers that are not overridden log the
 * event and do nothing; key handlers log a fixed message. autoScroll moves the view center by one
 * step when the pointer has left the visible rectangle and, for real mouse events, uses a Robot to
 * put the screen pointer back on the edge it crossed.
 */
package seeme.canvas.event;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import seeme.canvas.Canvas;
import seeme.commons.model.IModel;
import seeme.commons.model.message.IMessageFactory;

public abstract class Tracker {

  private static final Logger LOGGER = Logger.getLogger(Tracker.class);
  protected static final boolean SUPPORT_AUTOSCROLL = true;

  // shared Properties
  private Controller itsController;

  /**
   * Scroll step in screen pixels, divided by zoom in autoScroll when the grid is off.
   */
  protected static final double STEP = 15;

  protected Tracker(Controller aController) {
    itsController = aController;
  }

  public void mouseClicked(IDocMouseEvent e) {
    LOGGER.debug("ignore: " + e);
  }

  public void mousePressed(IDocMouseEvent e) {
    LOGGER.debug("ignore: " + e);
  }

  public void mouseReleased(IDocMouseEvent e) {
    LOGGER.debug("ignore: " + e);
  }

  public void mouseDragged(IDocMouseEvent e) {
    LOGGER.debug("ignore: " + e);
  }

  public void mouseMoved(IDocMouseEvent e) {
    LOGGER.debug("ignore: " + e);
  }

  public void mouseEntered(IDocMouseEvent e) {
  }

  public void mouseExited(IDocMouseEvent e) {
  }

  // ------------------------------------------------------------------- keys

  public void keyPressed(ActionEvent e, int key) {
    LOGGER.debug("ignore: arrowKeyPressed");
  }

  public void keyReleased(int key) {
    LOGGER.debug("ignore: arrowKeyReleased");
  }

  public boolean showSBCLT = true;

  protected void autoScroll(IDocMouseEvent e) {

    // A click count of -1 marks an event produced by an arrow key rather than the mouse.
    boolean activatedByArrowKey = (e.getClickCount() == -1);

    Canvas view = e.getCanvas();
    if (view == null)
      return;
    if (!(view.supportsAutoScroll()))
      return;

    Rectangle visRec = view.getVisibleRect();

    // wenn Pkt in Rechteck, alles ok
    if (visRec.contains(e.getOriginalPoint()))
      return;

    // ...ansonsten anpassen um delta
    Point2D.Double deltaP = new Point2D.Double();
    Point eventP = e.getOriginalPoint();

    GridController gc = getGridController();

    // Step is negative: minus the grid size with the grid on, otherwise -STEP / zoom truncated to
    // int (zoom 2 gives -7, zoom 0.5 gives -30, and any zoom above 15 gives 0, so the view does
    // not move).
    int Step = (int) (gc.isGridActive() ? (-gc.getGrid()) : -STEP / view.getZoom());

    boolean moved = false;

    // For arrow-key events the visible bounds are divided by zoom before the comparison; for
    // example, at zoom 2 a minX of 200 is compared as 100.
    double zoomRepairForArrowKeys = activatedByArrowKey ? view.getZoom() : 1;

    // moves the mouse pointer back to the edge of the visible area
    Robot rob = null;
    // If Robot cannot be created, rob stays null and the view still scrolls, but the pointer is
    // not moved.
    try {
      rob = new Robot();
    } catch (AWTException e1) {
      e1.printStackTrace();
    }
    // A copy is converted, so visRec itself keeps view coordinates.
    Point visRecRootOnScreen = new Point(visRec.getLocation());
    SwingUtilities.convertPointToScreen(visRecRootOnScreen, view);

    Integer mouseXNew = null, mouseYNew = null;

    // x
    if (eventP.x != -1) {
      // Leaving on the left adds the negative Step and leaving on the right subtracts it, giving
      // opposite scroll signs; the pointer is placed on that edge with its screen y unchanged.
      if (eventP.x < (visRec.getMinX() / zoomRepairForArrowKeys)) {
        deltaP.x += Step;
        moved = true;

        if (!activatedByArrowKey) {
          mouseXNew = (int) visRecRootOnScreen.getX();
          mouseYNew = e.getMouseEvent().getYOnScreen();
        }
      }
      else if (eventP.x > (visRec.getMaxX() / zoomRepairForArrowKeys)) {
        deltaP.x -= Step;
        moved = true;

        if (!activatedByArrowKey) {
          mouseXNew = (int) (visRecRootOnScreen.getX() + visRec.getWidth());
          mouseYNew = e.getMouseEvent().getYOnScreen();
        }
      }
    }

    // y
    if (eventP.y != -1) {
      if (eventP.y < (visRec.getMinY() / zoomRepairForArrowKeys)) {
        deltaP.y += Step;
        moved = true;

        if (!activatedByArrowKey) {
          mouseXNew = (mouseXNew == null) ? e.getMouseEvent().getXOnScreen() : mouseXNew.intValue();
          mouseYNew = (int) visRecRootOnScreen.getY();
        }
      }
      else if (eventP.y > (visRec.getMaxY() / zoomRepairForArrowKeys)) {
        deltaP.y -= Step;
        moved = true;

        if (!activatedByArrowKey) {
          mouseXNew = (mouseXNew == null) ? e.getMouseEvent().getXOnScreen() : mouseXNew.intValue();
          mouseYNew = (int) (visRecRootOnScreen.getY() + visRec.getHeight());
        }
      }
    }

    // Each call moves the view by at most one Step per axis, so continued dragging outside the
    // edge scrolls step by step.
    if (moved) {
      if (!activatedByArrowKey && rob != null) {
        rob.mouseMove(mouseXNew, mouseYNew);
      }

      view.moveViewCenter(deltaP);
    }
  }

  public void destroy() {
    // do nothing by default
  }

  public void abort() {
    // OVERRIDE if needed!
  }

  public boolean isHardLocked() {
    return false;
  }

  public void updateFeedbackComponent() {
  }

  // ------------------------------------------------------------------- tools

  protected GridController getGridController() {
    return getController().getGridController();
  }

  protected IMessageFactory getMessageFactory(IModel aModel) {
    return aModel.getMessageFactory();
  }

  // ---------------------------------------------------------------------------
  // getter/setter Methods
  // ---------------------------------------------------------------------------

  protected Controller getController() {
    return itsController;
  }

}
