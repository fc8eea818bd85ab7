/*
 * Reads a plug-in class's @PlugInDetail once, in the constructor, and answers every descriptor
 * question from that annotation's values. The manager passed in supplies the requirement graph, so
 * the transitive requirements come from the manager's scan and not from this object. Service
 * entries are copied into small value objects when the descriptor is built. The icon is looked up
 * lazily on first request and then cached, including when there is none.
 */
package seeme.system.plugin.impl;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import seeme.plugin.PlugIn;
import seeme.plugin.PlugInDetail;
import seeme.plugin.ServicePlugInDetail;
import seeme.system.plugin.IPlugInDescriptor;
import seeme.system.plugin.IServiceDescriptor;
import seeme.system.utils.Topologic;

/**
 * Descriptor of an available plug-in, read from its <code>@PlugInDetail</code>.
 */
class PlugInDescriptor implements IPlugInDescriptor {
	private final Class<? extends PlugIn> itsClass;
	private final PlugInDetail itsDetail;
	private final PlugInManager itsManager;
	private final List<ServiceDescriptor> itsServices = new ArrayList<ServiceDescriptor>();
	private Icon itsIcon;
	private boolean itsIconLoaded;

	PlugInDescriptor(Class<? extends PlugIn> aClass, PlugInManager aManager) {
		itsClass = aClass;
		// The class must carry @PlugInDetail; the manager builds descriptors only for classes its
		// scanner found by that annotation.
		itsDetail = aClass.getAnnotation(PlugInDetail.class);
		itsManager = aManager;
		for (ServicePlugInDetail s : itsDetail.services()) {
			itsServices.add(new ServiceDescriptor(s.service(), s.implementation()));
		}
	}

	public String getPlugInId() {
		return itsDetail.plugInId();
	}

	public Set<String> getRequiredPlugInIds() {
		// Builds a new set on each call, so callers may change it freely. The set keeps the
		// annotation's order and drops repeats: {"b", "a", "b"} gives [b, a].
		return new LinkedHashSet<String>(Arrays.asList(itsDetail.requiredStartedPlugIns()));
	}

	public Set<String> getAllRequiredPlugInIds() {
		// The manager's graph has an edge from each id to each id it requires, so the walk starts
		// from this plug-in's node.
		return Topologic.getDeepDeps(getPlugInId(), itsManager.getPlugInsGraph());
	}

	public boolean isDaemon() {
		return itsDetail.daemon();
	}

	/** "seeme-plugin-" and the id without the package, as the plug-ins' @PlugInClass names. */
	public String getExtensionId() {
		String id = getPlugInId();
		// Example: "plugins.foo" gives "seeme-plugin-foo", while "other.foo" keeps its full text
		// and gives "seeme-plugin-other.foo".
		return "seeme-plugin-" + (id.startsWith("plugins.") ? id.substring("plugins.".length()) : id);
	}

	public String getDescription() {
		return itsDetail.description();
	}

	public String getDisplayName() {
		return itsDetail.displayName();
	}

	public synchronized Icon getIcon() {
		if (!itsIconLoaded) {
			// Set before the lookup, so a lookup that finds nothing or throws is not retried on
			// later calls, which return null.
			itsIconLoaded = true;
			String path = itsDetail.icon();
			if (path.startsWith("/")) {
				// ClassLoader resource names take no leading slash: "/icons/a.png" becomes
				// "icons/a.png".
				path = path.substring(1);
			}
			// An empty icon attribute yields no icon without any lookup; a path that the plug-in's
			// class loader cannot find also yields null.
			URL url = path.isEmpty() ? null : itsClass.getClassLoader().getResource(path);
			itsIcon = url == null ? null : new ImageIcon(url);
		}
		return itsIcon;
	}

	public Collection<? extends IServiceDescriptor> getServiceDescriptors() {
		// Returns the list built in the constructor, not a copy.
		return itsServices;
	}

	public Class<? extends PlugIn> getPlugInClass() {
		return itsClass;
	}

	/** The display name, or the id when there is none. */
	String getName() {
		return getDisplayName().isEmpty() ? getPlugInId() : getDisplayName();
	}

	@Override
	public String toString() {
		return getPlugInId();
	}

	/**
	 * Immutable pair of a service class name and whether this plug-in implements the service or
	 * provides its API.
	 */
	private static class ServiceDescriptor implements IServiceDescriptor {
		private final String itsService;
		private final boolean itsImplementation;

		ServiceDescriptor(String aService, boolean aImplementation) {
			itsService = aService;
			itsImplementation = aImplementation;
		}

		public String getServiceClassName() {
			return itsService;
		}

		public boolean isImplementation() {
			return itsImplementation;
		}
	}
}
