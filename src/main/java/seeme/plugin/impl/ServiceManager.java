/*
 * Keeps a list of registrations per service name, each pairing a service object with its property
 * map, under a lock on the map. Listeners sit in a copy-on-write list and are called only after
 * the lock is released, so a listener may call back into the manager. getServices copies a name's
 * list under the lock and sorts the copy by ranking outside it.
 */
package seeme.plugin.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import seeme.plugin.IServiceListener;
import seeme.plugin.IServiceManager;

/**
 * The editor's service registry (bean <code>serviceManager</code>). Services are kept per name in
 * registration order; listeners are told outside the lock.
 */
public class ServiceManager implements IServiceManager {
	private static final Logger LOGGER = Logger.getLogger(ServiceManager.class);

	/** Registrations per service name: service object to its properties. */
	private final Map<String, List<Registration>> itsServices = new HashMap<String, List<Registration>>();
	private final List<IServiceListener> itsListeners = new CopyOnWriteArrayList<IServiceListener>();

	private static final class Registration {
		final Object service;
		final Map<String, Object> props;

		Registration(Object aService, Map<String, Object> aProps) {
			service = aService;
			// A null props becomes an empty map, so ranking() and getProperties see a map for
			// every registered service.
			props = aProps == null ? new LinkedHashMap<String, Object>() : aProps;
		}

		int ranking() {
			Object r = props.get(RANKING);
			// A missing or non-numeric ranking counts as 0, so rankings 5, absent and -1 sort as
			// 5, 0, -1.
			return r instanceof Number ? ((Number) r).intValue() : 0;
		}
	}

	public void registerService(String name, Object service, Map<String, Object> props) {
		synchronized (itsServices) {
			List<Registration> list = itsServices.get(name);
			if (list == null) {
				list = new ArrayList<Registration>();
				itsServices.put(name, list);
			}
			// Duplicates are not checked: registering the same object twice adds two entries, and
			// unregisterService removes the first one found.
			list.add(new Registration(service, props));
		}
		LOGGER.debug("Service registered: " + name + " " + service);
		for (IServiceListener listener : itsListeners) {
			listener.serviceRegistered(name, service);
		}
	}

	public void unregisterService(String name, Object service) {
		Registration removed = null;
		synchronized (itsServices) {
			Registration r = find(name, service);
			if (r != null) {
				itsServices.get(name).remove(r);
				removed = r;
			}
		}
		if (removed == null) {
			LOGGER.warn("Service not registered: " + name + " " + service);
			return;
		}
		for (IServiceListener listener : itsListeners) {
			listener.serviceUnregistered(name, removed.service);
		}
	}

	public void addServiceListener(IServiceListener listener) {
		itsListeners.add(listener);
	}

	public void removeServiceListener(IServiceListener listener) {
		itsListeners.remove(listener);
	}

	public List<Object> getServices(String name) {
		List<Registration> regs;
		synchronized (itsServices) {
			List<Registration> list = itsServices.get(name);
			// Copying under the lock lets the sort and the caller's iteration run without holding
			// it. An unknown name gives an empty list.
			regs = list == null ? new ArrayList<Registration>() : new ArrayList<Registration>(list);
		}
		// stable: equal rankings keep the registration order
		Collections.sort(regs, (a, b) -> Integer.compare(b.ranking(), a.ranking()));
		List<Object> services = new ArrayList<Object>(regs.size());
		for (Registration r : regs) {
			services.add(r.service);
		}
		return services;
	}

	public Map<String, Object> getProperties(String name, Object service) {
		synchronized (itsServices) {
			Registration r = find(name, service);
			// This returns the stored map, not a copy. Changing its ranking entry changes the
			// order that getServices returns.
			return r == null ? null : r.props;
		}
	}

	private Registration find(String name, Object service) {
		List<Registration> list = itsServices.get(name);
		if (list != null) {
			for (Registration r : list) {
				// Matches by equals, not identity. A null service matches only a registration made
				// with null.
				if (r.service == null ? service == null : r.service.equals(service)) {
					return r;
				}
			}
		}
		return null;
	}
}
