package seeme.gui.prefs;

/**
 * A service (registered under {@link #SERVICE_NAME}) that adds a panel to the preferences dialog.
 */
public interface IPrefPanelProvider {
	String SERVICE_NAME = "seeme.gui.prefs.IPrefPanelProvider";

	/** A new panel; the dialog calls its initPrefPanel(). */
	IPrefPanel createPrefPanel();
}
