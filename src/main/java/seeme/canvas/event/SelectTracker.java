/*
 * Turns mouse and key events on the canvas into selection changes, and hands drags over to
 * specialised trackers. mousePressed stores the start point, reads the model's current selection
 * and works out what was hit (element, divider, divider segment) through initHitElements.
 * mouseDragged uses that stored state to install a resize, anchor-point, waypoint, move, divider
 * or segment tracker, pan the view on a right drag, or grow a rubber-band rectangle. mouseReleased
 * and mouseClicked settle the selection, show popup menus and start double-click editing. The hit
 * fields, selection lists and rectFeedback are shared between these handlers, so they only hold
 * meaningful values once a press has run.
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
import seeme.commons.message.IMessage;
import seeme.model.structure.AnchorPoint;
import seeme.model.structure.Divider;
import seeme.model.structure.DividerSegment;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.model.structure.RelationPoint;
import seeme.model.structure.TextContainer;
import seeme.model.structure.WayPoint;
import seeme.system.SeeMeContextFactory;

/**
 * Passes itself as "this" to every tracker it installs.
 */
public class SelectTracker extends Tracker {
	private static final Logger LOGGER = Logger.getLogger(SelectTracker.class);

	/**
	 * Helper holding a back-reference to this tracker so it can reach the controller and message
	 * factory.
	 */
	private SelectTrackerUtils utils;

	/**
	 * Both lists are refreshed from the model on each press and emptied by deselectAll.
	 */
	private List<Element> selectedElements;
	private List<Divider> selectedDivider;
	/**
	 * Element added to the selection during the current press, so the release handler does not
	 * toggle it straight back off. Example: a Shift-press adds unselected A and stores it here; on
	 * release, A is selected and equals this field, so it stays selected.
	 */
	private Element selectedOnPress;
	private Element hitElement;
	private Divider hitDivider;
	private DividerSegment hitDividerSegment;
	private SelectTrackerFeedback rectFeedback;

	/**
	 * the index of the current hit knob on a selected element moveTreshold is
	 * the treshold that the mouse must be dragged before an element is
	 * actually moved and not only selected
	 */
	private int resizeKnobIndex = 0;
	/**
	 * Stays -1 until the first press, then is reloaded from the settings on every press; left
	 * drags that end closer than this to startPoint are ignored.
	 */
	private int moveThreshold = -1;

	/** Indicates that smart selection is on. */
	public boolean smartSelection = false;

	/**
	 * Set on press when a selection exists and a resize knob (index above 0) was hit; the next
	 * drag then installs a ResizeTracker.
	 */
	private boolean isElementResizePossible;

	/**
	 * Set by a right-button release; the following release first replays mousePressed so the hit
	 * fields describe that event.
	 */
	private boolean wasRightClicked;

	/**
	 * Creates a new select tracker.
	 * 
	 * @param controller
	 *            The controller used.
	 */
	SelectTracker(Controller controller) {
		super(controller);
		utils = new SelectTrackerUtils(this);
		selectedElements = new ArrayList<Element>();
		selectedDivider = new ArrayList<Divider>();
		LOGGER.debug("Created SelectTracker");
	}

