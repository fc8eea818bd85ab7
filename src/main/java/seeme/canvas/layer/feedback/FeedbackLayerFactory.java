package seeme.canvas.layer.feedback;

/**
 * Gives the one feedback layer that trackers and plug-ins put their temporary drawings on.
 */
public class FeedbackLayerFactory {

	private static final FeedbackLayer FEEDBACK_LAYER = new FeedbackLayer();

	private FeedbackLayerFactory() {
	}

	public static FeedbackLayer getFeedbackLayer() {
		return FEEDBACK_LAYER;
	}
}
