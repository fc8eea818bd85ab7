/*
 * Checks that the preferences action opens a dialog whose tabs come from registered panel
 * providers, ordered by service ranking. It also checks that OK saves each panel in tab order and
 * closes the dialog. Two panel classes record their titles into a shared static list when saved. A
 * recursive search finds the tab pane and the OK button inside the dialog.
 */
package seeme.gui.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import seeme.TestEditor;
import seeme.gui.SeeMeActions;
import seeme.plugin.IServiceManager;
import seeme.system.SeeMeContext;

public class PreferencesDialogTest {
	/**
	 * Filled by saveSettings in call order; the test reads that order back.
	 */
	static final List<String> SAVED = new ArrayList<String>();

	public static class High extends AbstractPrefPanel {
		private static final long serialVersionUID = 1L;

		public void initPrefPanel() {
			// Uses the simple class name, so the subclass Low gets the title Low with no code of
			// its own.
			title = getClass().getSimpleName();
		}

		public Exitcode saveSettings() {
			SAVED.add(title);
			return Exitcode.OK;
		}

		public String getID() {
			return title;
		}
	}

	public static class Low extends High {
		private static final long serialVersionUID = 1L;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add((T) child);
			} else if (child instanceof Container) {
				find((Container) child, type, found);
			}
		}
		return found;
	}

	@Test
	public void menuOpensTheProviderPanelsByRankingAndOkSavesEach() throws Exception {
		SeeMeContext ctx = TestEditor.start();
		IServiceManager sm = ctx.getServiceManager();
		// High gets ranking 1000 and Low gets 1, and the higher ranking is expected earlier among
		// the tabs.
		sm.registerService(IPrefPanelProvider.SERVICE_NAME, new DefaultPrefPanelProvider(Low.class),
				Collections.<String, Object>singletonMap(IServiceManager.RANKING, 1));
		sm.registerService(IPrefPanelProvider.SERVICE_NAME, new DefaultPrefPanelProvider(High.class),
				Collections.<String, Object>singletonMap(IServiceManager.RANKING, 1000));
		// Runs later on the Swing thread because the dialog is modal and would block here; the
		// loop below polls up to 100 times, 100 ms apart, for it to show.
		SwingUtilities.invokeLater(() -> SeeMeActions.getSeeMeAction("action.Preferences")
				.actionPerformed(new ActionEvent(ctx.getSeeMeFrame(), 0, "")));
		PreferencesDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				dialog = w instanceof PreferencesDialog && w.isShowing() ? (PreferencesDialog) w : dialog;
			}
		}
		PreferencesDialog shown = dialog;
		List<String> titles = TestEditor.onEdt(() -> {
			JTabbedPane tabs = find(shown, JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0);
			List<String> t = new ArrayList<String>();
			for (int i = 0; i < tabs.getTabCount(); i++) {
				t.add(tabs.getTitleAt(i));
			}
			for (JButton b : find(shown, JButton.class, new ArrayList<JButton>())) {
				if ("OK".equals(b.getText())) {
					b.doClick();
				}
			}
			return t;
		});
		assertEquals(Arrays.asList("PlugIn Profile", "High"), titles.subList(0, 2));
		assertEquals("Low", titles.get(titles.size() - 1));
		assertEquals(Arrays.asList("High", "Low"), SAVED);
		assertFalse(shown.isShowing());
	}
}
