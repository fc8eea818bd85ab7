/*
 * Snaps a group of dragged diagram elements so that its left, center or right edge and its top,
 * center or bottom edge line up with nearby elements during a drag, and shows a feedback line for
 * each axis that is locked. The first DragMoveMessage after any other message captures the state
 * for the drag: the dragged elements, their bounding rectangle, their offsets from its top-left
 * corner, and the other elements that can serve as targets. Later move messages reuse that state.
 * On each move, each axis not yet locked is checked for target edges between 0.5 and 10 units
 * away, and the closest edge is picked. The align methods then move the group onto that edge
 * through transform and lock the axis until the mouse leaves a release window measured from where
 * the lock began. A DragEndMessage clears the captured state, restores the default windows,
 * removes the feedback lines and repaints the main view.
 */
package tordalor.AlignmentHelper;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.commons.message.IMessage;
import seeme.commons.message.SeeMeMessageListener;
import seeme.controller.message.DragEndMessage;
import seeme.controller.message.DragMoveMessage;
import seeme.controller.message.SetPositionsMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.system.SeeMeContextFactory;

/*
 * The point of this class is to minimize the changing of element-positions
 * to avoid an unnecessarily layout bending. This also means mouse-position
 * and intended offset might differ, especially at the beginning. 
 */
public class AlignmentMessageListener3 implements SeeMeMessageListener {

	/**
	 * The message from the previous call. A DragMoveMessage that follows anything other than
	 * another DragMoveMessage, including null before the first call, makes onMessage capture fresh
	 * drag state.
	 */
	private IMessage lastMessage;
	/**
	 * Alignment targets captured at the start of a drag: all visible elements except the dragged
	 * ones and the visible children of dragged elements that have children. It is set to null on
	 * drag end, so the lookup helpers can only run between a capture and the next drag end.
	 */
	private List<Element> allElements;

	/**
	 * Mouse position recorded when the lock on that axis engaged. The release test in onMessage
	 * measures the current mouse position against it.
	 */
	private double startDragX = 0;
	private double startDragY = 0;

	/**
	 * Per-axis lock flags. While a flag is set, the candidate targets for that axis are not
	 * searched again. The axis is freed only by the release test in onMessage or by drag end.
	 */
	private boolean alignmentEnabledX = false;
	private boolean alignmentEnabledY = false;
	
	/**
	 * lineX is the vertical feedback line for a locked X axis and lineY is the horizontal one for
	 * Y. Each is added to the feedback layer when its lock engages and removed on release or drag
	 * end.
	 */
	private LinesComponent lineX = new LinesComponent();
	private LinesComponent lineY = new LinesComponent();

	/**
	 * Processed through the message controller at drag end when non-null.
	 */
	private IMessage lastSetPositionsMessage;

	/**
	 * While false, each move message marks the model's embeddings as unchangeable. Drag end makes
	 * them changeable again.
	 */
	private boolean isEmbeddedOn = false;

	/**
	 * Parallel lists. Entry i of the offsets is the position of dragged element i relative to the
	 * x of the leftmost and the y of the topmost dragged element, so transform can place every
	 * element from a single corner point.
	 */
	private List<Element> draggedElements = new ArrayList<Element>();
	private List<Point2D.Double> draggedElementsOffset = new ArrayList<Point2D.Double>();

	/**
	 * Slot 0 holds the element with the smallest x, slot 1 the smallest y, slot 2 the largest
	 * right edge and slot 3 the largest bottom edge. These elements are themselves moved, so the
	 * group's corner is read back from slots 0 and 1.
	 */
	private Element[] draggedBorderElements = new Element[4];
	/**
	 * Bounding rectangle of the dragged elements. Width and height are fixed at capture time,
	 * while x and y are refreshed from the border elements and changed by transform.
	 */
	private Rectangle2D.Double draggedElementsRect;

	// 0 -> left, 1 -> centerX, 2 -> right
	private Element[] elementMinX = { null, null, null };
	// 0 -> top, 1 -> centerY, 2 -> bottom
	private Element[] elementMinY = { null, null, null };

	/**
	 * Mouse position of the previous move message. It is used to carry the free axis along by the
	 * mouse delta while the other axis is locked.
	 */
	private double lastX = 0;
	private double lastY = 0;

	/**
	 * Indices into elementMinX and elementMinY. LEFT and TOP, CENTERX and CENTERY, and RIGHT and
	 * BOTTOM share the values 0, 1 and 2, so the lookup helpers accept either set.
	 */
	private final int LEFT = 0;
	private final int CENTERX = 1;
	private final int RIGHT = 2;

	private final int TOP = 0;
	private final int CENTERY = 1;
	private final int BOTTOM = 2;

	/**
	 * Edge chosen on the current move by computeAlignToX and computeAlignToY. It indexes the
	 * candidate arrays.
	 */
	private int alignToX = LEFT;
	private int alignToY = TOP;

	/**
	 * Search radius of every target lookup and the starting value of the four windows. A target
	 * edge counts only when it lies more than 0.5 and less than 10 units away.
	 */
	private final int defaultOffset = 10;

	/**
	 * Snap and release windows. offsetLeft and offsetTop bound how far toward smaller coordinates
	 * the group's edge may be from a target and still snap, and how far the mouse may move that
	 * way before release. offsetRight and offsetBottom do the same toward larger coordinates. When
	 * a lock engages they shrink to the gap to the next alignment line.
	 */
	private int offsetLeft = defaultOffset;
	private int offsetRight = defaultOffset;

	private int offsetTop = defaultOffset;
	private int offsetBottom = defaultOffset;

