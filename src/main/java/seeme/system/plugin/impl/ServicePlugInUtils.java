package seeme.system.plugin.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import seeme.system.plugin.IPlugInDescriptor;
import seeme.system.plugin.IServiceDescriptor;

/**
 * Helpers about the services of plug-ins.
 */
public final class ServicePlugInUtils {

	private ServicePlugInUtils() {
	}

	/**
	 * Visits plug-ins (see IPlugInManager.visitPlugIns) and notes, for each of the given services,
	 * the plug-in providing its API and the plug-ins implementing it.
	 */
	public static class ServicePlugInFinder {
		private final Set<String> itsServices;
		private Map<String, String> itsServiceApiProviders;
		private Map<String, Collection<String>> itsServiceImplementors;

		public ServicePlugInFinder(Set<String> aServices) {
			itsServices = aServices;
		}

		/** Filled with service name to the id of the plug-in providing its API. */
		public void setServiceApiProviders(Map<String, String> aServiceApiProviders) {
			itsServiceApiProviders = aServiceApiProviders;
		}

		/** Filled with service name to the ids of the plug-ins implementing it. */
		public void setServiceImplementors(Map<String, Collection<String>> aServiceImplementors) {
			itsServiceImplementors = aServiceImplementors;
		}

		public void visit(IPlugInDescriptor aDescriptor) {
			for (IServiceDescriptor sd : aDescriptor.getServiceDescriptors()) {
				String service = sd.getServiceClassName();
				if (!itsServices.contains(service)) {
					continue;
				}
				if (sd.isImplementation()) {
					if (itsServiceImplementors != null) {
						Collection<String> ids = itsServiceImplementors.get(service);
						if (ids == null) {
							ids = new ArrayList<String>();
							itsServiceImplementors.put(service, ids);
						}
						ids.add(aDescriptor.getPlugInId());
					}
				} else if (itsServiceApiProviders != null) {
					itsServiceApiProviders.put(service, aDescriptor.getPlugInId());
				}
			}
		}
	}
}
