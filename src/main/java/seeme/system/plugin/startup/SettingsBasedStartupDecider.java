package seeme.system.plugin.startup;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import seeme.plugin.StartupDecider;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import seeme.system.plugin.IPlugInDescriptor;

/**
 * Starts the plug-ins activated in the SeeMeSettings plus the daemons (bean
 * <code>startupDecider</code>).
 */
public class SettingsBasedStartupDecider implements StartupDecider {

	/** The available activated plug-ins and the daemons. */
	public Set<String> getPlugInsToStart() {
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		Map<String, IPlugInDescriptor> available = ctx.getPlugInManager().getAvailablePlugIns();
		Set<String> ids = new TreeSet<String>(ctx.getSeeMeSettings().getActivatedPlugIns());
		ids.retainAll(available.keySet());
		for (IPlugInDescriptor d : available.values()) {
			if (d.isDaemon()) {
				ids.add(d.getPlugInId());
			}
		}
		return ids;
	}

	/**
	 * The plug-ins that start without being activated in the settings: the daemons, and the
	 * plug-ins required by the ones to start.
	 */
	public Set<String> getAutomatically() {
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		Map<String, IPlugInDescriptor> available = ctx.getPlugInManager().getAvailablePlugIns();
		Set<String> automatically = new TreeSet<String>();
		for (String id : getPlugInsToStart()) {
			automatically.addAll(available.get(id).getAllRequiredPlugInIds());
		}
		automatically.removeAll(ctx.getSeeMeSettings().getActivatedPlugIns());
		for (IPlugInDescriptor d : available.values()) {
			if (d.isDaemon()) {
				automatically.add(d.getPlugInId());
			}
		}
		return automatically;
	}
}
