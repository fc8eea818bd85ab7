package tordalor.toolbar.ctx;

import seeme.system.ctx.GenericContext;

/**
 * Context type for the toolbar, adding nothing to GenericContext.
 */
public interface ToolbarContext extends GenericContext {
}
