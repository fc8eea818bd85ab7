package tordalor.publishtoweb.ctx;

import seeme.system.ctx.GenericContext;

/**
 * Context type for publishing to the web editor, adding nothing to GenericContext.
 */
public interface PublishToWebContext extends GenericContext {
}
