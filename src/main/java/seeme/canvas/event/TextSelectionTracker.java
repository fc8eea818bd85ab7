/*
 * A canvas tracker that selects text containers and cardinality containers, and moves them or
 * selects them with a rubber band. A press stores the text under the pointer in hitText, starts a
 * rubber band at the press point and changes the selection; release, click, drag and move then
 * read that state, so mousePressed must run first. A drag beyond the move threshold either hands
 * control to a MoveTracker with the selected texts or grows the rubber band and reselects by its
 * bounds. Holding Alt switches temporarily to the text selection action, and releasing it switches
 * back.
 */
package seeme.canvas.event;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import seeme.canvas.editor.SeeMePopupMenu;
import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.canvas.layer.feedback.SelectTrackerFeedback;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContextFactory;

public class TextSelectionTracker extends Tracker {
  private static final Logger LOGGER = Logger.getLogger(TextSelectionTracker.class);

  private SelectTrackerUtils utils;

  /**
   * Snapshot of the model's selected text-like elements, rebuilt on each press and after each
   * selection change; a drag passes a copy of it to the MoveTracker.
   */
  private List<TextContainer> selectedTexts;               // multiselection
  /**
   * Set only when a press newly selects hitText; a multiselection release compares against it so a
   * text just added by the press is not removed again.
   */
  private TextContainer selectedOnPress;

  /**
   * Text-like element under the pointer at the last press, or null for a press on empty canvas.
   */
  private TextContainer hitText;

  private SelectTrackerFeedback rectFeedback;         // rubberband

  /**
   * Stays -1 until the first press, so a drag before any press passes the threshold check at any
   * distance.
   */
  private int moveThreshold = -1;

  /**
   * When true, every click acts as a Shift click (multiselection).
   */
  public boolean smartSelection = false;

  /**
   * Set by a right-button release; the next release first replays mousePressed with its own event.
   */
  private boolean wasRightClicked;

  private boolean activatedByAltKey = false;

  TextSelectionTracker(Controller controller) {
    super(controller);
    utils = new SelectTrackerUtils(this);
    this.selectedTexts = new ArrayList<TextContainer>();
    LOGGER.debug("Created TextSelectionTracker");
  }

  @Override
  public void mousePressed(IDocMouseEvent e) {
    // Read again on each press, so a changed setting takes effect with the next gesture.
    moveThreshold = SeeMeContextFactory.getContext().getSeeMeSettings().getMoveTreshold();

    selectedOnPress = null;
    hitText = null;
    // The rubber band is anchored at the press point; mouseDragged measures drag distance from
    // this anchor.
    rectFeedback = new SelectTrackerFeedback();
    rectFeedback.start(e.getPoint());

    Model model = e.getModel();

    // normalliste fuer Mehrfachselektion
    selectedTexts = getAllSelectedTexts(model);

    // Only text containers and the two cardinality container kinds count as hits; any other hit
    // leaves hitText null and is handled like a click on the canvas.
    Element possibleHit = model.getElementOnTarget(e.getX(), e.getY());
    if (possibleHit != null && (ElementTypes.isTextContainer(possibleHit) || ElementTypes
        .isCardinalityContainerOfRelation(possibleHit) || ElementTypes
        .isCardinalityContainerOfElement(possibleHit))) {
      hitText = (TextContainer)possibleHit;
    }

    if (e.isButton1_Left() || e.isButton3_Right()) {
      if (hitText != null) {
        // A Shift press on an already selected text leaves the selection unchanged;
        // selectedOnPress stays null, so the Shift release that follows deselects it, which makes
        // Shift-click a toggle.
        if (isMultiSelection(e) && model.isInSelection(hitText)) {
          // keine Selektionsstatusaenderungen
        } else {
          handleSelectionStateOfTexts(e);
        }
      } else {
        if (!isMultiSelection(e)) { // click auf canvas
          deselectAll(model);
        }
      }
    }
  }