	private Logger LOGGER = Logger.getLogger(getClass());

	/**
	 * Does nothing; all work happens in onMessage.
	 */
	@Override
	public void beforeMessage(IMessage message) {
	}

	/**
	 * Drag end is handled before the move branch, and lastMessage is updated last. The first move
	 * after a drag end therefore captures new state.
	 */
	@Override
	public void onMessage(IMessage message) {
		if (message instanceof DragEndMessage) {

			// Dropping the captured lists forces a fresh capture on the next drag.
			allElements = null;
			draggedElements = null;
			draggedElementsOffset = null;
			// Clears all four border slots in one chained assignment.
			draggedBorderElements[3] = draggedBorderElements[2] = draggedBorderElements[1] = draggedBorderElements[0] = null;

			// Set lastSetPosition-Message to process
			if (lastSetPositionsMessage != null)
				SeeMeContextFactory.getContext().getController().getMessageController().process(lastSetPositionsMessage);

			// Reset default values
			alignmentEnabledX = false;
			alignmentEnabledY = false;

			// The windows return to 10 so the next drag snaps within the default radius.
			offsetTop = defaultOffset;
			offsetBottom = defaultOffset;
			offsetLeft = defaultOffset;
			offsetRight = defaultOffset;
						
			// setEmedding marker changeable again
			SeeMeContextFactory.getContext().getController().getModel().setEmbeddingsChangeable(true);
			
			// Remove FeedbackLines
			FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(lineX);
			FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(lineY);
			
			SeeMeContextFactory.getContext().getMainView().repaint();
			
		}

		if (message instanceof SetPositionsMessage) {
		}

		// Each move refreshes the group's corner, searches targets for unlocked axes, picks an
		// edge per axis, aligns Y and then X, and tests each axis for release.
		if (message instanceof DragMoveMessage) {

			// set embedding-mark not changeable during dragging
			if(!isEmbeddedOn)
				SeeMeContextFactory.getContext().getController().getModel().setEmbeddingsChangeable(false);

			// At the beginning (mouse-pressed) compute all elements, dragged
			// elements, draggedElementsRect,
			// and save a set of the current elements.
			if (!(lastMessage instanceof DragMoveMessage)) {

				// Only basic elements that are neither text containers nor modifiers pass the
				// filter below, and only they are aligned and moved by transform.
				allElements = new ArrayList<Element>();
				draggedElements = new ArrayList<Element>();
				draggedElementsOffset = new ArrayList<Point2D.Double>();

				// The first accepted element seeds the rectangle and all four border slots. Later
				// ones only replace slots they extend.
				boolean first = true;
				// Set draggedElements and draggedElementRect
				for (Element de : ((DragMoveMessage) message).getElements()) {

					// Remove containers/texts and modifiers
					if (!ElementTypes.isTextContainer(de) && !ElementTypes.isModifier(de) && ElementTypes.isBasicElement(de)) {
						draggedElements.add(de);

						Rectangle2D bounds = de.getBounds();

						// Compute draggedElementsRect
						if (first) {
							// Example: A at (0,0) sized 50x20 seeds the rectangle (0,0,50,20). B
							// at (100,40) sized 30x30 has right edge 130 > 50 and bottom 70 > 20,
							// so it takes slots 2 and 3, giving (0,0,130,70).
							draggedElementsRect = new Rectangle2D.Double(de.getX(), de.getY(), de.getWidth(), de.getHeight());

							draggedBorderElements[0] = draggedBorderElements[1] = draggedBorderElements[2] = draggedBorderElements[3] = de;

							first = false;
						} else {
							// Each slot is compared against the rectangle as it stood before this
							// element. The rectangle is then rebuilt from the four slots.
							if (de.getX() < draggedElementsRect.getX())
								draggedBorderElements[0] = de;
							if (de.getY() < draggedElementsRect.getY())
								draggedBorderElements[1] = de;
							if (draggedElementsRect.getMaxX() < bounds.getMaxX())
								draggedBorderElements[2] = de;
							if (draggedElementsRect.getMaxY() < bounds.getMaxY())
								draggedBorderElements[3] = de;

							draggedElementsRect.x = draggedBorderElements[0].getX();
							draggedElementsRect.y = draggedBorderElements[1].getY();
							// Width and height run from the updated corner to the far edges of the
							// rightmost and lowest elements.
							draggedElementsRect.width = draggedBorderElements[2].getX() + draggedBorderElements[2].getWidth()
									- draggedElementsRect.getX();
							draggedElementsRect.height = draggedBorderElements[3].getY() + draggedBorderElements[3].getHeight()
									- draggedElementsRect.getY();
						}
					}

				}

				// Add all possible other elements.
				allElements.addAll(SeeMeContextFactory.getContext().getController().getModel().getAllVisibleElements());

				// For each dragged element that has Childs
				for (Element e : SeeMeContextFactory.getContext().getController().getModel().getAllVisibleElements()) {
					// Visible children of dragged elements are removed from the targets.
					if (e.hasChilds() && draggedElements.contains(e)) {
						allElements.removeAll(e.getAllVisibleChilds());
					}

				}

				// Remove dragged elements and childs.
				allElements.removeAll(draggedElements);

				// Save offset to border-points
				for (Element e : draggedElements) {
					// Offsets are taken after the loop from the final border elements. In the
					// example above, A gets (0,0) and B gets (100,40).
					double x = e.getX() - draggedBorderElements[0].getX();
					double y = e.getY() - draggedBorderElements[1].getY();
					LOGGER.info("x = " + x + " und y = " + y);
					draggedElementsOffset.add(new Point2D.Double(x, y));
				}
			}

			// Returning here skips the update of lastMessage. If the state was just captured, the
			// next move message captures it again.
			if (draggedElements.size() == 0)
				return;

			// Compute draggedElementsRect again
			draggedElementsRect.x = draggedBorderElements[0].getX();
			draggedElementsRect.y = draggedBorderElements[1].getY();

			// Set mouse
			double mouseX = ((DragMoveMessage) message).getMouseX();
			double mouseY = ((DragMoveMessage) message).getMouseY();

			// Find the 3 x and 3 y possible element-edge-positions
			
			if(!alignmentEnabledX) {
				// For each edge, the nearest target whose matching edge (left to left, center to
				// center, right to right) lies between 0.5 and 10 units away on either side, or
				// null. While X is locked, the candidates found on the move that engaged the lock
				// are kept.
				elementMinX[ LEFT ] = getElementWithSmallestVerticalDistanceTo(draggedElementsRect.getX(), LEFT);
				elementMinX[ CENTERX ] = getElementWithSmallestVerticalDistanceTo(draggedElementsRect.getX() + draggedElementsRect.getWidth() / 2., CENTERX);
				elementMinX[ RIGHT ] = getElementWithSmallestVerticalDistanceTo(draggedElementsRect.getX() + draggedElementsRect.getWidth(), RIGHT);				
			}
			if(!alignmentEnabledY) {
				elementMinY[ TOP ] = getElementWithSmallestHorizontalDistanceTo(draggedElementsRect.getY(), TOP);
				elementMinY[ CENTERY ] = getElementWithSmallestHorizontalDistanceTo(draggedElementsRect.getY() + draggedElementsRect.getHeight() / 2., CENTERY);
				elementMinY[ BOTTOM ] = getElementWithSmallestHorizontalDistanceTo(draggedElementsRect.getY() + draggedElementsRect.getHeight(), BOTTOM);
			}

			// Picks, per axis, the edge whose candidate is closest. If all three candidates are
			// null, the index still points at a null slot, so the null checks below skip
			// alignment.
			alignToX = computeAlignToX();
			alignToY = computeAlignToY();

			// The align method moves the group only when the chosen edge is inside its window.
			if (elementMinY[alignToY] != null) { // If an alignment is closest to the selected Elements
				Element currentElementMinY = elementMinY[alignToY];
				switch (alignToY) {
				case TOP:
					alignElementTop(message, mouseX, mouseY, currentElementMinY);
					break;
				case CENTERY:
					alignElementCenterY(message, mouseX, mouseY, currentElementMinY);
					break;
				case BOTTOM:
					alignElementBottom(message, mouseX, mouseY, currentElementMinY);
					break;
				}

				// Disable-condition
				if (alignmentEnabledY && ((startDragY - mouseY) > offsetTop || (mouseY - startDragY) > offsetBottom)) {
					alignmentEnabledY = false;
					transform(draggedElements, 0, (int) (mouseY - startDragY));
					offsetBottom = defaultOffset;
					offsetTop = defaultOffset;
					FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(lineY);
				}
			}

			// X is handled after Y in the same way, using offsetLeft, offsetRight and startDragX.
			if (elementMinX[alignToX] != null) { // If an alignment is closest to the selected Elements
				Element currentElementMinX = elementMinX[alignToX];
				switch (alignToX) {
				case LEFT:
					alignElementLeft(message, mouseX, mouseY, currentElementMinX);
					break;
				case CENTERX:
					alignElementCenterX(message, mouseX, mouseY, currentElementMinX);
					break;
				case RIGHT:
					alignElementRight(message, mouseX, mouseY, currentElementMinX);
					break;
				}

				// Disable-condition
				if (alignmentEnabledX && ((startDragX - mouseX) > offsetLeft || (mouseX - startDragX) > offsetRight)) {
					alignmentEnabledX = false;
					transform(draggedElements, (int) (mouseX - startDragX), 0);
					offsetLeft = defaultOffset;
					offsetRight = defaultOffset;
					FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(lineX);
				}
			}

			// Saved after both axes so the next move measures the free-axis delta from here.
			lastX = mouseX;
			lastY = mouseY;
		}

		// Recorded for every message type, including drag end.
		lastMessage = message;

	}