	@Override
	public void mousePressed(IDocMouseEvent e) {
		// Read on every press, so a changed setting takes effect on the next gesture.
		moveThreshold = SeeMeContextFactory.getContext().getSeeMeSettings()
				.getMoveTreshold();
		selectedOnPress = null;
		reSelectAfterDrag = false;
		hitElement = null;
		hitDivider = null;
		hitDividerSegment = null;
		// Kept as a copy in the same coordinates as e.getOriginalPoint(), which mouseDragged
		// compares against for the threshold.
		startPoint = new Point2D.Double(e.getOriginalPoint().getX(), e
				.getOriginalPoint().getY());
		isElementResizePossible = false;

		rectFeedback = new SelectTrackerFeedback();
		rectFeedback.start(e.getPoint());

		Model model = e.getModel();
		selectedElements = model.getAllSelectedElements();
		selectedDivider = model.getSelectedDividers();
		// An index of 0 or below means no knob was hit; the branches below rely on that.
		resizeKnobIndex = model.getResizeKnobHitIndex(e.getX(), e.getY());
		initHitElements(e);

		utils.checkForCommentAction(hitElement);
		if (e.isButton1_Left() || e.isButton3_Right()) {
			// A knob hit on an existing selection only switches to resize mode; otherwise the
			// selection is decided from what was hit.
			if (selectedElements.isEmpty() || resizeKnobIndex <= 0) {
				if (hitElement == null || resizeKnobIndex > 0) {
					// A plain left press on empty space or on a knob clears the selection; when a
					// divider was hit, only elements are cleared, so handleDividerSelection can
					// decide on release.
					if (!isElementResizePossible && !isMultiSelection(e)
							&& !e.isButton3_Right()) {
						if (hitDivider == null) {
							deselectAll(model);
						} else {
							model.deselectElements();
							selectedElements.clear();
						}
					}
				} else {
					// A right press prefers the text container under the cursor over the parent
					// that initHitElements substituted.
					if (e.isButton3_Right()) {
						Element possibleHitElement = model.getElementOnTarget(
								e.getX(), e.getY());
						if (possibleHitElement instanceof TextContainer) {
							hitElement = possibleHitElement;
						}
					}
					// A multi-selection press on an already selected element changes nothing here,
					// so a following drag moves the whole selection and the release handles the
					// toggle.
					if (!isMultiSelection(e)
							|| !model.isInSelection(hitElement)) {
						// A right press leaves the selection to mouseClicked.
						if (!e.isButton3_Right()) {
							handleSelectionStateOfElements(e);
						}
					}
				}
			} else {
				isElementResizePossible = true;
			}
		}
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		if (wasRightClicked) {
			stopRectFeedback();
			mousePressed(e);
		}

		// Clearing lastPoint ends any right-button panning, so the next right drag starts from a
		// fresh anchor.
		lastPoint = null;

		if (hitDivider != null) {
			handleDividerSelection(e);
		} else {
			// Without modifiers, releasing anywhere other than on a divider drops the divider
			// selection.
			if (!isMultiSelection(e)) {
				// deselect all dividers
				e.getModel().deselectAllDividers();
			}
		}
		if (hitElement != null) {
			// Shift/Control left clicks toggle on release; selectedOnPress keeps an element added
			// by this very press from being removed again.
			if (e.isButton1_Left() && isMultiSelection(e)) {
				handleSelectionStateOfElements(e);
			}
		}
		if (e.isButton3_Right()) {
			wasRightClicked = true;
		} else
			wasRightClicked = false;
		// A rubber-band drag without Shift ends by rebuilding the selection from the final
		// rectangle with the one-argument calls, whereas the drag itself used the variants taking
		// false.
		if (reSelectAfterDrag) {
			Rectangle2D selectionBounds = rectFeedback.getBounds2D();
			e.getModel().deselectElements();
			e.getModel().deselectAllDividers();
			e.getModel().selectDividers(selectionBounds);
			e.getModel().selectElements(selectionBounds);
			e.getModel().selectFreeTexts(selectionBounds);
		}

		stopRectFeedback();

		// Fired after every release, whatever branch ran.
		e.getModel().fireModelChanged();
	}

	@Override
	public void mouseClicked(IDocMouseEvent e) {

		Model model = e.getModel();
		// Middle click with Control switches the frame to zoom-to-selection.
		if (e.isButton2_Middle() && e.isControlDown())
			SeeMeContextFactory.getContext().getSeeMeFrame()
					.setZoomToSelection(true);
		if (e.isButton3_Right()) {
			// A right click on a divider opens its menu; on an element it selects the element
			// before showing the element popup; on empty canvas it clears everything and shows the
			// canvas popup.
			if (hitDivider != null) {
				utils.displayContextMenuForDivider(e);
			} else if (hitElement != null) {
				handleSelectionStateOfElements(e);
				SeeMePopupMenu.getInstance().display(e, hitElement);
			} else {
				// deselect stays here
				deselectAll(model);
				SeeMePopupMenu.getInstance().display(e,
						model.getCanvasConnector());
			}
		}
		// On a double left click only the hit element stays selected; a relation gets a new
		// waypoint at the click point plus an undo step, and any other element opens an edit
		// dialog.
		if (e.isButton1_Left() && e.getClickCount() > 1) {
			if (hitElement != null) {
				Element possibleHitElement = model.getElementOnTarget(e.getX(),
						e.getY());
				if (possibleHitElement instanceof TextContainer) {
					hitElement = possibleHitElement;
				}
				deselectAll(model);
				handleSelectionStateOfElements(e);

				if (ElementTypes.isRelation(hitElement)) {
					IMessage message = getMessageFactory(e.getModel())
							.createCreateRelationWaypointMessage(hitElement,
									e.getX(), e.getY());
					e.getModel().getMessageController().process(message);
					SeeMeContextFactory.getContext().getUndoRedoManager()
							.createUndoStep(e.getModel());
				} else {
					utils.displayEditDialogForElementOnDoubleClick(hitElement,
							e);
				}
			}
		}
	}

