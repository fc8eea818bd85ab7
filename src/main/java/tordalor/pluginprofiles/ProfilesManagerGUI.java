/*
 * Preferences panel that lists the profile names, shows the plugins of the selected profile, and
 * offers new, save, load and delete buttons wired to a ProfilesManagerController. initPrefPanel
 * builds the widgets from the profiles in memory. It must run before refreshPanel or valueChanged,
 * because both use profileslist and profileOptions. refreshPanel rebuilds the list and tags
 * entries that match the running plugins or were loaded last. getSelectedProfile strips those
 * tags, so the controller receives the bare profile name.
 */
package tordalor.pluginprofiles;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import plugins.PluginProfiles;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.prefs.AbstractPrefPanel;
import seeme.gui.prefs.IPrefPanel;
import seeme.gui.prefs.InvalidInputException;
import seeme.system.SeeMeContextFactory;
import seeme.system.plugin.IPlugInDescriptor;

public class ProfilesManagerGUI extends AbstractPrefPanel implements ListSelectionListener
{

	private static final long serialVersionUID = 1L;
	JList<String> profileslist;
	JTextArea profileOptions;
	JButton newProfile;
	JButton saveCurrentAsSelected;
	JButton loadSelected;
	JButton importProfiles;
	JButton deleteSelectedProfile;

	/* (non-Javadoc)
	 * @see seeme.gui.prefs.IPrefPanel#saveSettings()
	 */
	public IPrefPanel.Exitcode saveSettings() throws InvalidInputException
	{		
		// Profile changes already take effect through the buttons, so saving the preferences only
		// refreshes the chooser.
		PluginProfiles.getInstance().refreshChooser();
		return null;
	}

	/* (non-Javadoc)
	 * @see seeme.gui.prefs.IPrefPanel#getID()
	 */
	public String getID()
	{
		return null;
	}

	/**
	 * Starts with no panel. initPrefPanel links it to this panel before any button is wired to it.
	 */
	ProfilesManagerController pmc = new ProfilesManagerController();