	/**
	 * Snaps the group's bottom to the target's bottom when it lies strictly between the target
	 * bottom minus offsetTop and plus offsetBottom. The shift is cast to int, dropping any
	 * fraction. Example: a bottom at 96 with the target bottom at 100 and windows of 10 shifts the
	 * group by 4.
	 */
	private void alignElementBottom(IMessage message, double mouseX, double mouseY, Element currentElementMinY) {
		if (draggedElementsRect.getY() + draggedElementsRect.getHeight() > currentElementMinY.getY() + currentElementMinY.getHeight() - offsetTop
				&& draggedElementsRect.getY() + draggedElementsRect.getHeight() < currentElementMinY.getY() + currentElementMinY.getHeight()
						+ offsetBottom) {

			transform(draggedElements, 0,
					(int) (currentElementMinY.getY() + currentElementMinY.getHeight() - draggedElementsRect.getY() - draggedElementsRect.getHeight()));

			// On the first snap, the mouse y becomes the release reference, Y is marked locked,
			// and the windows shrink to the gap to the next line above and below. That gap is
			// measured from the aligned rectangle, so the target itself, at distance 0, falls
			// under the 0.5 floor and is skipped. If Y was already locked and X is free, the group
			// instead moves horizontally by the mouse delta since the previous message.
			if (!alignmentEnabledY) { // Enable now
				startDragY = mouseY;
				alignmentEnabledY = true;
				offsetTop = getSmallestDistanceAbove(draggedElementsRect);
				offsetBottom = getSmallestDistanceBelow(draggedElementsRect);

				FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(lineY);
			} else if (!alignmentEnabledX)
				transform(draggedElements, (int) (mouseX - lastX), 0);

			// The line sits at the target's bottom edge.
			drawHorizontalFeedback(currentElementMinY, currentElementMinY.getBounds().getMaxY());

			((DragMoveMessage) message).setWasAligned(true);
		}
	}