	/**
	 * Package-visible, so the trackers installed during a drag can read them.
	 */
	boolean reSelectAfterDrag = false;
	Point2D.Double startPoint;
	private Point2D.Double lastPoint;
	private Point2D.Double newPoint;
	MoveTracker moveTracker;

	@Override
	public void mouseDragged(IDocMouseEvent e) {
		if (e.isButton3_Right()) {
			// Panning: moveVector is lastPoint minus the new point, and lastPoint is reset to
			// newPoint + moveVector, which equals its old value. Example: last (100,100), new
			// (110,105) gives vector (-10,-5), and lastPoint stays (100,100).
			if (lastPoint != null) {
				newPoint = e.getPoint();
				Point2D.Double moveVector = new Point2D.Double(lastPoint.x
						- newPoint.x, lastPoint.y - newPoint.y);
				lastPoint.setLocation(new Point2D.Double(newPoint.getX()
						+ moveVector.getX(),
						(newPoint.getY() + moveVector.getY())));
				e.getCanvas().moveViewCenter(moveVector);
			} else {
				lastPoint = e.getPoint();
			}
			getController().setCanvasCursor(10);
		} else {
			// Example: with a threshold of 3, a drag ending 2 units from startPoint returns here
			// and changes nothing.
			if (e.getOriginalPoint().distance(startPoint) < moveThreshold)
				return;
			getController().setCanvasCursor(0);
			// The rectangle can be null here after stopRectFeedback, for instance after the
			// right-click replay, so it is restarted at the current point.
			if (rectFeedback == null) {
				rectFeedback = new SelectTrackerFeedback();
				rectFeedback.start(e.getPoint());
			}
			// Checked in priority order: resize, hit element, divider with selected elements,
			// fully selected or unselected divider, partly selected divider, then rubber band.
			if (isElementResizePossible) {
				getController().setCurrentTracker(
						new ResizeTracker(getController(), this,
								selectedElements, resizeKnobIndex, e));
				stopRectFeedback();
			} else if (hitElement != null) {
				getController().setCanvasCursor(1);
				if (ElementTypes.isAnchorPoint(hitElement)) {
					getController().setCurrentTracker(
							new AnchorPointTracker(getController(), this,
									(AnchorPoint) hitElement, e));
				} else if (ElementTypes.isWayPoint(hitElement)) {
					getController().setCurrentTracker(
							new WayPointMoveTracker(getController(), this,
									(WayPoint) hitElement, e));
				} else {
					// A canvas connector is never moved; only the cursor is reset.
					if (!ElementTypes.isCanvasConnector(hitElement)) {
						getController().setCurrentTracker(
								new MoveTracker(getController(), this,
										selectedElements, selectedDivider, e));
					} else {
						getController().setCanvasCursor(0);
					}
				}
				stopRectFeedback();
			} else if (hitDivider != null && !selectedElements.isEmpty()) {
				getController().setCanvasCursor(1);
				getController().setCurrentTracker(
						new MoveTracker(getController(), this,
								selectedElements, selectedDivider, e));
				stopRectFeedback();
			} else if (hitDivider != null
					&& (hitDivider.isAllSelected() || !hitDivider
							.isAnySelected())) {
				getController().setCanvasCursor(1);

				// An unselected divider, together with its connected elements, is selected before
				// it is moved.
				if (!hitDivider.isAnySelected()) {
					handleDividerSelection(e);
				}
				getController().setCurrentTracker(
						new DividerMoveTracker(getController(), this,
								selectedDivider, e));
				stopRectFeedback();
			} else {
				// A partly selected divider moves only the hit segment.
				if (hitDivider != null && (!hitDivider.isAllSelected())) {
					getController().setCanvasCursor(1);
					getController().setCurrentTracker(
							new DividerSegmentMoveTracker(getController(),
									this, hitDividerSegment, e));
					stopRectFeedback();
				} else {
					autoScroll(e);
					rectFeedback.setSecondCorner(e.getPoint());
					// With Shift, the rectangle adds to the existing selection; without it, each
					// drag event clears the selection and reselects from the rectangle.
					reSelectAfterDrag = !e.isShiftDown();
					Rectangle2D selectionBounds = rectFeedback.getBounds2D();
					if (!e.isShiftDown()) {
						e.getModel().deselectElements(false);
						e.getModel().deselectAllDividers(false);
					}
					e.getModel().selectDividers(selectionBounds, false);
					e.getModel().selectElements(selectionBounds, false);
					e.getModel().selectFreeTexts(selectionBounds, false);
				}
			}
		}
	}

