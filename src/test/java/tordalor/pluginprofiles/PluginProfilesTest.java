/*
 * Tests the PluginProfiles plug-in, whose profiles name sets of plug-in ids that ProfilesManager
 * loads into the editor's settings and running plug-ins, that are picked in a toolbar combo box,
 * kept in a file and edited in the preferences dialog. The editor starts once with PluginProfiles
 * and Indication. Tests add profiles to the shared manager and load them on the event dispatch
 * thread, so profiles and started plug-ins carry over from test to test, and tests needing a known
 * start load Default first. Dialogs open through UiProbe, and their parts are found by component
 * type or button text.
 */
package tordalor.pluginprofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JViewport;

import org.junit.BeforeClass;
import org.junit.Test;

import plugins.PluginProfiles;
import plugins.UiProbe;
import seeme.TestEditor;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.SeeMeActions;
import seeme.gui.prefs.IPrefPanel.Exitcode;
import seeme.gui.prefs.impl.PlugInPrefPanel;
import seeme.system.SeeMeContext;
import seeme.system.plugin.IPlugInDescriptor;
import seeme.system.plugin.IPlugInManager;

public class PluginProfilesTest {
	/**
	 * Plug-in ids used throughout; STWT depends on ANIM, as the dependency checks below show.
	 */
	private static final String PP = "plugins.PluginProfiles", ANIM = "plugins.Animation", STWT = "plugins.STWTSupport",
			IND = "plugins.Indication";
	private static SeeMeContext ctx;
	private static IPlugInManager pim;

	@BeforeClass
	public static void start() throws Exception {
		ctx = TestEditor.start(PP, IND);
		pim = ctx.getPlugInManager();
		// Lets start-up work queued on the Swing thread finish before any test runs.
		TestEditor.flush();
	}

	private static ProfilesManager pm() {
		return PluginProfiles.getInstance().getPm();
	}

	/**
	 * Adds straight to the manager's list, bypassing the name checks of the dialog's New button.
	 */
	private static void add(String name, String... ids) {
		Profile p = new Profile(name);
		p.activatedPlugIns.addAll(Arrays.asList(ids));
		pm().profiles.getProfiles().add(p);
	}

	private static void load(String name) throws Exception {
		// Loading starts and stops plug-ins and changes Swing components, so it runs on the event
		// dispatch thread.
		TestEditor.onEdt(() -> {
			pm().loadProfileToCurrentSettings(name);
			return null;
		});
	}

	private static Set<String> set(String... ids) {
		return new HashSet<String>(Arrays.asList(ids));
	}

	/** Picking a profile in the toolbar chooser runs its plug-ins and shows it as the active one. */
	@Test
	public void chooserSwitchesProfile() throws Exception {
		PluginProfiles plugIn = PluginProfiles.getInstance();
		add("Full", PP, ANIM, STWT);
		TestEditor.onEdt(() -> {
			// Rebuilds the chooser so the newly added Full profile appears; focus is then awaited
			// before selecting.
			plugIn.refreshChooser();
			return plugIn.chooser.requestFocusInWindow();
		});
		UiProbe.await(() -> plugIn.chooser.hasFocus());
		TestEditor.onEdt(() -> {
			assertEquals("Default", plugIn.chooser.getItemAt(0));
			assertEquals("ModLab", plugIn.chooser.getItemAt(1));
			// Selecting an item loads that profile: Full lacks Indication, so Indication stops
			// while Animation and STWTSupport start.
			plugIn.chooser.setSelectedItem("Full");
			return null;
		});
		TestEditor.flush();
		assertTrue(pim.isPlugInStarted(STWT) && pim.isPlugInStarted(ANIM) && !pim.isPlugInStarted(IND));
		assertEquals(set(PP, ANIM, STWT), ctx.getSeeMeSettings().getActivatedPlugIns());
		assertEquals("Full", plugIn.chooser.getSelectedItem());
		// The placeholder entry is gone once a profile is chosen.
		assertEquals(-1, ((javax.swing.DefaultComboBoxModel<String>) plugIn.chooser.getModel()).getIndexOf("<SelectProfile>"));
	}