	/**
	 * Follows the same steps as alignElementBottom, using vertical centers. Example: a rectangle
	 * at y 40 with height 20 (center 50) against a target at y 45 with height 16 (center 53)
	 * shifts by 3.
	 */
	private void alignElementCenterY(IMessage message, double mouseX, double mouseY, Element currentElementMinY) {
		if (draggedElementsRect.getY() + draggedElementsRect.getHeight() / 2. > currentElementMinY.getY() + currentElementMinY.getHeight() / 2. - offsetTop
				&& draggedElementsRect.getY() + draggedElementsRect.getHeight() / 2. < currentElementMinY.getY() + currentElementMinY.getHeight() / 2.
						+ offsetBottom) {

			transform(draggedElements, 0,
					(int) (currentElementMinY.getY() + currentElementMinY.getHeight() / 2. - draggedElementsRect.getY() - draggedElementsRect.getHeight() / 2.));

			if (!alignmentEnabledY) { // Enable now
				startDragY = mouseY;
				alignmentEnabledY = true;
				offsetTop = getSmallestDistanceAbove(draggedElementsRect);
				offsetBottom = getSmallestDistanceBelow(draggedElementsRect);

				FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(lineY);
			} else if (!alignmentEnabledX)
				transform(draggedElements, (int) (mouseX - lastX), 0);

			drawHorizontalFeedback(currentElementMinY, currentElementMinY.getBounds().getCenterY());

			((DragMoveMessage) message).setWasAligned(true);
		}
	}

	/**
	 * Follows the same steps using top edges. Example: a rectangle top at 104 against a target top
	 * at 100 with windows of 10 lies inside (90, 110), so the group shifts by -4.
	 */
	private void alignElementTop(IMessage message, double mouseX, double mouseY, Element currentElementMinY) {
		if (draggedElementsRect.getY() > currentElementMinY.getY() - offsetTop && draggedElementsRect.getY() < currentElementMinY.getY() + offsetBottom) {
			transform(draggedElements, 0, (int) (currentElementMinY.getY() - draggedElementsRect.getY()));

			if (!alignmentEnabledY) { // Enable now
				startDragY = mouseY;
				alignmentEnabledY = true;
				offsetTop = getSmallestDistanceAbove(draggedElementsRect);
				offsetBottom = getSmallestDistanceBelow(draggedElementsRect);

				FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(lineY);
			} else if (!alignmentEnabledX)
				transform(draggedElements, (int) (mouseX - lastX), 0);

			drawHorizontalFeedback(currentElementMinY, currentElementMinY.getY());

			((DragMoveMessage) message).setWasAligned(true);
		}
	}

	/**
	 * Mirrors alignElementBottom on the X axis. The window is the target's right edge minus
	 * offsetLeft to plus offsetRight, and a new lock narrows both windows to the gap to the next
	 * line left and right. If X was already locked and Y is free, the group instead moves
	 * vertically by the mouse delta since the previous message.
	 */
	private void alignElementRight(IMessage message, double mouseX, double mouseY, Element currentElementMinX) {
		if (draggedElementsRect.getX() + draggedElementsRect.getWidth() > currentElementMinX.getX() + currentElementMinX.getWidth() - offsetLeft
				&& draggedElementsRect.getX() + draggedElementsRect.getWidth() < currentElementMinX.getX() + currentElementMinX.getWidth() + offsetRight) {
			transform(draggedElements, (int) (currentElementMinX.getX() + currentElementMinX.getWidth() - draggedElementsRect.getX() - draggedElementsRect.getWidth()), 0);

			if (!alignmentEnabledX) { // Enable now
				startDragX = mouseX;
				alignmentEnabledX = true;
				offsetRight = getSmallestDistanceRightTo(draggedElementsRect);
				offsetLeft = getSmallestDistanceLeftTo(draggedElementsRect);

				FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(lineX);
			} else if (!alignmentEnabledY)
				transform(draggedElements, 0, (int) (mouseY - lastY));

			drawVerticalFeedback(currentElementMinX, currentElementMinX.getBounds().getMaxX());

			((DragMoveMessage) message).setWasAligned(true);
		}
	}

	/**
	 * Same as alignElementRight but matches horizontal centers. The line is drawn at the target's
	 * center x.
	 */
	private void alignElementCenterX(IMessage message, double mouseX, double mouseY, Element currentElementMinX) {
		if (draggedElementsRect.getX() + draggedElementsRect.getWidth() / 2. > currentElementMinX.getX() + currentElementMinX.getWidth() / 2. - offsetLeft
				&& draggedElementsRect.getX() + draggedElementsRect.getWidth() / 2. < currentElementMinX.getX() + currentElementMinX.getWidth() / 2. + offsetRight) {
			transform(draggedElements, (int) (currentElementMinX.getX() + currentElementMinX.getWidth() / 2. - draggedElementsRect.getX() - draggedElementsRect.getWidth() / 2.), 0);

			if (!alignmentEnabledX) { // Enable now
				startDragX = mouseX;
				alignmentEnabledX = true;
				offsetRight = getSmallestDistanceRightTo(draggedElementsRect);
				offsetLeft = getSmallestDistanceLeftTo(draggedElementsRect);

				FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(lineX);
			} else if (!alignmentEnabledY)
				transform(draggedElements, 0, (int) (mouseY - lastY));

			drawVerticalFeedback(currentElementMinX, currentElementMinX.getBounds().getCenterX());

			((DragMoveMessage) message).setWasAligned(true);
		}
	}

