/*
 * Marker interface adding no members to GenericContext.
 */
package tordalor.kinectclient.ctx;

import seeme.system.ctx.GenericContext;

public interface KinectClientContext extends GenericContext {
}
