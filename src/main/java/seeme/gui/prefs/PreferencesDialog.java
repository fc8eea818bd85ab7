/*
 * Builds a dialog with one tab per preference panel: the plug-in panel first, then one panel from
 * each provider service in the order the service manager returns them. Each panel is initialised
 * before it is added both to the tabs and to itsPanels, and OK walks itsPanels in that same order.
 * On OK the panels are saved one by one; the first InvalidInputException selects that panel's tab,
 * shows its message and stops. If any panel asks for a restart, a notice is shown before the
 * dialog finishes.
 */
package seeme.gui.prefs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.SeeMeDialog;
import seeme.gui.prefs.impl.PlugInPrefPanel;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * The preferences dialog: the editor's plug-in panel and the panels of the IPrefPanelProvider
 * services (highest ranking first), one tab each. OK stores every panel.
 */
public class PreferencesDialog extends SeeMeDialog {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(PreferencesDialog.class);

	private final List<IPrefPanel> itsPanels = new ArrayList<IPrefPanel>();
	private final JTabbedPane itsTabs = new JTabbedPane();

	private PreferencesDialog(SeeMeContext aContext) {
		super(aContext.getSeeMeFrame(), true, null, 3, new JButton[0]);
		setTitle(SeeMeResourceGrabber.getText("action.Preferences"));
		addPanel(new PlugInPrefPanel(aContext.getPlugInStartEvaluator(), aContext.getStartupDecider()));
		for (Object service : aContext.getServiceManager().getServices(IPrefPanelProvider.SERVICE_NAME)) {
			// The panel is created and initialised inside the try, so a provider that throws a
			// RuntimeException is logged and left out, and the other tabs still open.
			try {
				addPanel(((IPrefPanelProvider) service).createPrefPanel());
			} catch (RuntimeException e) {
				LOGGER.error("Preference panel of " + service + " failed", e);
			}
		}
		JPanel body = new JPanel(new BorderLayout());
		body.add(itsTabs);
		body.setPreferredSize(new Dimension(600, 450));
		setPanel(body);
	}

	/** Shows the dialog (modal) on the editor frame. */
	public static void showDialog() {
		// Every call builds a new dialog with new panels, and it is disposed once setVisible
		// returns.
		PreferencesDialog dialog = new PreferencesDialog(SeeMeContextFactory.getContext());
		dialog.setVisible(true);
		dialog.dispose();
	}

	private void addPanel(IPrefPanel aPanel) {
		aPanel.initPrefPanel();
		// The tab title comes from an AbstractPrefPanel's title field, then from getID, and
		// otherwise is the empty string. The icon is taken only from an AbstractPrefPanel.
		String title = aPanel instanceof AbstractPrefPanel ? ((AbstractPrefPanel) aPanel).title : null;
		if (title == null) {
			title = aPanel.getID() == null ? "" : aPanel.getID();
		}
		itsTabs.addTab(title, aPanel instanceof AbstractPrefPanel ? ((AbstractPrefPanel) aPanel).icon : null, (Component) aPanel);
		itsPanels.add(aPanel);
	}

	/** Stores every panel; an invalid input keeps the dialog open on that panel. */
	@Override
	protected void okActionPerformed(ActionEvent aEvent) {
		boolean restart = false;
		for (IPrefPanel panel : itsPanels) {
			try {
				// The results are combined with |=, so one RESTART_REQUIRED among all the panels
				// is enough. A null result compares unequal to it and counts as OK.
				restart |= panel.saveSettings() == IPrefPanel.Exitcode.RESTART_REQUIRED;
			} catch (InvalidInputException e) {
				// Panels earlier in the loop have already stored their settings by now. The return
				// skips the super call, so the dialog stays open.
				itsTabs.setSelectedComponent((Component) panel);
				JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		if (restart) {
			JOptionPane.showMessageDialog(this, SeeMeResourceGrabber.getText("PreferencesDialog.restartRequired"), getTitle(),
					JOptionPane.INFORMATION_MESSAGE);
		}
		// This is reached only after every panel has saved without an error.
		super.okActionPerformed(aEvent);
	}
}