	/**
	 * Same as alignElementRight but matches left edges. Example: a rectangle left at 57 against a
	 * target left at 60 lies inside (50, 70), so the group shifts by 3.
	 */
	private void alignElementLeft(IMessage message, double mouseX, double mouseY, Element currentElementMinX) {
		if (draggedElementsRect.getX() > currentElementMinX.getX() - offsetLeft && draggedElementsRect.getX() < currentElementMinX.getX() + offsetRight) {
			transform(draggedElements, (int) (currentElementMinX.getX() - draggedElementsRect.getX()), 0);

			if (!alignmentEnabledX) { // Enable now
				startDragX = mouseX;
				alignmentEnabledX = true;
				offsetRight = getSmallestDistanceRightTo(draggedElementsRect);
				offsetLeft = getSmallestDistanceLeftTo(draggedElementsRect);

				FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(lineX);
			} else if (!alignmentEnabledY)
				transform(draggedElements, 0, (int) (mouseY - lastY));

			drawVerticalFeedback(currentElementMinX, currentElementMinX.getX());

			((DragMoveMessage) message).setWasAligned(true);
		}
	}

	/**
	 * The line runs at height yPos from 20 units left of whichever of the target and the rectangle
	 * starts further left to 20 units right of whichever ends further right, so it spans both.
	 */
	private void drawHorizontalFeedback(Element currentElementMinY, double yPos) {

		if (currentElementMinY.getX() < draggedElementsRect.getX())
			lineY.setX1(currentElementMinY.getX() - 20);
		else
			lineY.setX1(draggedElementsRect.getX() - 20);

		if (currentElementMinY.getBounds().getMaxX() < draggedElementsRect.getMaxX())
			lineY.setX2(draggedElementsRect.getMaxX() + 20);
		else
			lineY.setX2(currentElementMinY.getBounds().getMaxX() + 20);

		lineY.setY1(yPos);
		lineY.setY2(yPos);
	}

	/**
	 * Vertical counterpart of drawHorizontalFeedback. It stands at xPos and runs from 20 above the
	 * higher top of the target and the rectangle to 20 below the lower bottom.
	 */
	private void drawVerticalFeedback(Element currentElementMinX, double xPos) {

		lineX.setX1(xPos);
		lineX.setX2(xPos);

		if (currentElementMinX.getY() < draggedElementsRect.getY())
			lineX.setY1(currentElementMinX.getY() - 20);
		else
			lineX.setY1(draggedElementsRect.getY() - 20);

		if (currentElementMinX.getBounds().getMaxY() < draggedElementsRect.getMaxY())
			lineX.setY2(draggedElementsRect.getMaxY() + 20);
		else
			lineX.setY2(currentElementMinX.getBounds().getMaxY() + 20);
	}

	/**
	 * Returns the index of the non-null candidate whose edge is closest to the matching edge of
	 * the rectangle. If all three are null, the first test returns RIGHT. With two candidates, a
	 * tie goes to the later index. With three, a tie between LEFT and CENTERX goes to CENTERX, and
	 * a tie against RIGHT goes to the other edge. Example: distances of 3 for left, 7 for center
	 * and 2 for right give LEFT < CENTERX but not LEFT <= RIGHT, so RIGHT is returned.
	 */
	private int computeAlignToX() {

		if (elementMinX[LEFT] == null && elementMinX[CENTERX] == null)
			return RIGHT;

		if (elementMinX[CENTERX] == null && elementMinX[RIGHT] == null)
			return LEFT;

		if (elementMinX[LEFT] == null && elementMinX[RIGHT] == null)
			return CENTERX;

		if (elementMinX[LEFT] == null) {
			if (Math.abs((draggedElementsRect.getX() + draggedElementsRect.getWidth() / 2.)
					- (elementMinX[CENTERX].getX() + elementMinX[CENTERX].getWidth() / 2.)) < Math
							.abs(draggedElementsRect.getX() + draggedElementsRect.getWidth() - elementMinX[RIGHT].getX() - elementMinX[RIGHT].getWidth()))
				return CENTERX;
			else
				return RIGHT;
		} else if (elementMinX[CENTERX] == null) {
			if (Math.abs(draggedElementsRect.getX() - elementMinX[LEFT].getX()) < Math
					.abs(draggedElementsRect.getX() + draggedElementsRect.getWidth() - elementMinX[RIGHT].getX() - elementMinX[RIGHT].getWidth()))
				return LEFT;
			else
				return RIGHT;
		} else if (elementMinX[RIGHT] == null) {
			if (Math.abs(draggedElementsRect.getX() - elementMinX[LEFT].getX()) < Math
					.abs((draggedElementsRect.getX() + draggedElementsRect.getWidth() / 2.)
							- (elementMinX[CENTERX].getX() + elementMinX[CENTERX].getWidth() / 2.)))
				return LEFT;
			else
				return CENTERX;
		} else {
			if (Math.abs(draggedElementsRect.getX() - elementMinX[LEFT].getX()) < Math
					.abs(((draggedElementsRect.getX() + draggedElementsRect.getWidth() / 2.) - (elementMinX[CENTERX].getX() + elementMinX[CENTERX].getWidth() / 2.)))) {
				if (Math.abs(draggedElementsRect.getX() - elementMinX[LEFT].getX()) <= Math
						.abs(draggedElementsRect.getX() + draggedElementsRect.getWidth() - elementMinX[RIGHT].getX() - elementMinX[RIGHT].getWidth()))
					return LEFT;
				else
					return RIGHT;
			} else {
				if (Math.abs((draggedElementsRect.getX() + draggedElementsRect.getWidth() / 2.) - (elementMinX[CENTERX].getX() + elementMinX[CENTERX].getWidth() / 2.)) <= Math
						.abs((draggedElementsRect.getX() + draggedElementsRect.getWidth()) - elementMinX[RIGHT].getX() - elementMinX[RIGHT].getWidth()))
					return CENTERX;
				else
					return RIGHT;
			}
		}
	}

