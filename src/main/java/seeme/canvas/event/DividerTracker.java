/*
 * Collects the divider's points in an Outline on the feedback layer and sends them as one creation
 * message. For a line or swimlane, the press stores the start, drags move the loose end, and the
 * release creates a two-point divider. For an area, each single left release adds a snapped
 * corner, moves track the pointer, and a double click creates the polygon.
 */
package seeme.canvas.event;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import seeme.canvas.layer.LayerComponent;
import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.canvas.tools.Transformation;
import seeme.controller.message.CreateDividerMessage;
import seeme.model.structure.Model;

/**
 * Draws a divider: kind 0 a line (press to release), 2 a swimlane (a vertical line at the press
 * x), 1 an area (a polygon: each click adds a corner, a double click closes it).
 */
class DividerTracker extends Tracker {

	/**
	 * The kind also goes into the creation message unchanged; Controller maps tools 28, 29 and 30
	 * to 0, 1 and 2.
	 */
	private final int kind;
	private final Outline outline = new Outline();

	DividerTracker(Controller controller, int kind) {
		super(controller);
		this.kind = kind;
	}

	@Override
	public void mousePressed(IDocMouseEvent e) {
		if (e.isButton1_Left() && kind != 1) {
			// Each press starts a new line from a single start point.
			outline.points.clear();
			outline.points.add(point(e));
			outline.cursor = point(e);
			FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(outline);
		}
	}

	@Override
	public void mouseDragged(IDocMouseEvent e) {
		if (kind != 1 && !outline.points.isEmpty()) {
			outline.cursor = end(e);
			autoScroll(e);
			e.getModel().repaint();
		}
	}

	@Override
	public void mouseMoved(IDocMouseEvent e) {
		if (kind == 1 && !outline.points.isEmpty()) {
			outline.cursor = point(e);
			e.getModel().repaint();
		}
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		if (!e.isButton1_Left()) {
			return;
		}
		Model model = e.getModel();
		if (kind == 1) {
			// In a double click, the first release (count 1) has already added the corner, and the
			// second (count 2) only closes the polygon, so that point appears once.
			if (e.getClickCount() < 2) {
				outline.points.add(point(e));
				outline.cursor = point(e);
				FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(outline);
			} else if (outline.points.size() >= 3) {
				create(model, new ArrayList<Point2D.Double>(outline.points));
			}
			model.repaint();
			return;
		}
		if (outline.points.isEmpty()) {
			return;
		}
		Point2D.Double start = outline.points.get(0);
		Point2D.Double end = end(e);
		// When press and release snap to the same grid point, the outline is removed and the tool
		// beeps instead of creating a divider.
		if (start.distance(end) > 0) {
			List<Point2D.Double> points = new ArrayList<Point2D.Double>();
			points.add(start);
			points.add(end);
			create(model, points);
		} else {
			abort();
			getController().beep("divider too short.");
		}
	}

	@Override
	public void abort() {
		outline.points.clear();
		FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(outline);
	}

	private void create(Model model, List<Point2D.Double> points) {
		// Callers pass a new list, so clearing the outline's points here leaves the message's
		// points intact.
		abort();
		Controller.process(model, new CreateDividerMessage(kind, points));
		getController().toolDone();
	}

	private Point2D.Double point(IDocMouseEvent e) {
		return getGridController().griddifyPoint(e.getPoint());
	}

	/** The second point of a line; a swimlane keeps the x of its first point. */
	private Point2D.Double end(IDocMouseEvent e) {
		Point2D.Double p = point(e);
		if (kind == 2) {
			// A swimlane dragged from 100,50 to 180,200 ends at 100,200, a vertical line.
			p.x = outline.points.get(0).x;
		}
		return p;
	}

	/** The divider drawn so far, to the pointer. */
	private static class Outline extends LayerComponent {
		private static final long serialVersionUID = 1L;

		final List<Point2D.Double> points = new ArrayList<Point2D.Double>();
		Point2D.Double cursor;

		@Override
		public void paint(Graphics2D g, Transformation trans) {
			if (points.isEmpty()) {
				return;
			}
			Path2D.Double path = new Path2D.Double();
			// Points are stored in document units and each coordinate is converted to view pixels
			// while painting; the cursor adds the segment to the pointer.
			path.moveTo(trans.toView(points.get(0).x), trans.toView(points.get(0).y));
			for (Point2D.Double p : points) {
				path.lineTo(trans.toView(p.x), trans.toView(p.y));
			}
			if (cursor != null) {
				path.lineTo(trans.toView(cursor.x), trans.toView(cursor.y));
			}
			g.setColor(Color.GRAY);
			g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, new float[] { 6f, 4f }, 0f));
			g.draw(path);
		}
	}
}
