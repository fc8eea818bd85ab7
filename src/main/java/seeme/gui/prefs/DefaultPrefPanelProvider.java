package seeme.gui.prefs;

/**
 * Provides a panel of a class with a public no-arg constructor. Providers of the same panel class
 * are equal.
 */
public class DefaultPrefPanelProvider implements IPrefPanelProvider {
	private final Class<? extends IPrefPanel> itsPanelClass;

	public DefaultPrefPanelProvider(Class<? extends IPrefPanel> aPanelClass) {
		itsPanelClass = aPanelClass;
	}

	public IPrefPanel createPrefPanel() {
		try {
			return itsPanelClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + itsPanelClass.getName(), e);
		}
	}

	@Override
	public boolean equals(Object aObject) {
		return aObject instanceof DefaultPrefPanelProvider && ((DefaultPrefPanelProvider) aObject).itsPanelClass == itsPanelClass;
	}

	@Override
	public int hashCode() {
		return itsPanelClass.hashCode();
	}
}
