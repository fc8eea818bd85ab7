package tordalor.brainstorming.ctx;

import seeme.system.ctx.GenericContext;

/**
 * Context for the external server plug-in of brainstorming 2d system.
 *
 */
public interface Brainstorming2ExternalServerContext extends GenericContext {
    
}
