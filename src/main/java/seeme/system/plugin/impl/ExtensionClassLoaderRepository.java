package seeme.system.plugin.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The class loaders of the extensions by extension id; the plug-in manager registers one per
 * available plug-in.
 */
public final class ExtensionClassLoaderRepository {
	private static final ExtensionClassLoaderRepository INSTANCE = new ExtensionClassLoaderRepository();

	private final Map<String, ExtensionClassLoader> itsClassLoaders = new ConcurrentHashMap<String, ExtensionClassLoader>();

	private ExtensionClassLoaderRepository() {
	}

	public static ExtensionClassLoaderRepository getInstance() {
		return INSTANCE;
	}

	/** The class loader of the extension; null when there is none. */
	public ClassLoader getClassLoader(String aExtensionId) {
		return itsClassLoaders.get(aExtensionId);
	}

	void register(ExtensionClassLoader aClassLoader) {
		itsClassLoaders.put(aClassLoader.getExtensionId(), aClassLoader);
	}
}