	/** Dependencies start first; needed plug-ins stay; refused stops are retried; daemons and unavailable ids are left alone. */
	@Test
	public void switchingOrderAndRefusedStops() throws Exception {
		add("Stwt", PP, STWT);
		// plugins.Missing has no plug-in; it is skipped and does not appear in the activated set
		// checked below.
		add("Ind", PP, IND, "plugins.Missing");
		load("Stwt");
		List<String> started = new ArrayList<String>(pim.getStartedPlugIns().keySet());
		// Animation is started though Stwt does not list it, and before STWTSupport, which depends
		// on it.
		assertTrue(started.indexOf(ANIM) >= 0 && started.indexOf(ANIM) < started.indexOf(STWT));
		// The settings hold only the profile's own ids, not the dependency that was started.
		assertEquals(set(PP, STWT), ctx.getSeeMeSettings().getActivatedPlugIns());
		// stopping Animation (first in id order) is refused while STWTSupport runs, then retried
		load("Ind");
		assertFalse(pim.isPlugInStarted(ANIM) || pim.isPlugInStarted(STWT));
		// Jetty and HttpService are not in Ind, yet they stay running.
		assertTrue(pim.isPlugInStarted(IND) && pim.isPlugInStarted("plugins.Jetty") && pim.isPlugInStarted("plugins.HttpService"));
		assertEquals(set(PP, IND), ctx.getSeeMeSettings().getActivatedPlugIns());
		// The manager records the very profile object last loaded.
		assertSame(pm().profiles.getProfileByName("Ind"), pm().profiles.lastActived);
	}

	/** The profiles are kept in default.prof and read again when the plug-in starts; bad files give the built-ins. */
	@Test
	public void profilesSurviveRestart() throws Exception {
		add("Kept", PP, IND);
		load("Kept");
		TestEditor.onEdt(() -> {
			// Stopping and starting the plug-in makes it read its stored profiles again; both run
			// on the event dispatch thread since they rebuild the toolbar.
			pim.shutdownPlugIn(PP);
			pim.startPlugIn(PP);
			return null;
		});
		TestEditor.flush();
		assertTrue(PluginProfiles.getInstance().chooser.isShowing());
		assertEquals("Kept", PluginProfiles.getInstance().chooser.getSelectedItem());
		assertEquals(set(PP, IND), pm().profiles.getProfileByName("Kept").activatedPlugIns);

		// A separate manager reads the files, leaving the plug-in's own profiles untouched.
		ProfilesManager other = new ProfilesManager();
		File bad = new File(TestEditor.home, "bad.prof");
		// Three bytes that cannot form a profile file.
		Files.write(bad.toPath(), new byte[] { 1, 2, 3 });
		// Both a corrupt and a missing file fall back to the two built-in profiles, Default and
		// ModLab.
		for (File f : new File[] { bad, new File(TestEditor.home, "none.prof") }) {
			other.loadProfiles(f);
			assertEquals(2, other.profiles.getProfiles().size());
			assertEquals(set(PP, IND, "plugins.TypeConverter"), other.profiles.getProfileByName("Default").activatedPlugIns);
			assertTrue(other.profiles.getProfileByName("ModLab").activatedPlugIns.contains("plugins.VirtualKeyboard"));
		}
		Profiles mine = pm().profiles;
		// The manager must keep the same Profiles object after the failed save rather than replace
		// it.
		pm().saveProfiles(TestEditor.home); // a folder: the save fails
		assertSame(mine, pm().profiles);
	}

	private static Window openPreferences() throws Exception {
		// Opens the preferences through its action and waits for a window that holds a
		// ProfilesManagerGUI.
		return UiProbe.open(() -> SeeMeActions.getSeeMeAction("action.Preferences").actionPerformed(null),
				w -> TestEditor.find(w, ProfilesManagerGUI.class, x -> true) != null);
	}

	private static void close(Window dialog) throws Exception {
		TestEditor.onEdt(() -> {
			// Cancel is found by its text from the resource bundle.
			TestEditor.find(dialog, JButton.class, b -> SeeMeResourceGrabber.getText("button.Cancel").equals(b.getText())).doClick();
			return null;
		});
	}

	/** Tries a name in the dialog the New button opens. */
	private static void newProfile(ProfilesManagerGUI gui, String name) throws Exception {
		// The name dialog is found by its title; OK is pressed whatever the name, so a refused
		// name must leave the profile list unchanged.
		Window d = UiProbe.open(() -> gui.newProfile.doClick(), w -> "Profile Name".equals(((Dialog) w).getTitle()));
		TestEditor.onEdt(() -> {
			TestEditor.find(d, JTextField.class, x -> true).setText(name);
			TestEditor.find(d, JButton.class, b -> "OK".equals(b.getText())).doClick();
			return null;
		});
		TestEditor.flush();
	}

	private static void select(ProfilesManagerGUI gui, String name) throws Exception {
		TestEditor.onEdt(() -> {
			for (int i = 0; i < gui.profileslist.getModel().getSize(); i++) {
				// Matches by prefix because list entries carry marks after the name; each match is
				// selected in turn, so the last one wins.
				if (gui.profileslist.getModel().getElementAt(i).startsWith(name)) {
					gui.profileslist.setSelectedIndex(i);
				}
			}
			return null;
		});
	}