	/**
	 * Same selection on the Y axis with TOP, CENTERY and BOTTOM, including the same tie rules.
	 */
	private int computeAlignToY() {
		if (elementMinY[TOP] == null && elementMinY[CENTERY] == null)
			return BOTTOM;

		if (elementMinY[CENTERY] == null && elementMinY[BOTTOM] == null)
			return TOP;

		if (elementMinY[TOP] == null && elementMinY[BOTTOM] == null)
			return CENTERY;

		if (elementMinY[TOP] == null) {
			if (Math.abs((draggedElementsRect.getY() + draggedElementsRect.getHeight() / 2.)
					- (elementMinY[CENTERY].getY() + elementMinY[CENTERY].getHeight() / 2.)) < Math
							.abs(draggedElementsRect.getY() + draggedElementsRect.getHeight() - elementMinY[BOTTOM].getY() - elementMinY[BOTTOM].getHeight()))
				return CENTERY;
			else
				return BOTTOM;
		} else if (elementMinY[CENTERY] == null) {
			if (Math.abs(draggedElementsRect.getY() - elementMinY[TOP].getY()) < Math.abs(draggedElementsRect.getY() + draggedElementsRect.getHeight() - elementMinY[BOTTOM].getY()
					- elementMinY[BOTTOM].getHeight()))
				return TOP;
			else
				return BOTTOM;
		} else if (elementMinY[BOTTOM] == null) {
			if (Math.abs(draggedElementsRect.getY() - elementMinY[TOP].getY()) < Math
					.abs((draggedElementsRect.getY() + draggedElementsRect.getHeight() / 2.) - (elementMinY[CENTERY].getY() + elementMinY[CENTERY].getHeight() / 2.)))
				return TOP;
			else
				return CENTERY;
		} else {
			if (Math.abs(draggedElementsRect.getY() - elementMinY[TOP].getY()) < Math.abs((draggedElementsRect.getY() + draggedElementsRect.getHeight() / 2.)
					- (elementMinY[CENTERY].getY() + elementMinY[CENTERY].getHeight() / 2.))) {
				if (Math.abs(draggedElementsRect.getY() - elementMinY[TOP].getY()) <= Math
						.abs((draggedElementsRect.getY() + draggedElementsRect.getHeight()) - elementMinY[BOTTOM].getY() - elementMinY[BOTTOM].getHeight()))
					return TOP;
				else
					return BOTTOM;
			} else {
				if (Math.abs((draggedElementsRect.getY() + draggedElementsRect.getHeight() / 2.) - (elementMinY[CENTERY].getY() + elementMinY[CENTERY].getHeight() / 2.)) <= Math
						.abs((draggedElementsRect.getY() + draggedElementsRect.getHeight()) - elementMinY[BOTTOM].getY() - elementMinY[BOTTOM].getHeight()))
					return CENTERY;
				else
					return BOTTOM;

			}
		}

	}

	/**
	 * Finds the nearest target whose chosen edge lies to the right of x by more than 0.5 and less
	 * than 10. Because the difference is signed, edges at or left of x are ignored.
	 */
	private Element getElementWithSmallestDistanceRightTo(double x, int alignTo) {
		Element elementMinX = null;
		// Search for Elements that are near the given position
		double differenceX;
		double minX = defaultOffset;
		for (Element e : allElements) {

			// Only basic elements whose parent is the canvas connector or a basic element
			if (ElementTypes.isBasicElement(e)
					&& (ElementTypes.isCanvasConnector(e.getParent()) || ElementTypes.isBasicElement(e.getParent()))) {

				if (alignTo == LEFT)
					differenceX = e.getX() - x;
				else if (alignTo == CENTERX)
					differenceX = e.getX() + e.getWidth() / 2. - x;
				else
					differenceX = e.getX() + e.getWidth() - x;

				// minX starts at 10 and only decreases, so the closest qualifying element wins. On
				// a tie, the earliest one in allElements is kept.
				if (differenceX < minX && differenceX < defaultOffset && differenceX > 0.5) {
					minX = differenceX;
					elementMinX = e;
				}
			}

		}

		return elementMinX;
	}