  @Override
  public void mouseReleased(IDocMouseEvent e) { // modellseitig
    // mousePressed resets hitText and the selection for the release position before the rest of
    // the handler runs.
    if (wasRightClicked) {
      stopRectFeedback();
      mousePressed(e);
    }

    // Second half of the Shift toggle: press on unselected text adds it and records
    // selectedOnPress, so this call finds hitText == selectedOnPress and does nothing.
    if ((hitText != null) && (e.isButton1_Left()) && isMultiSelection(e)) {
      handleSelectionStateOfTexts(e);
    }

    if (e.isButton3_Right()) {
      wasRightClicked = true;
    } else {
      wasRightClicked = false;
    }

    stopRectFeedback();
    e.getModel().repaint();
  }

  @Override
  public void mouseClicked(IDocMouseEvent e) {

    Model model = e.getModel();

    // The popup receives hitText after it has been selected, or the model's canvas connector when
    // the click hit no text.
    if (e.isButton3_Right()) {
      if (hitText != null) {
        handleSelectionStateOfTexts(e);
        SeeMePopupMenu.getInstance().display(e, hitText);
      } else {
        SeeMePopupMenu.getInstance().display(e, model.getCanvasConnector());
      }
    }

    // A double-click leaves hitText as the only selection before the edit dialog opens.
    if (e.isButton1_Left() && (e.getClickCount() > 1) && (hitText != null)) {
      deselectAll(model);
      handleSelectionStateOfTexts(e);
      utils.displayEditDialogForElementOnDoubleClick(hitText, e);
    }
  }

  @Override
  public void mouseDragged(IDocMouseEvent e) {
    // A drag with no rubber band anchors a new one at the current point, so the distance starts at
    // 0.
    if (rectFeedback == null) {
      rectFeedback = new SelectTrackerFeedback();
      rectFeedback.start(e.getPoint());
    }

    // The anchor is converted to view coordinates and compared with the unconverted pointer; for
    // example, with threshold 5, an anchor at view (100,100) and pointer at (103,104), the
    // distance is 5, which is not below 5, so the drag is processed.
    double aktdist = Math.abs(e.getOriginalPoint().distance(
        e.getCanvas().getTransformation().toView(new Point2D.Double(rectFeedback.getX(), rectFeedback.getY()))));

    if (aktdist < moveThreshold) { // bewegung wird nur verarbeitet, falls moveThreshold ueberschritten wird
      return;
    }

    getController().setCanvasCursor(1);

    // The canvas connector is never moved; a drag from it draws a rubber band.
    if ((hitText != null) && !ElementTypes.isCanvasConnector(hitText)) {
      getController().setCurrentTracker(
          new MoveTracker(getController(), this, new ArrayList<Element>(selectedTexts), new ArrayList<Divider>(), e));
      stopRectFeedback();
    } else {
      autoScroll(e);
      rectFeedback.setSecondCorner(e.getPoint());
      e.getModel().repaint();
      // Each drag step clears all element and divider selection, even with Shift, and reselects
      // what lies in the current rectangle, so shrinking the rectangle drops items.
      Rectangle2D selectionBounds = rectFeedback.getBounds2D();
      e.getModel().deselectElements();
      e.getModel().deselectAllDividers();
      e.getModel().selectTextContainerAndCardinalities(selectionBounds);
      e.getModel().selectDividers(selectionBounds);
    }
  }

  @Override
  public void mouseMoved(IDocMouseEvent e) {
    int cursor;

    // hitText comes from the last press and is not looked up again here; the move cursor shows
    // only while it is selected, under the pointer and movable.
    if ((hitText != null) && e.getModel().isInSelection(hitText) && hitText.isHit(e.getPoint()) && hitText.isMoveable(0, 0)) {
      cursor = 1;
    } else {
      cursor = 24;
    }

    getController().setCanvasCursor(cursor);
  }

  // ________________________________________________________ private methods

