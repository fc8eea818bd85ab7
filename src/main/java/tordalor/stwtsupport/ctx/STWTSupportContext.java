package tordalor.stwtsupport.ctx;

import seeme.system.ctx.GenericContext;

/**
 * Context type for the STWT support, adding nothing to GenericContext.
 */
public interface STWTSupportContext extends GenericContext {
}
