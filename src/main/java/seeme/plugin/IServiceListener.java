package seeme.plugin;

/**
 * Told of every service registered or unregistered after it was added.
 */
public interface IServiceListener {
	void serviceRegistered(String name, Object service);

	void serviceUnregistered(String name, Object service);
}
