package seeme.plugin;

import java.util.HashMap;
import java.util.Map;

import seeme.system.SeeMeContextFactory;

/**
 * Base of the plug-ins. The manager fills the <code>@Resource</code> fields and
 * {@link #itsPlugInHost} before it calls {@link #init()}.
 */
public abstract class SimplePlugInImpl implements PlugIn {

	protected IPlugInHost itsPlugInHost;

	public abstract void init() throws PlugInException;

	public abstract void shutdown() throws PlugInException;

	/** Called once when the editor has started, on the plug-ins started before that. */
	public void editorStarted() {
	}

	protected IServiceManager getServiceManager() {
		return SeeMeContextFactory.getContext().getServiceManager();
	}

	/** Service properties with the given ranking. */
	protected Map<String, Object> ranking(int aRanking) {
		Map<String, Object> props = new HashMap<String, Object>();
		props.put(IServiceManager.RANKING, Integer.valueOf(aRanking));
		return props;
	}
}
