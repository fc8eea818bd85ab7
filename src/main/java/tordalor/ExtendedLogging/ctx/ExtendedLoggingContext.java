/*
 * Marker interface for this logging extension's context; adds no members.
 */
package tordalor.ExtendedLogging.ctx;

import seeme.system.ctx.GenericContext;

public interface ExtendedLoggingContext extends GenericContext {
	
}
