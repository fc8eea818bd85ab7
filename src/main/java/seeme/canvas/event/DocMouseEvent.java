/*
 * Carries one canvas event to the trackers. The document point is computed once when the event is
 * built, and the getters hand out copies of the points. The consumed flag lets the layer manager
 * stop an event before the Controller passes it to the tracker. Key events have no AWT event, so
 * every button and modifier query returns false for them.
 */
package seeme.canvas.event;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import seeme.canvas.Canvas;
import seeme.model.structure.Model;

/**
 * The Controller's {@link IDocMouseEvent}: wraps an AWT mouse event of the canvas, or stands for
 * an arrow-key step (click count -1, no AWT event).
 */
class DocMouseEvent implements IDocMouseEvent {

	private final MouseEvent mouseEvent;
	private final Canvas canvas;
	private final Model model;
	private final Point originalPoint;
	private final Point2D.Double point;
	private final int clickCount;
	private boolean consumed;

	DocMouseEvent(MouseEvent mouseEvent, Canvas canvas, Model model) {
		this.mouseEvent = mouseEvent;
		this.canvas = canvas;
		this.model = model;
		this.originalPoint = mouseEvent.getPoint();
		// The point is converted once and stored, so a later change of the canvas transformation
		// does not move this event.
		this.point = new Point2D.Double(canvas.getTransformation().toDocument(originalPoint.x), canvas.getTransformation().toDocument(originalPoint.y));
		this.clickCount = mouseEvent.getClickCount();
	}

	/**
	 * An arrow-key event: the original point carries document units, -1 on an axis that did not
	 * move (see Tracker.autoScroll).
	 */
	DocMouseEvent(Canvas canvas, Model model, Point keyPoint) {
		this.mouseEvent = null;
		this.canvas = canvas;
		this.model = model;
		this.originalPoint = keyPoint;
		// No transformation is needed: the key point already holds document units, so the point
		// and the original point match.
		this.point = new Point2D.Double(keyPoint.x, keyPoint.y);
		this.clickCount = -1;
	}

	@Override
	public Point2D.Double getPoint() {
		// Each call returns a new point, so callers may change it without altering the event.
		return new Point2D.Double(point.x, point.y);
	}

	@Override
	public double getX() {
		return point.x;
	}

	@Override
	public double getY() {
		return point.y;
	}

	@Override
	public Point getOriginalPoint() {
		return new Point(originalPoint);
	}

	@Override
	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}

	@Override
	public Model getModel() {
		return model;
	}

	@Override
	public Canvas getCanvas() {
		return canvas;
	}

	@Override
	public int getClickCount() {
		return clickCount;
	}

	@Override
	public void consume() {
		consumed = true;
	}

	@Override
	public boolean isConsumed() {
		return consumed;
	}

	@Override
	public boolean isButton1_Left() {
		// Arrow-key events answer false here, so trackers that require the left button ignore
		// them.
		return mouseEvent != null && SwingUtilities.isLeftMouseButton(mouseEvent);
	}

	@Override
	public boolean isButton2_Middle() {
		return mouseEvent != null && SwingUtilities.isMiddleMouseButton(mouseEvent);
	}

	@Override
	public boolean isButton3_Right() {
		return mouseEvent != null && SwingUtilities.isRightMouseButton(mouseEvent);
	}

	@Override
	public boolean isShiftDown() {
		return mouseEvent != null && mouseEvent.isShiftDown();
	}

	@Override
	public boolean isControlDown() {
		return mouseEvent != null && mouseEvent.isControlDown();
	}

	@Override
	public boolean isAltDown() {
		return mouseEvent != null && mouseEvent.isAltDown();
	}

	@Override
	public String toString() {
		return "DocMouseEvent[" + (mouseEvent != null ? mouseEvent.getID() : "key") + " " + point + "]";
	}
}
