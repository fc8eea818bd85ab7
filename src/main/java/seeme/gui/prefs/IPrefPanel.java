package seeme.gui.prefs;

/**
 * A panel of the preferences dialog.
 */
public interface IPrefPanel {

	enum Exitcode {
		OK, RESTART_REQUIRED
	}

	/**
	 * Stores the panel's input.
	 *
	 * @return RESTART_REQUIRED when the change takes effect only after a restart; null counts as OK
	 * @throws InvalidInputException when the input cannot be stored; its message is shown
	 */
	Exitcode saveSettings() throws InvalidInputException;

	String getID();

	/** Builds the panel; called once after construction. */
	void initPrefPanel();
}
