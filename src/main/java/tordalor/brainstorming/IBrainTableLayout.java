package tordalor.brainstorming;

import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.tools.Transformation;

/**
 * Draws a brain table within its bounds (document units).
 */
public interface IBrainTableLayout {

	void paint(IBrainTableStateDataProvider data, Transformation trans, Graphics2D g);

	/** The bounds to draw in; the layout keeps the object, so later changes to it count. */
	void setBrainTableBounds(Rectangle2D bounds);

	boolean isHeaderHit(Point2D point);

	/** The size of a new table. */
	Dimension2D getDefaultSize();
}