	/* (non-Javadoc)
	 * @see seeme.gui.prefs.IPrefPanel#initPrefPanel()
	 */
	public void initPrefPanel()
	{
		pmc.setPmGUI(this);

		title = SeeMeResourceGrabber.getText(PluginProfiles.class, "pluginprofiles.title");
		setLayout(new MigLayout("fill"));
		setBorder(new TitledBorder(SeeMeResourceGrabber.getText(PluginProfiles.class, "pluginprofiles.title") + ":"));

		icon = new ImageIcon(SeeMeResourceGrabber.getResource(PluginProfiles.class, "pluginProfiles.gif"));

		// The first listing shows plain names, without the tags that refreshPanel adds.
		String[] data = new String[PluginProfiles.getInstance().getPm().profiles.getProfiles().size()];

		int i = 0;
		for (Profile p : PluginProfiles.getInstance().getPm().profiles.getProfiles())
		{
			data[i] = p.name;
			i++;
		}
		JLabel lbl = new JLabel(SeeMeResourceGrabber.getText(PluginProfiles.class, "pluginprofiles.profiles"));
		add(lbl,"w 40!");

		// create the list
		profileslist = new JList<String>(data);

		// Single-interval mode still allows a contiguous range to be selected. getSelectedIndex
		// and getSelectedValue both use only the first selected entry.
		profileslist.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		profileslist.setLayoutOrientation(JList.VERTICAL);
		profileslist.setVisibleRowCount(-1);
		profileslist.addListSelectionListener(this);

		JScrollPane listScroller = new JScrollPane(profileslist);
		listScroller.setPreferredSize(new Dimension(220, 140));
		add(listScroller,"span 3 1");
		
		JTextArea description = new JTextArea();
		description.setEditable(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		description.append(SeeMeResourceGrabber.getText(PluginProfiles.class, "pluginprofiles.description"));
		new JScrollPane(description);
		
		description.setPreferredSize(new Dimension(200,240));
		description.setMaximumSize(new Dimension(200,240));
		description.setSize(new Dimension(200,240));
		add(description,"wrap, span 1 2, pad 0 0 0 0");
		JLabel lblS = new JLabel(SeeMeResourceGrabber.getText(PluginProfiles.class, "pluginprofiles.settings"));
		add(lblS,"wrap, span 3 1");

		profileOptions = new JTextArea();
		profileOptions.setEditable(false);

		profileOptions.append(SeeMeResourceGrabber.getText(PluginProfiles.class, "pluginprofiles.plugins"));
		JScrollPane listScroller3 = new JScrollPane(profileOptions);
		listScroller3.setPreferredSize(new Dimension(250, 80));
		add(listScroller3,"grow, wrap, span 5 1");

		newProfile = new JButton(SeeMeResourceGrabber.getText(PluginProfiles.class,"pluginprofiles.new"));
		add(newProfile);
		newProfile.setActionCommand("new");
		newProfile.addActionListener(pmc);

		saveCurrentAsSelected = new JButton(SeeMeResourceGrabber.getText(PluginProfiles.class,"pluginprofiles.save"));
		add(saveCurrentAsSelected);
		saveCurrentAsSelected.setActionCommand("save");
		saveCurrentAsSelected.addActionListener(pmc);

		loadSelected = new JButton(SeeMeResourceGrabber.getText(PluginProfiles.class,"pluginprofiles.load"));
		add(loadSelected);
		loadSelected.setActionCommand("load");
		loadSelected.addActionListener(pmc);
		
		deleteSelectedProfile = new JButton(SeeMeResourceGrabber.getText(PluginProfiles.class,"pluginprofiles.delete"));
		deleteSelectedProfile.setActionCommand("delete");
		deleteSelectedProfile.addActionListener(pmc);
		add(deleteSelectedProfile);
	}

	public void refreshPanel()
	{
		// Calls isPluginSameAsCurrent for each profile, so every refresh queries the plugin
		// manager. Example: a profile that was loaded last and still matches shows as "Lab
		// (asConfig) (lastLoaded)".
		String[] data = new String[PluginProfiles.getInstance().getPm().profiles.getProfiles().size()];

		int i = 0;
		for (Profile p : PluginProfiles.getInstance().getPm().profiles.getProfiles())
		{
			data[i] = p.name;
			if (PluginProfiles.getInstance().getPm().isPluginSameAsCurrent(p))
			{
				data[i] += " (asConfig)";
			}
			if (PluginProfiles.getInstance().getPm().profiles.lastActived != null
					&& PluginProfiles.getInstance().getPm().profiles.lastActived.equals(p))
			{
				data[i] += " (lastLoaded)";
			}
			i++;
		}

		profileslist.setListData(data);
	}

	/**
	 * Lets valueChanged skip events that leave the selected index unchanged. The value -1 means no
	 * selection has been handled yet.
	 */
	int currentSelection = -1;

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(final ListSelectionEvent e)
	{
		int index = profileslist.getSelectedIndex();
		if (currentSelection != index)
		{
			// A name with no matching profile leaves the text unchanged, while currentSelection
			// still updates.
			Profile p = PluginProfiles.getInstance().pm.profiles.getProfileByName(getSelectedProfile());
			if(p != null)
			{
				String text = "Profilname: "+" "+ p.name+"    \nPlugIns: ";
				for(String s: p.activatedPlugIns)
				{
					IPlugInDescriptor pid = SeeMeContextFactory.getContext().getPlugInManager().getAvailablePlugIns().get(s);
					// Daemons and ids that are not available in this installation are left out of
					// the shown list. Shown ids lose their "plugins." prefix, so "plugins.FAQ"
					// appears as "FAQ, ".
					if(pid != null && pid.isDaemon() == false)
					{
						s = s.replace("plugins.", "");
						text += (s +", " );
					}
				}
	
				profileOptions.setText(text);
				profileOptions.setLineWrap(true);
				profileOptions.setWrapStyleWord(true);
	
				Font f = profileOptions.getFont();
				// Keeps the current font family and style but fixes the size at 12 points.
				Font f2 = new Font(f.getName(), f.getStyle(), 12);
	
				profileOptions.setFont(f2);
			}
			currentSelection = index;
		}
	}

	public String getSelectedProfile()
	{
		// Removes the tags added by refreshPanel and trims the result, so "Lab (asConfig)
		// (lastLoaded)" gives "Lab". With no selection the result is null.
		String s = profileslist.getSelectedValue();
		if(s != null)
		{
			s=s.replace("(asConfig)", "");
			s=s.replace("(lastLoaded)", "");
			s=s.trim();
		}
		return s;
	}
}
