/*
 * Routes the profile panel's button commands to the profile manager held by the PluginProfiles
 * singleton, using the name selected in the panel. Save and new capture the started plugins into a
 * profile and write the profiles file. Load applies a profile, and delete removes it from memory
 * only. Each handler ends by refreshing the plugin chooser, and most also refresh the panel list,
 * so pmGUI must be set before any command arrives.
 */
package tordalor.pluginprofiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import plugins.PluginProfiles;

import seeme.gui.SeeMeDialog;
import seeme.system.SeeMeContextFactory;

/**
 * controller to the GUI
 * 
 */
public class ProfilesManagerController implements ActionListener
{
	private static final Logger LOGGER = Logger.getLogger(ProfilesManagerController.class);
	
	ProfilesManagerGUI pmGUI;

	public ProfilesManagerController(final ProfilesManagerGUI profilesManagerGUI)
	{
		pmGUI = profilesManagerGUI;
	}

	public ProfilesManagerController()
	{

	}

	public ProfilesManagerGUI getPmGUI()
	{
		return pmGUI;
	}

	public void setPmGUI(final ProfilesManagerGUI pmGUI)
	{
		this.pmGUI = pmGUI;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// The strings must match the setActionCommand values in ProfilesManagerGUI. Any other
		// command does nothing.
		if (e.getActionCommand().equals("save"))
		{
			saveCurrentToSelectedProfiles(pmGUI.getSelectedProfile());
		}
		else if (e.getActionCommand().equals("load"))
		{
			loadSelectedProfilesToCurrent(pmGUI.getSelectedProfile());
		}
		else if (e.getActionCommand().equals("new"))
		{
			createNewProfile();
		}
		else if (e.getActionCommand().equals("delete"))
		{
			deleteSelectedProfile();
		}
	}

	private void deleteSelectedProfile()
	{
		// Deletion only edits the in-memory list; the profiles file is not written here.
		if(pmGUI.getSelectedProfile() != null && !pmGUI.getSelectedProfile().equals(""))
		{
			Profile p = PluginProfiles.getInstance().getPm().profiles.getProfileByName(pmGUI.getSelectedProfile());
			PluginProfiles.getInstance().getPm().profiles.getProfiles().remove(p);
			
			pmGUI.refreshPanel();
		}
		PluginProfiles.getInstance().refreshChooser();
	}

	private void createNewProfile()
	{
		LOGGER.info(pmGUI.getParent());
		JPanel p = new JPanel();
		final JTextField jtf = new JTextField();
		MigLayout ml = new MigLayout();
		p.setLayout(ml);
		p.add(jtf, "w 350!,growx");
		SeeMeDialog smd = new SeeMeDialog(SeeMeContextFactory.getContext().getSeeMeFrame(), true, null, 3, new JButton[0])
		{
			private static final long serialVersionUID = 1L;
			@Override
			protected void okActionPerformed(ActionEvent evt)
			{
				super.okActionPerformed(evt);
				jtf.getText();
			}			
		};
		smd.setTitle("Profile Name");
		smd.setPanel(p);
		smd.setVisible(true);
		
		if(smd.isConfirmed())
		{		
			String text = jtf.getText();
			// A name is accepted only when it is non-blank after trimming, contains no angle
			// brackets and is not already in use. The trimmed text becomes the stored name.
			// Example: "  Lab " is stored as "Lab", and it is rejected if "Lab" already exists.
			if (text != null
					&& !text.trim().equals("")
					&& !text.contains("<")
					&& !text.contains(">")
					&& PluginProfiles.getInstance().getPm().profiles.getProfileByName(text.trim()) == null)
			{
	
				PluginProfiles.getInstance().getPm().profiles.getProfiles().add(
						new Profile(text.trim()));
				// The new profile is filled at once with the started plugins and written to file,
				// so it starts as a snapshot of the current setup.
				saveCurrentToSelectedProfiles(text.trim());
				pmGUI.refreshPanel();
			}
		}
		PluginProfiles.getInstance().refreshChooser();
	}

	private void loadSelectedProfilesToCurrent(final String name)
	{
		// A null name, meaning nothing is selected, skips the load but still refreshes the list
		// and the chooser.
		if (name != null)
		{
			PluginProfiles.getInstance().getPm().loadProfileToCurrentSettings(name);
		}
		pmGUI.refreshPanel();
		PluginProfiles.getInstance().refreshChooser();
	}

	private void saveCurrentToSelectedProfiles(final String name)
	{
		if (name != null)
		{
			PluginProfiles.getInstance().getPm().saveCurrentSettingsToProfile(name);
			PluginProfiles.getInstance().saveProfilesToFile();
		}
		pmGUI.refreshPanel();
		PluginProfiles.getInstance().refreshChooser();
	}

}