	@Override
	public void mouseMoved(IDocMouseEvent e) {
		// Opposite knob pairs (1/5, 2/6, 3/7, 4/8) share a cursor; any other index, including no
		// hit, keeps cursor 0.
		int cursor = 0;
		int resizeKnobIndex = e.getModel().getResizeKnobHitIndex(e.getX(),
				e.getY());
		switch (resizeKnobIndex) {
		case 1:
		case 5:
			cursor = 5;
			break;
		case 2:
		case 6:
			cursor = 3;
			break;
		case 3:
		case 7:
			cursor = 4;
			break;
		case 4:
		case 8:
			cursor = 2;
			break;
		}
		getController().setCanvasCursor(cursor);
	}

	/**
	 * Applies a click on hitElement to the model: replace or add when it is unselected, remove
	 * when it is selected under multi-selection; then refreshes selectedElements.
	 */
	private void handleSelectionStateOfElements(IDocMouseEvent e) {
		Model model = e.getModel();
		if (hitElement == null) {
			if (!isMultiSelection(e)) {
				model.deselectElements();
			}
		} else {
			if (!isMultiSelection(e)) {
				model.deselectAllDividers();
				selectedDivider.clear();
			}
			// delegate to the parent of the relation point if alt is down
			if (e.isAltDown() && ElementTypes.isRelationPoint(hitElement)
					&& hitElement.hasParent()) {
				hitElement = hitElement.getParent();
			}

			if (!model.isInSelection(hitElement)) {
				if (!isMultiSelection(e)) {
					model.setSelectedElement(hitElement);
				} else {
					model.addElement(hitElement);
				}
				selectedOnPress = hitElement;

				// single: Mechanismus zum Auswählen der endanchorpoints und
				// wp's
				if (ElementTypes.isRelation(hitElement)) {
					utils.selectRelationPoints(model,(Relation) hitElement);
				}

				// Picking a waypoint of a selected relation swaps the relation out of the
				// selection for that waypoint.
				if (ElementTypes.isWayPoint(hitElement)
						&& model.isInSelection(((RelationPoint) hitElement)
								.getRelation())) {
					model.deselectElement(((RelationPoint) hitElement)
							.getRelation());
					model.addElement(hitElement);

				}

			} else if (model.isInSelection(hitElement) && isMultiSelection(e)
					&& hitElement != selectedOnPress) {
				model.deselectElement(hitElement);
				if (ElementTypes.isRelation(hitElement)) {
					utils.deselectRelationPoints(model, (Relation) hitElement);
				}
			}
			selectedElements = model.getAllSelectedElements();
		}
	}

	/**
	 * Without modifiers, clicking a fully selected divider narrows the selection to the hit
	 * segment; otherwise the whole divider and its connected elements are selected. With
	 * modifiers, the whole divider is toggled.
	 */
	private void handleDividerSelection(IDocMouseEvent e) {
		if (!isMultiSelection(e)) {
			// A right click keeps the element selection, so the divider menu can act on it.
			if (!e.isButton3_Right()) {
				e.getModel().deselectElements();
				selectedElements.clear();
			}
			if (hitDivider.isAllSelected()) {
				e.getModel().deselectAllDividers();
				hitDividerSegment.setSelected(true);
			} else {
				e.getModel().deselectAllDividers();
				hitDivider.setSelected(true);
				utils.selectElementsConnectedToDivider(hitDivider);
			}
		} else {
			if (hitDivider.isAllSelected()) {
				hitDivider.setSelected(false);
			} else {
				hitDivider.setSelected(true);
				utils.selectElementsConnectedToDivider(hitDivider);
			}
		}
		selectedDivider = e.getModel().getSelectedDividers();
	}

