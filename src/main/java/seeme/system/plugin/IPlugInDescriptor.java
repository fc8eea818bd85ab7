package seeme.system.plugin;

import java.util.Collection;
import java.util.Set;

import javax.swing.Icon;

import seeme.plugin.PlugIn;

/**
 * What the <code>@PlugInDetail</code> of an available plug-in says.
 */
public interface IPlugInDescriptor {
	String getPlugInId();

	/** The ids named in requiredStartedPlugIns. */
	Set<String> getRequiredPlugInIds();

	/** The required ids and theirs, transitively. */
	Set<String> getAllRequiredPlugInIds();

	boolean isDaemon();

	String getExtensionId();

	String getDescription();

	String getDisplayName();

	/** The plug-in's icon; null when it has none. */
	Icon getIcon();

	Collection<? extends IServiceDescriptor> getServiceDescriptors();

	Class<? extends PlugIn> getPlugInClass();
}
