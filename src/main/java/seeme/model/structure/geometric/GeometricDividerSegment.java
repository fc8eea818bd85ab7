package seeme.model.structure.geometric;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.tools.Transformation;
import seeme.model.structure.DividerSegment;

/**
 * Geometry of one divider segment: a line hit within a few units.
 */
public class GeometricDividerSegment extends Geometric {
	private static final long serialVersionUID = 3419420432734318640L;

	private final DividerSegment segment;

	public GeometricDividerSegment(DividerSegment segment) {
		super(null);
		this.segment = segment;
	}

	/** @return the segment's line in document coordinates (rect is ignored) */
	@Override
	public Shape getOutline(Rectangle2D rect) {
		return new Line2D.Double(segment.getStart(), segment.getEnd());
	}

	@Override
	public Shape getShape(Transformation transformation) {
		return transformation.toView(new BasicStroke(8f).createStrokedShape(getOutline(null)));
	}

	@Override
	public boolean isHit(Point2D.Double p) {
		return ((Line2D) getOutline(null)).ptSegDist(p) <= 4;
	}
}