	/**
	 * Sets hitElement and hitDivider: a divider drawn on top beats an element, and an element
	 * beats a divider that is not drawn on top. Of several segments hit, the last one iterated is
	 * kept.
	 */
	private void initHitElements(IDocMouseEvent e) {
		Model model = e.getModel();
		if (!(model.isDividerHit(e.getPoint()))) {
			// model is without dividers or no divider hit
			hitElement = model.getElementOnTarget(e.getX(), e.getY());
			hitDivider = null;
		} else {
			// element was hit, but divider
			// may be on top - so check it
			hitElement = model.getElementOnTarget(e.getX(), e.getY());
			hitDivider = model.getHitDivider(e.getPoint());
			if (!hitDivider.isDrawOnTop() && hitElement != null) {
				// element is on top of divider
				hitElement = model.getElementOnTarget(e.getX(), e.getY());
				hitDivider = null;
			} else {
				// divider is on top of model
				hitElement = null;
				for (DividerSegment segment : hitDivider.getDividerSegments()) {
					if (segment.getGeometric().isHit(e.getPoint())) {
						hitDividerSegment = segment;
					}
				}
			}

		}

		// A hit text container is replaced by its parent unless it is a comment, preview or
		// cardinality container, or the parent's type is CANVASCONNECTOR (case-insensitive).
		if (hitElement != null) {
			if (hitElement instanceof TextContainer) {
				// a TextContainer was hit, so delegate to the parent of
				// the container (the element)
				if (!ElementTypes.isComment(hitElement)
						&& !ElementTypes.isComment(hitElement)
						&& !ElementTypes.isPreviewContainer(hitElement)
						&& !ElementTypes
								.isCardinalityContainerOfElement(hitElement)
						&& !ElementTypes
								.isCardinalityContainerOfRelation(hitElement)) {
					if (hitElement.hasParent()
							&& !hitElement.getParent().getType()
									.equalsIgnoreCase("CANVASCONNECTOR")) {
						hitElement = hitElement.getParent();
					}
				}
			}
		}
	}

	/**
	 * Deselects all Elements and Dividers. Clears the arrays for Selected
	 * elements and dividers.
	 * 
	 * @param model
	 *            The model used.
	 */
	private void deselectAll(Model model) {
		model.deselectElements();
		model.deselectAllDividers();
		selectedElements.clear();
		selectedDivider.clear();
	}

	/**
	 * Removes the rectangle to select elements.
	 */
	private void stopRectFeedback() {
		// Besides stopping this rectangle, removes every SelectTrackerFeedback component from the
		// feedback layer.
		if (rectFeedback != null) {
			rectFeedback.stop();
		}
		rectFeedback = null;
		FeedbackLayerFactory.getFeedbackLayer().removeLayerComponents(
				SelectTrackerFeedback.class, true);
		
	}

	/**
	 * Checks the shift and control modifiers and the smart selection flag.
	 * 
	 * @param e
	 *            User interaction used to check the modifier.
	 * @return Returns True if Shift or Control is pressed or smart selection
	 *         is on, otherwise false.
	 */
	private boolean isMultiSelection(IDocMouseEvent e) {
		return e.isShiftDown() || e.isControlDown() || smartSelection;
	}

	List<Element> lastSelectedElements = null;

	@Override
	public void keyPressed(ActionEvent e, int key) {
		Controller controller = getController();
		Model model = controller.getModel();
		// Alt switches to temporary text selection; any other key installs a MoveTracker for the
		// current selection and forwards the key to it.
		switch (key) {
		case KeyEvent.VK_ALT:
			getController().setTemporaryTextSelection(true);
			SeeMeContextFactory.getContext().getSeeMeController()
					.currentAction("action.TextSelection", true);
			break;
		default:
			selectedElements = model.getAllSelectedElements();
			getController().setCurrentTracker(
					new MoveTracker(getController(), this, selectedElements,
							selectedDivider, e));
			getController().getCurrentTracker().keyPressed(e, key);
			break;
		}

	}
}
