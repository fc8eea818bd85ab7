package tordalor.commentextension.ctx;

import seeme.system.ctx.GenericContext;

/**
 * Context type for the comment extension, adding nothing to GenericContext.
 */
public interface CommentExtensionContext extends GenericContext {
}
