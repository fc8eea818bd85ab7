package seeme.system.plugin.impl;

/**
 * The class loader of an extension (the classes of one plug-in); it loads through its parent.
 */
public class ExtensionClassLoader extends ClassLoader {
	private final String itsExtensionId;

	public ExtensionClassLoader(String aExtensionId, ClassLoader aParent) {
		super(aParent);
		itsExtensionId = aExtensionId;
	}

	public String getExtensionId() {
		return itsExtensionId;
	}
}
