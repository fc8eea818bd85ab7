package tordalor.animation;

/**
 * Told once when an animation has reached its end state.
 */
public interface IAnimationFinishedListener {

	void sendAnimationFinished();
}
