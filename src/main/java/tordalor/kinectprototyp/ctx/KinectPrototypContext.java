package tordalor.kinectprototyp.ctx;

import seeme.system.ctx.GenericContext;

/**
 * Plugin specific Context interface.
 */
public interface KinectPrototypContext extends GenericContext {

}