	/** The preferences panel: New (refusing bad and taken names), Save, Load, Delete, and the list marks. */
	@Test
	public void preferencesPanelManagesProfiles() throws Exception {
		load("Default");
		Window dialog = openPreferences();
		ProfilesManagerGUI gui = TestEditor.find(dialog, ProfilesManagerGUI.class, x -> true);
		int count = pm().profiles.getProfiles().size();
		// A blank name, one with an angle bracket and a taken name are each refused.
		for (String bad : new String[] { " ", "a<b", "Default" }) {
			newProfile(gui, bad);
		}
		assertEquals(count, pm().profiles.getProfiles().size());
		// Surrounding spaces are trimmed, so the profile is stored as Mine.
		newProfile(gui, " Mine ");
		// A new profile takes the whole running set, including HttpService and Jetty, not only
		// Default's listed ids.
		assertEquals(set(PP, IND, "plugins.TypeConverter", "plugins.HttpService", "plugins.Jetty"),
				pm().profiles.getProfileByName("Mine").activatedPlugIns);
		// The new profile is appended at index count and marked as both matching the configuration
		// and last loaded.
		assertEquals("Mine (asConfig) (lastLoaded)", gui.profileslist.getModel().getElementAt(count));

		add("Other", PP);
		TestEditor.onEdt(() -> {
			// refreshPanel picks up Other, added outside the dialog, at index count + 1.
			gui.refreshPanel();
			gui.profileslist.setSelectedIndex(count + 1);
			// Saving overwrites the selected profile with the current configuration, which still
			// equals Mine's.
			gui.saveCurrentAsSelected.doClick();
			return null;
		});
		assertEquals(pm().profiles.getProfileByName("Mine").activatedPlugIns, pm().profiles.getProfileByName("Other").activatedPlugIns);
		select(gui, "ModLab");
		TestEditor.onEdt(() -> {
			gui.loadSelected.doClick();
			return null;
		});
		assertTrue(pim.isPlugInStarted("plugins.VirtualKeyboard") && !pim.isPlugInStarted(IND));
		// ModLab sits at index 1, after Default, and now carries both marks.
		assertEquals("ModLab (asConfig) (lastLoaded)", gui.profileslist.getModel().getElementAt(1));
		select(gui, "Mine");
		TestEditor.onEdt(() -> {
			gui.deleteSelectedProfile.doClick();
			return null;
		});
		assertNull(pm().profiles.getProfileByName("Mine"));
		close(dialog);
	}

	/** The editor's plug-in panel lists the plug-ins, shows dependencies, follows a profile switch and asks for a restart. */
	@Test
	public void plugInPrefPanel() throws Exception {
		load("Default");
		// Settings are changed by hand to add Animation, so they no longer match what is running.
		ctx.getSeeMeSettings().setActivatedPlugIns(set(PP, IND, "plugins.TypeConverter", ANIM));
		Window dialog = openPreferences();
		PlugInPrefPanel panel = TestEditor.find(dialog, PlugInPrefPanel.class, x -> true);
		assertSame(panel, PlugInPrefPanel.getInstance());
		@SuppressWarnings("unchecked")
		JList<IPlugInDescriptor> list = TestEditor.find(panel, JList.class, x -> true);
		// The info label is the one inside a scroll pane's viewport.
		JLabel info = TestEditor.find(panel, JLabel.class, l -> l.getParent() instanceof JViewport);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			shown.add(list.getModel().getElementAt(i).getPlugInId());
		}
		// Jetty is left out of the list though it runs.
		assertTrue(shown.containsAll(Arrays.asList(PP, IND, ANIM, STWT)) && !shown.contains("plugins.Jetty"));
		TestEditor.onEdt(() -> {
			// Selecting STWTSupport shows Animation as its dependency, and selecting Animation
			// shows STWTSupport, so the info covers both directions.
			list.setSelectedIndex(shown.indexOf(STWT));
			assertTrue(info.getText().contains("plugins.Animation"));
			list.setSelectedIndex(shown.indexOf(ANIM));
			assertTrue(info.getText().contains("plugins.STWTSupport"));
			// The settings differ from what is running, so saving asks for a restart.
			assertEquals(Exitcode.RESTART_REQUIRED, panel.saveSettings());
			return null;
		});
		// Loading Default brings settings and running plug-ins back in line, so the next save
		// returns OK.
		load("Default");
		assertEquals(Exitcode.OK, TestEditor.onEdt(() -> panel.saveSettings()));
		assertEquals(set(PP, IND, "plugins.TypeConverter"), ctx.getSeeMeSettings().getActivatedPlugIns());
		close(dialog);
		TestEditor.flush();
		// Closing the dialog clears the panel's static instance.
		assertNull(PlugInPrefPanel.getInstance());
	}
}
