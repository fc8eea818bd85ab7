package tordalor.AlignmentHelper.ctx;

import seeme.system.ctx.GenericContext;

/**
 * Context type for the alignment helper, adding nothing to GenericContext.
 */
public interface AlignmentHelperContext extends GenericContext {
}