	/**
	 * Measures gaps from the rectangle's left, center and right to the nearest matching target
	 * edge on the right. It returns the smallest gap rounded up, or 10 when none is found.
	 * Example: gaps of 3.2 and 7 give 4. The result becomes offsetRight.
	 */
	private int getSmallestDistanceRightTo(Rectangle2D.Double rect) {

		double min1 = defaultOffset;
		double min2 = defaultOffset;
		double min3 = defaultOffset;

		Element minRight;
		minRight = getElementWithSmallestDistanceRightTo(rect.getX(), LEFT);
		if (minRight != null)
			min1 = (minRight.getX() - rect.getX());

		minRight = getElementWithSmallestDistanceRightTo(rect.getX() + rect.getWidth() / 2., CENTERX);
		if (minRight != null)
			min2 = (minRight.getX() + minRight.getWidth() / 2. - rect.getX() - rect.getWidth() / 2.);

		minRight = getElementWithSmallestDistanceRightTo(rect.getX() + rect.getWidth(), RIGHT);
		if (minRight != null)
			min3 = (minRight.getX() + minRight.getWidth() - rect.getX() - rect.getWidth());

		min1 = Math.min(min1, min2);
		min1 = Math.min(min1, min3);

		if (min1 < defaultOffset)
			return (int) Math.ceil(min1);
		else
			return defaultOffset;
	}

	/**
	 * Left-hand mirror of getSmallestDistanceRightTo. The result becomes offsetLeft.
	 */
	private int getSmallestDistanceLeftTo(Rectangle2D.Double rect) {

		double min1 = defaultOffset;
		double min2 = defaultOffset;
		double min3 = defaultOffset;

		Element minLeft;
		minLeft = getElementWithSmallestDistanceLeftTo(rect.getX(), LEFT);
		if (minLeft != null)
			min1 = (rect.getX() - minLeft.getX());

		minLeft = getElementWithSmallestDistanceLeftTo(rect.getX() + rect.getWidth() / 2., CENTERX);
		if (minLeft != null)
			min2 = (rect.getX() + rect.getWidth() / 2. - minLeft.getX() - minLeft.getWidth() / 2.);

		minLeft = getElementWithSmallestDistanceLeftTo(rect.getX() + rect.getWidth(), RIGHT);
		if (minLeft != null)
			min3 = (rect.getX() + rect.getWidth() - minLeft.getX() - minLeft.getWidth());

		min1 = Math.min(min1, min2);
		min1 = Math.min(min1, min3);

		if (min1 < defaultOffset)
			return (int) Math.ceil(min1);
		else
			return defaultOffset;
	}

	/**
	 * Measures gaps from the rectangle's top, center and bottom to the nearest matching target
	 * edge above. It returns the smallest gap rounded up, or 10. The result becomes offsetTop.
	 */
	private int getSmallestDistanceAbove(Rectangle2D.Double rect) {

		double min1 = defaultOffset;
		double min2 = defaultOffset;
		double min3 = defaultOffset;

		Element minTop;
		minTop = getElementWithSmallestDistanceAbove(rect.getY(), TOP);
		if (minTop != null)
			min1 = (rect.getY() - minTop.getY());

		minTop = getElementWithSmallestDistanceAbove(rect.getY() + rect.getHeight() / 2., CENTERY);
		if (minTop != null)
			min2 = (rect.getY() + rect.getHeight() / 2. - minTop.getY() - minTop.getHeight() / 2.);

		minTop = getElementWithSmallestDistanceAbove(rect.getY() + rect.getHeight(), BOTTOM);
		if (minTop != null)
			min3 = (rect.getY() + rect.getHeight() - minTop.getY() - minTop.getHeight());

		min1 = Math.min(min1, min2);
		min1 = Math.min(min1, min3);

		if (min1 < defaultOffset)
			return (int) Math.ceil(min1);
		else
			return defaultOffset;
	}

	/**
	 * Mirror of getSmallestDistanceAbove for targets below. It also logs the three gaps, and the
	 * result becomes offsetBottom.
	 */
	private int getSmallestDistanceBelow(Rectangle2D.Double rect) {

		double min1 = defaultOffset;
		double min2 = defaultOffset;
		double min3 = defaultOffset;

		Element minBottom;
		minBottom = getElementWithSmallestDistanceBelow(rect.getY(), TOP);
		if (minBottom != null)
			min1 = (minBottom.getY() - rect.getY());

		minBottom = getElementWithSmallestDistanceBelow(rect.getY() + rect.getHeight() / 2., CENTERY);
		if (minBottom != null)
			min2 = (minBottom.getY() + minBottom.getHeight() / 2. - rect.getY() - rect.getHeight() / 2.);

		minBottom = getElementWithSmallestDistanceBelow(rect.getY() + rect.getHeight(), BOTTOM);
		if (minBottom != null)
			min3 = (minBottom.getY() + minBottom.getHeight() - rect.getY() - rect.getHeight());

		min1 = Math.min(min1, min2);
		min1 = Math.min(min1, min3);
		LOGGER.info("min1 = " + min1 + " min2 = " + min2 + " min3 = " + min3);
		if (min1 < defaultOffset)
			return (int) Math.ceil(min1);
		else
			return defaultOffset;
	}

	/*
	 * Finds the next possible alignment to the LEFT to x (by alignTo-side of element)
	 */
	private Element getElementWithSmallestDistanceLeftTo(double x, int alignTo) {
		// The gap is x minus the element's chosen edge, so only edges strictly left of x, by more
		// than 0.5 and less than 10, can win.
		Element elementMinX = null;
		// Search for Elements that are near the given position
		double differenceX;
		double minX = defaultOffset;
		for (Element e : allElements) {

			if (ElementTypes.isBasicElement(e)
					&& (ElementTypes.isCanvasConnector(e.getParent()) || ElementTypes.isBasicElement(e.getParent()))) {

				if (alignTo == LEFT)
					differenceX = x - e.getX();
				else if (alignTo == CENTERX)
					differenceX = x - e.getX() - e.getWidth() / 2.;
				else
					differenceX = x - e.getX() - e.getWidth();

				if (differenceX < minX && differenceX < defaultOffset && differenceX > 0.5) {
					minX = differenceX;
					elementMinX = e;
				}
			}
		}

		return elementMinX;
	}

