package tordalor.brainstorming.tracker;

import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.event.Controller;
import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.event.Tracker;

import tordalor.brainstorming.IBrainTableResizeController.ResizeHandle;
import tordalor.brainstorming.impl.BrainTableController;

/**
 * Drags a brain table: by its header it moves the table, by a resize handle it moves the edges of
 * that handle. On release it returns to the tracker that was current before.
 */
public class BrainTableMoveTracker extends Tracker {

	private static final double MIN_SIZE = 40;

	private final BrainTableController table;
	/** Null to move the table. */
	private final ResizeHandle handle;
	/** Where the header was pressed, from the table's top left corner (moving only). */
	private final Dimension2D offset;
	private final Tracker previous;
	private final Rectangle2D oldBounds;
	private Point pressed;
	/** The point of the first drag step beyond the move threshold; null before. */
	private Point2D start;

	public BrainTableMoveTracker(Controller aController, BrainTableController table, ResizeHandle handle, Dimension2D offset) {
		super(aController);
		this.table = table;
		this.handle = handle;
		this.offset = offset;
		// this tracker is not set yet
		previous = aController.getCurrentTracker();
		oldBounds = table.getBounds();
	}

	@Override
	public void mousePressed(IDocMouseEvent e) {
		pressed = e.getOriginalPoint();
	}

	@Override
	public void mouseDragged(IDocMouseEvent e) {
		if (start == null) {
			// a press on the header that hardly moves only selects the table
			if (pressed != null && pressed.distance(e.getOriginalPoint()) < table.getSeeMeSettings().getMoveTreshold()) {
				return;
			}
			start = e.getPoint();
		}
		Rectangle2D bounds = (Rectangle2D) oldBounds.clone();
		if (handle == null) {
			bounds.setRect(e.getX() - offset.getWidth(), e.getY() - offset.getHeight(), bounds.getWidth(), bounds.getHeight());
			getController().setCanvasCursor(1);
		} else {
			double dx = e.getX() - start.getX();
			double dy = e.getY() - start.getY();
			double x1 = bounds.getMinX(), y1 = bounds.getMinY(), x2 = bounds.getMaxX(), y2 = bounds.getMaxY();
			if (handle.name().endsWith("WEST")) {
				x1 = Math.min(x1 + dx, x2 - MIN_SIZE);
			}
			if (handle.name().endsWith("EAST")) {
				x2 = Math.max(x2 + dx, x1 + MIN_SIZE);
			}
			if (handle.name().startsWith("NORTH")) {
				y1 = Math.min(y1 + dy, y2 - MIN_SIZE);
			}
			if (handle.name().startsWith("SOUTH")) {
				y2 = Math.max(y2 + dy, y1 + MIN_SIZE);
			}
			bounds.setFrameFromDiagonal(x1, y1, x2, y2);
		}
		table.setBounds(bounds);
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		if (start != null) {
			table.dragEnded(oldBounds, handle == null);
		}
		getController().setCurrentTracker(previous);
		getController().setCanvasCursor(0);
	}
}
