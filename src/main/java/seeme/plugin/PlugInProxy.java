package seeme.plugin;

/**
 * Base of the proxy interfaces through which code calls a plug-in it does not depend on. The
 * interface's {@link PlugInDetail#plugInId()} names the plug-in.
 */
public interface PlugInProxy {
	boolean isStarted();
}
