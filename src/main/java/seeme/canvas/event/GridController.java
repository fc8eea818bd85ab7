package seeme.canvas.event;

import java.awt.geom.Point2D;

import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * The canvas grid: when active, points snap to multiples of the grid size (document units) and
 * the view shows the grid dots.
 */
public class GridController {

	private boolean gridActive = false;
	private double grid = 10;

	public boolean isGridActive() {
		return gridActive;
	}

	public void setGridActive(boolean gridActive) {
		this.gridActive = gridActive;
		repaintView();
	}

	public double getGrid() {
		return grid;
	}

	public void setGrid(double grid) {
		if (grid > 0) {
			this.grid = grid;
			repaintView();
		}
	}

	/** The nearest grid point when the grid is active, else a copy of the point. */
	public Point2D.Double griddifyPoint(Point2D.Double p) {
		if (!gridActive) {
			return new Point2D.Double(p.x, p.y);
		}
		return new Point2D.Double(Math.round(p.x / grid) * grid, Math.round(p.y / grid) * grid);
	}

	private static void repaintView() {
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		if (ctx != null && ctx.getMainView() != null) {
			ctx.getMainView().repaint();
		}
	}
}
