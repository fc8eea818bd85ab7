package seeme.canvas.event;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import seeme.canvas.Canvas;
import seeme.model.structure.Model;

/**
 * A canvas mouse event with its point in document units ({@link #getPoint()}) and in view pixels
 * ({@link #getOriginalPoint()}).
 */
public interface IDocMouseEvent {

	/** The point in document units. */
	Point2D.Double getPoint();

	double getX();

	double getY();

	/** The point in view pixels (canvas component coordinates). */
	Point getOriginalPoint();

	/** The AWT event; a MouseWheelEvent for wheel events, null for arrow-key events. */
	MouseEvent getMouseEvent();

	Model getModel();

	Canvas getCanvas();

	/** -1 marks an event raised by arrow keys. */
	int getClickCount();

	void consume();

	boolean isConsumed();

	boolean isButton1_Left();

	boolean isButton2_Middle();

	boolean isButton3_Right();

	boolean isShiftDown();

	boolean isControlDown();

	boolean isAltDown();
}
