package tordalor.pluginprofiles.ctx;

import seeme.system.ctx.GenericContext;

/**
 * Context type for the plug-in profiles, adding nothing to GenericContext.
 */
public interface PluginProfilesContext extends GenericContext {
}
