package seeme.system.plugin;

/**
 * A service named in a plug-in's <code>@PlugInDetail</code>.
 */
public interface IServiceDescriptor {
	String getServiceClassName();

	/** True when the plug-in implements the service, false when it provides its API. */
	boolean isImplementation();
}
