/*
 * A plug-in whose init creates one AnimationController and then stores itself in a static field.
 * Through that field, other plug-ins reach the controller via
 * getAnimationInstance().getAnimationController(). Shutdown does nothing.
 */
package plugins;

import org.apache.log4j.Logger;

import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;

import tordalor.animation.AnimationController;

/**
 * Offers animated zooms of the main view to other plug-ins.
 */
@PlugInDetail(plugInId = "plugins.Animation", displayName = "Animation", description = "Animated zoom of the main view")
public class Animation extends SimplePlugInImpl {

	private static final Logger LOGGER = Logger.getLogger(Animation.class);

	private static Animation instance = null;

	private AnimationController animationController;

	/** The started plug-in, null before that. */
	public static Animation getAnimationInstance() {
		return instance;
	}

	public AnimationController getAnimationController() {
		return animationController;
	}

	@Override
	public void init() throws PlugInException {
		LOGGER.info("Starting: Animation");
		animationController = new AnimationController();
		// This is set after the controller exists, so a non-null instance always has a controller.
		instance = this;
	}

	@Override
	public void shutdown() throws PlugInException {
	}
}