	/*
	 * Finds the next possible align ABOVE the y-point if alignTo is TOP, CENTERY or BOTTOM
	 */
	private Element getElementWithSmallestDistanceAbove(double y, int alignTo) {
		// The gap is y minus the element's chosen edge, so only edges above y qualify, within the
		// same 0.5 to 10 range.
		Element elementMinY = null;
		// Search for Elements that are near the given position
		double differenceY;
		double minY = defaultOffset;
		for (Element e : allElements) {

			if (ElementTypes.isBasicElement(e)
					&& (ElementTypes.isCanvasConnector(e.getParent()) || ElementTypes.isBasicElement(e.getParent()))) {

				if (alignTo == TOP)
					differenceY = y - e.getY();
				else if (alignTo == CENTERY)
					differenceY = y - e.getY() - e.getHeight() / 2.;
				else
					differenceY = y - e.getY() - e.getHeight();

				if (differenceY < minY && differenceY < defaultOffset && differenceY > 0.5) {
					minY = differenceY;
					elementMinY = e;
				}
			}
		}
		return elementMinY;
	}

	/**
	 * Finds the nearest target whose chosen edge lies below y by more than 0.5 and less than 10.
	 * The difference is the edge minus y.
	 */
	private Element getElementWithSmallestDistanceBelow(double y, int alignTo) {
		Element elementMinY = null;
		// Search for Elements that are near the given position
		double differenceY;
		double minY = defaultOffset;
		for (Element e : allElements) {

			if (ElementTypes.isBasicElement(e)
					&& (ElementTypes.isCanvasConnector(e.getParent()) || ElementTypes.isBasicElement(e.getParent()))) {

				if (alignTo == TOP)
					differenceY = e.getY() - y;
				else if (alignTo == CENTERY)
					differenceY = e.getY() + e.getHeight() / 2. - y;
				else
					differenceY = e.getY() + e.getHeight() - y;

				if (differenceY < minY && differenceY < defaultOffset && differenceY > 0.5) {
					minY = differenceY;
					elementMinY = e;
				}
			}
		}
		return elementMinY;
	}

	/*
	 * Returns the element with the next vertical distance to x by the alignTo-side. LEFT means distance by left-side
	 */
	private Element getElementWithSmallestVerticalDistanceTo(double x, int alignTo) {
		// The distance is absolute, so targets on either side count. Example: with the rectangle's
		// left at 100, targets with lefts at 96 and 103 give 4 and 3, and the second is returned.
		Element elementMinX = null;
		// Search for Elements that are near the given position
		double differenceX;
		double minX = defaultOffset;
		for (Element e : allElements) {

			if (ElementTypes.isBasicElement(e)
					&& (ElementTypes.isCanvasConnector(e.getParent()) || ElementTypes.isBasicElement(e.getParent()))) {
				if (alignTo == LEFT)
					differenceX = Math.abs(x - e.getX());
				else if (alignTo == CENTERX)
					differenceX = Math.abs(x - e.getX() - e.getWidth() / 2.);
				else
					differenceX = Math.abs(x - e.getX() - e.getWidth());

				if (differenceX < minX && differenceX < defaultOffset && differenceX > 0.5) {
					minX = differenceX;
					elementMinX = e;
				}
			}
		}
		return elementMinX;
	}

	/*
	 * Returns the element with the next horizontal distance to y by the alignTo-side. TOP means distance by top-side
	 */
	private Element getElementWithSmallestHorizontalDistanceTo(double y, int alignTo) {
		// Absolute-distance search on the Y axis, used to fill elementMinY while Y is unlocked.
		Element elementMinY = null;
		// Search for Elements that are near the given position
		double differenceY;
		double minY = defaultOffset;
		for (Element e : allElements) {

			if (ElementTypes.isBasicElement(e)
					&& (ElementTypes.isCanvasConnector(e.getParent()) || ElementTypes.isBasicElement(e.getParent()))) {
				if (alignTo == TOP)
					differenceY = Math.abs(y - e.getY());
				else if (alignTo == CENTERY)
					differenceY = Math.abs(y - e.getY() - e.getHeight() / 2.);
				else
					differenceY = Math.abs(y - e.getY() - e.getHeight());

				if (differenceY < minY && differenceY < defaultOffset && differenceY > 0.5) {
					minY = differenceY;
					elementMinY = e;
				}
			}
		}

		return elementMinY;
	}

	/**
	 * Sets the corner to slot 0's x plus x and slot 1's y plus y, then places each dragged element
	 * at the corner plus its stored offset. Since the border elements move too, the shift is
	 * relative to the group's current place, and 0 leaves that axis where it is. Example: with the
	 * corner at (40,60), transform(5,0) puts an element with offset (100,40) at (145,100).
	 */
	private void transform(List<Element> elements, int x, int y) {

		draggedElementsRect.x = draggedBorderElements[0].getX() + x;
		draggedElementsRect.y = draggedBorderElements[1].getY() + y;

		// Index i pairs each dragged element with its offset from capture time.
		for (int i = 0; i < draggedElements.size(); i++) {
			draggedElements.get(i).setX(draggedElementsRect.x + draggedElementsOffset.get(i).x);
			draggedElements.get(i).setY(draggedElementsRect.y + draggedElementsOffset.get(i).y);
		}

	}

}
