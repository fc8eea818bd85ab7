package seeme.system.plugin;

import java.util.Map;

import seeme.plugin.PlugIn;
import seeme.plugin.PlugInException;
import seeme.plugin.PlugInProxy;
import seeme.system.plugin.impl.ServicePlugInUtils;
import seeme.system.utils.Topologic;

/**
 * Finds, starts and stops the plug-ins.
 */
public interface IPlugInManager {

	/** The plug-in of that class; already while its <code>init()</code> runs; null when not running. */
	<T extends PlugIn> T getPlugIn(Class<T> aClass);

	/**
	 * An object of the proxy interface that forwards its calls to the plug-in named by the
	 * interface's <code>@PlugInDetail</code>.
	 *
	 * @throws PlugInException when no such plug-in is available
	 */
	<T extends PlugInProxy> T getPlugInProxy(Class<T> aProxyInterface) throws PlugInException;

	/** The running plug-ins by id, in start order. */
	Map<String, PlugIn> getStartedPlugIns();

	Map<String, IPlugInDescriptor> getAvailablePlugIns();

	IPlugInDescriptor getDescriptor(String aPlugInId);

	boolean isPlugInStarted(String aPlugInId);

	/** Starts the plug-in after the plug-ins it requires. */
	void startPlugIn(String aPlugInId) throws PlugInException;

	/** Stops the plug-in; refused while a running plug-in requires it. */
	void shutdownPlugIn(String aPlugInId) throws PlugInException;

	/** Every plug-in id with an edge to each id it requires. */
	Topologic.Graph<String> getPlugInsGraph();

	/** The plug-ins whose start failed, with the failure. */
	Map<String, Object> getCrashedPlugInIds();

	void visitPlugIns(ServicePlugInUtils.ServicePlugInFinder aFinder);

	/** Starts the plug-ins the startup decider names (at editor start). */
	void startActivatedPlugIns();

	/** Calls <code>editorStarted()</code> on the plug-ins started so far (once, at editor start). */
	void fireEditorStarted();
}
