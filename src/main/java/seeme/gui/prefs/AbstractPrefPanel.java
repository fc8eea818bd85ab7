package seeme.gui.prefs;

import javax.swing.Icon;
import javax.swing.JPanel;

import seeme.gui.SeeMeSettings;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Base of the preference panels: the dialog shows {@link #title} and {@link #icon} on the panel's
 * tab; {@link #seeMeSettings} is set before {@link #initPrefPanel()}.
 */
public abstract class AbstractPrefPanel extends JPanel implements IPrefPanel {
	private static final long serialVersionUID = 1L;

	protected String title;
	protected Icon icon;
	protected SeeMeSettings seeMeSettings;

	public AbstractPrefPanel() {
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		seeMeSettings = ctx == null ? null : ctx.getSeeMeSettings();
	}
}