  private List<TextContainer> getAllSelectedTexts(Model model) {
    // Filters with the same three type checks as the hit test in mousePressed, keeping the model's
    // order.
    List<TextContainer> allSelectedTexts = new ArrayList<TextContainer>();

    for (Element element : model.getAllSelectedElements()) {
      if (ElementTypes.isTextContainer(element) || ElementTypes.isCardinalityContainerOfRelation(element)
          || ElementTypes.isCardinalityContainerOfElement(element)) {
        allSelectedTexts.add((TextContainer)element);
      }
    }

    return allSelectedTexts;
  }

  private void handleSelectionStateOfTexts(IDocMouseEvent e) {
    Model model = e.getModel();

    // With multiselection a click on empty space keeps the selection; otherwise elements are
    // cleared but dividers are not.
    if (hitText == null) { // Click in leeren Raum -> immer deselektieren
      if (!isMultiSelection(e)) {
        model.deselectElements();
      }
      return;
    }

    // TODO: ELEMENTE NICHT DESELECTIEREN
    if (!isMultiSelection(e)) { // keine Shift-Selektion
      model.deselectAllDividers();
    }

    if (!model.isInSelection(hitText)) { // hitText nicht selektiert -> selektieren
      if (!isMultiSelection(e)) {
        model.setSelectedElement(hitText);
      } else {
        model.addElement(hitText);
      }

      selectedOnPress = hitText;
    } else {
      if (model.isInSelection(hitText) && isMultiSelection(e)) { // Shift-Selektion && hitText selektiert
        if (hitText == selectedOnPress) {
        } else {
          model.deselectElement(hitText);
        }
      }
    }

    selectedTexts = getAllSelectedTexts(model);
  }

  private void deselectAll(Model model) {
    model.deselectElements();
    model.deselectAllDividers();

    // The local list is cleared too, so a following drag does not move stale texts.
    selectedTexts.clear();
  }

  private void stopRectFeedback() {
    if (rectFeedback != null)
      rectFeedback.stop();
    rectFeedback = null;
    // Removes any SelectTrackerFeedback components still left on the feedback layer.
    FeedbackLayerFactory.getFeedbackLayer().removeLayerComponents(SelectTrackerFeedback.class, true);
  }

  private boolean isMultiSelection(IDocMouseEvent e) {
    return e.isShiftDown() || smartSelection;
  }

  // ---------------------------------------------------------------------
  // MOVE / RESIZE COMPONENT

  List<Divider> selectedDivider = new ArrayList<Divider>();
  MoveTracker moveTracker;
  /**
   * Overwritten on every non-Alt key press.
   */
  List<Element> selectedElements;

  List<Element> lastSelectedElements = null;

  // ------ ALT KEY ---------------------------------

  @Override
  public void keyReleased(int key) {
    switch (key) {
    case KeyEvent.VK_ALT:
      // The selection is read before switching back to "action.Select" and set again after it, so
      // the selection held while Alt was down is the one kept after the switch.
      if (getController().isTemporaryTextSelection()) {
        List<Element> selectedElements = getController().getModel().getAllSelectedElements();
        getController().setTemporaryTextSelection(false);
        SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.Select", true);
        getController().getModel().setSelectedElements(selectedElements);
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void keyPressed(ActionEvent e, int key) {

    Controller controller = getController();
    Model model = controller.getModel();

    switch (key) {
    case KeyEvent.VK_ALT:
      getController().setTemporaryTextSelection(true);
      SeeMeContextFactory.getContext().getSeeMeController().currentAction("action.TextSelection", true);
      break;

    default:
      selectedElements = model.getAllSelectedElements();
      // The key is then forwarded to the current tracker, which is the MoveTracker just set, so
      // the first key press already acts on the selection.
      getController().setCurrentTracker(new MoveTracker(getController(), this, selectedElements, selectedDivider, e));
      getController().getCurrentTracker().keyPressed(e, key);
      break;

    }
  }

}
