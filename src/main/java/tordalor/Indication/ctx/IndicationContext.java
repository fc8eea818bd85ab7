package tordalor.Indication.ctx;

import seeme.system.ctx.GenericContext;

/**
 * Context type for the indication plug-in, adding nothing to GenericContext.
 */
public interface IndicationContext extends GenericContext {
}
