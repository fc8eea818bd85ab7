package tordalor.brainstorming.tracker;

import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.event.Controller;
import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.event.Tracker;
import seeme.canvas.layer.feedback.SelectTrackerFeedback;

import tordalor.brainstorming.IBrainTableLayout;
import tordalor.brainstorming.SeeMeBrainstormingService;

/**
 * Lets the user drag the rectangle of a new free brain table, then returns to the tracker that was
 * current before and has the service create the table there.
 */
public class BrainTableCreateTracker extends Tracker {

	/** A smaller rectangle counts as a click: the table gets the layout's default size. */
	private static final double MIN_SIZE = 20;

	private final SeeMeBrainstormingService service;
	private final IBrainTableLayout layout;
	private final Tracker previous;
	private SelectTrackerFeedback rectFeedback;

	public BrainTableCreateTracker(Controller aController, SeeMeBrainstormingService service, IBrainTableLayout layout) {
		super(aController);
		this.service = service;
		this.layout = layout;
		// this tracker is not set yet
		previous = aController.getCurrentTracker();
	}

	@Override
	public void mousePressed(IDocMouseEvent e) {
		rectFeedback = new SelectTrackerFeedback();
		rectFeedback.start(e.getPoint());
	}

	@Override
	public void mouseDragged(IDocMouseEvent e) {
		if (rectFeedback != null) {
			rectFeedback.setSecondCorner(e.getPoint());
		}
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		if (rectFeedback == null) {
			return;
		}
		rectFeedback.setSecondCorner(e.getPoint());
		rectFeedback.stop();
		Rectangle2D bounds = rectFeedback.getBounds2D();
		rectFeedback = null;
		if (bounds.getWidth() < MIN_SIZE || bounds.getHeight() < MIN_SIZE) {
			Dimension2D size = layout.getDefaultSize();
			bounds.setRect(bounds.getX(), bounds.getY(), size.getWidth(), size.getHeight());
		}
		getController().setCurrentTracker(previous);
		getController().setCanvasCursor(0);
		service.createBrainTable(bounds);
	}

	@Override
	public void abort() {
		if (rectFeedback != null) {
			rectFeedback.stop();
		}
	}
}
