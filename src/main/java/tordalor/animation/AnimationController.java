package tordalor.animation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import seeme.gui.SeeMeFrame;
import seeme.system.SeeMeContextFactory;

/**
 * Animated zooms of the main view. Each animation runs in steps on the Swing thread and ends in the
 * state of {@link SeeMeFrame#setZoomToSelection(Rectangle2D.Double)}.
 */
public class AnimationController {
	private static final Logger LOGGER = Logger.getLogger(AnimationController.class);

	private static final int STEPS = 15;

	private static final int STEP_DELAY = 25;

	/** The animation running now, or null. */
	private ZoomAnimation running;

	/**
	 * Starts an animated zoom from the current view to the rectangle and returns at once. The
	 * listener is called once, on the Swing thread, after the last step. A running animation is
	 * first brought to its end.
	 */
	public void startZA(Rectangle2D.Double docTarget, IAnimationFinishedListener listener) {
		if (running != null) {
			running.finish();
		}
		running = new ZoomAnimation(docTarget, listener);
		running.timer.start();
	}

	private class ZoomAnimation implements ActionListener {
		private final Rectangle2D.Double target;
		private final IAnimationFinishedListener listener;
		private final Timer timer = new Timer(STEP_DELAY, this);
		private final double startZoom, endZoom;
		private final Point2D.Double startCenter, endCenter;
		private int step = 0;

		ZoomAnimation(Rectangle2D.Double target, IAnimationFinishedListener listener) {
			this.target = target;
			this.listener = listener;
			SeeMeFrame frame = SeeMeContextFactory.getContext().getSeeMeFrame();
			startZoom = frame.getZoom();
			endZoom = Math.max(0.1, Math.min(6.0, frame.calcZoomToSelection(target)));
			startCenter = SeeMeContextFactory.getContext().getMainView().getViewCenter();
			endCenter = target.getWidth() != 0 ? new Point2D.Double(target.getCenterX(), target.getCenterY()) : startCenter;
		}

		public void actionPerformed(ActionEvent e) {
			step++;
			if (step >= STEPS) {
				finish();
				return;
			}
			double t = (double) step / STEPS;
			SeeMeContextFactory.getContext().getSeeMeFrame().setZoom(startZoom * Math.pow(endZoom / startZoom, t));
			SeeMeContextFactory.getContext().getMainView().setViewCenter(new Point2D.Double(
					startCenter.x + (endCenter.x - startCenter.x) * t, startCenter.y + (endCenter.y - startCenter.y) * t));
		}

		/** Sets the end state and tells the listener, once. */
		void finish() {
			timer.stop();
			if (running != this) {
				return;
			}
			running = null;
			SeeMeContextFactory.getContext().getSeeMeFrame().setZoomToSelection(target);
			LOGGER.debug("animation finished: " + target);
			listener.sendAnimationFinished();
		}
	}
}
