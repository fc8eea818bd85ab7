package seeme.plugin;

import java.util.List;
import java.util.Map;

/**
 * Registry of the services plug-ins and the editor offer each other, by service name.
 */
public interface IServiceManager {
	/** Property key of a service's ranking (an Integer; higher comes first). */
	String RANKING = "service.ranking";

	void registerService(String name, Object service, Map<String, Object> props);

	/** Removes the registration of an object equal to <code>service</code>. */
	void unregisterService(String name, Object service);

	void addServiceListener(IServiceListener listener);

	void removeServiceListener(IServiceListener listener);

	/** The services registered under the name, highest ranking first. */
	List<Object> getServices(String name);

	/** The properties a service was registered with; null when it is not registered. */
	Map<String, Object> getProperties(String name, Object service);
}
