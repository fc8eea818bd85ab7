/*
 * Keeps the list of plugin profiles, stores it with Java serialization, and applies profiles to or
 * captures them from the running plugin manager. loadProfiles fills the profiles field from a
 * file. When the file is absent, empty or unreadable, it uses two built-in profiles instead. The
 * save, capture and apply methods all read that field, so loadProfiles must run first.
 * saveCurrentSettingsToProfile copies the started plugins and their required ids into a named
 * profile. loadProfileToCurrentSettings starts a profile's plugins with their loadable
 * dependencies, stops the others and records that profile as last activated. isPluginSameAsCurrent
 * compares one profile with the started plugins.
 */
package tordalor.pluginprofiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import plugins.PluginProfiles;

import seeme.gui.prefs.impl.PlugInPrefPanel;
import seeme.plugin.PlugIn;
import seeme.plugin.PlugInException;
import seeme.system.SeeMeContextFactory;
import seeme.system.plugin.IPlugInDescriptor;
import seeme.system.plugin.IPlugInManager;
import seeme.system.plugin.IPlugInStartEvaluationReport;
import seeme.system.utils.Topologic;

public class ProfilesManager
{
	
	private static final Logger LOGGER = Logger.getLogger(ProfilesManager.class);
	
	/**
	 * Stays null until loadProfiles or an outside assignment sets it. saveProfiles skips writing
	 * while it is null, but the capture and apply methods dereference it directly.
	 */
	public Profiles profiles;

	public void loadProfiles(final File f)
	{
		// File.length() is also 0 for a file that does not exist, so a missing file gets the
		// built-in profiles without any attempt to read it.
		if(f== null || f.length()==0)
		{
			profiles = createProfiles();
		}
		else
		{
			ObjectInputStream ois = null;
			FileInputStream fis = null;
			try
			{
				ois = new ObjectInputStream(fis = new FileInputStream(f));
				// A read failure or a failed cast lands in the catch below, which prints the trace
				// and falls back to the built-in profiles. After a normal return, profiles is
				// therefore set.
				profiles =  (Profiles) ois.readObject();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				profiles = createProfiles();
			}
			finally
			{
				// Closing also closes the wrapped FileInputStream; without ois (bad stream header)
				// it is closed alone. A close failure is ignored because profiles is already set.
				try{ if(ois!=null) ois.close(); else if(fis!=null) fis.close();}catch(IOException iOE){}
			}
		}
	}

	/**
	 * Overwrites f with the serialized profiles and does nothing when either profiles or f is
	 * null. Failures are only printed, so callers get no signal.
	 */
	public void saveProfiles(final File f)
	{
		if(profiles!= null && f != null)
		{
			ObjectOutputStream oos = null;
			try
			{
				oos = new ObjectOutputStream(new FileOutputStream(f));
				oos.writeObject(profiles);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try{ if(oos!=null) oos.close();}catch(IOException iOE){}
			}
		}
	}

	/**
	 * Builds the fallback set: Default first, then ModLab. Each of them lists only the ids the
	 * plugin manager currently has available.
	 */
	private Profiles createProfiles()
	{
		Profiles profiles = new Profiles();
		profiles.getProfiles().add(createDefaultProfile());
		profiles.getProfiles().add(createModLabProfile());

		return profiles;
	}

	/**
	 * True only when the started plugins and the profile's ids match in both directions, ignoring
	 * started daemons that the profile does not list. Example: profile {A,B} with started {A,B,D},
	 * where D is a daemon, gives true. Started {A} gives false because B is missing. A profile
	 * that lists a daemon which is not running also gives false.
	 */
	public boolean isPluginSameAsCurrent(Profile p)
	{
		boolean matching = true;

		for(String s: SeeMeContextFactory.getContext().getPlugInManager().getStartedPlugIns().keySet())
		{
			// Daemons start automatically: they are not part of a profile's set.
			if(!p.activatedPlugIns.contains(s) && !SeeMeContextFactory.getContext().getPlugInManager().getDescriptor(s).isDaemon())
			{
				matching = false;
			}
		}
		for(String s: p.activatedPlugIns)
		{
			if (!SeeMeContextFactory.getContext().getPlugInManager().getStartedPlugIns().keySet().contains(s))
			{
				matching = false;
			}
		}
		return matching;
	}

	/**
	 * Adds a listed id only if it appears among the available plugins, so a plugin that is not
	 * installed is silently left out of the Default profile.
	 */
	public Profile createDefaultProfile()
	{
		Profile defaultProfile = new Profile("Default");
		Set<String> av = SeeMeContextFactory.getContext().getPlugInManager().getAvailablePlugIns().keySet();
		for (String s : av)
		{
			if (s.equals("plugins.PluginProfiles"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.CMEAttic"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.FAQ"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.GeneralHelp"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.Indication"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.Navigator"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.QuickEdit"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.QuickFormat"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.QuickSearch"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.SOM"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.StandardProfiles"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.SystemIO"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.TestProfiles"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.TypeConverter"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.VectorIO"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.library.EpsGraphics_1_0_0"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.SnapToGrid"))
			{
				defaultProfile.activatedPlugIns.add(s);
			}
		}
		return defaultProfile;
	}
	
	/**
	 * Filters the same way as createDefaultProfile with a different id list. Compared with
	 * Default, it drops Indication, QuickSearch and SnapToGrid and adds SmartButtons and
	 * VirtualKeyboard.
	 */
	public Profile createModLabProfile()
	{
		Profile modlabProfile = new Profile("ModLab");
		Set<String> av = SeeMeContextFactory.getContext().getPlugInManager().getAvailablePlugIns().keySet();
		for (String s : av)
		{
			if (s.equals("plugins.PluginProfiles"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.CMEAttic"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.FAQ"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.GeneralHelp"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.Navigator"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.QuickEdit"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.QuickFormat"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.SOM"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.SmartButtons"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.StandardProfiles"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.SystemIO"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.TestProfiles"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.TypeConverter"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.VectorIO"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.library.EpsGraphics_1_0_0"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
			if (s.equals("plugins.VirtualKeyboard"))
			{
				modlabProfile.activatedPlugIns.add(s);
			}
		}
		return modlabProfile;
	}
	
	/**
	 * saves current Preferences to a specified profile
	 * @param name name of profile
	 */
	public void saveCurrentSettingsToProfile(final String name)
	{
		IPlugInManager pm = SeeMeContextFactory.getContext().getPlugInManager();		
		// An unknown name gives null and leaves every profile unchanged.
		Profile p = profiles.getProfileByName(name);
		
		if (p != null)
		{
			// Clearing first makes the profile an exact snapshot of what is running now, not a
			// union with its old ids.
			p.activatedPlugIns.clear();
			Map<String, IPlugInDescriptor> allPlugins = pm.getAvailablePlugIns();
			Map<String, PlugIn> startedPlugins = SeeMeContextFactory
					.getContext().getPlugInManager().getStartedPlugIns();
			for (String s : startedPlugins.keySet())
			{
				p.activatedPlugIns.add(s);
				// The ids returned by getAllRequiredPlugInIds are stored as well, so the profile
				// lists the dependencies of every started plugin.
				p.activatedPlugIns.addAll(allPlugins.get(s).getAllRequiredPlugInIds());
			}

			// Only the in-memory profiles change here. The controller writes the file right after
			// calling this method.
			profiles.lastActived = p;
		}
	}
	
	/**
	 * Runs in three steps: start the profile's plugins, stop running plugins the profile does not
	 * list (daemons keep running), then retry stops that were refused. The settings end up as the profile's available
	 * ids, and the profiles are written to file. An unknown name does nothing.
	 */
	public void loadProfileToCurrentSettings(final String name)
	{
		IPlugInManager pm = SeeMeContextFactory.getContext().getPlugInManager();
		// Loadable dependencies are sorted with a comparator built on this graph before they are
		// started.
		Topologic.Graph<String> itsPlugInsGraph = pm.getPlugInsGraph();
		ArrayList<String> availablePluginIds = new ArrayList<String>();
		// Holds ids whose shutdown was refused with the marker message in the stop pass. The final
		// loop retries them.
		ArrayList<String> shutdownLaterOn = new ArrayList<String>();
		Profile p = profiles.getProfileByName(name);
		
		if (p != null)
		{
			Map<String, IPlugInDescriptor> availablePlugins = pm.getAvailablePlugIns();

			PluginProfiles.getInstance().seeMeSettings.getActivatedPlugIns().clear();
			Set<String> toActivate = new HashSet<String>();
			// Direct required ids of every plugin the profile activates. The stop pass keeps these
			// running even when the profile does not list them.
			HashSet<String> dependencies = new HashSet<String>();
			
			for (IPlugInDescriptor ipd : availablePlugins.values())
			{
				String id = ipd.getPlugInId();
				availablePluginIds.add(id);
				if (p.activatedPlugIns.contains(id))
				{
					toActivate.add(id);
					Set<String> dep = pm.getDescriptor(id).getRequiredPlugInIds();
					dependencies.addAll(dep);
					
					// Plugins that are already running are only recorded, not restarted.
					if (!pm.isPlugInStarted(id))
					{
						try
						{
							IPlugInStartEvaluationReport report = PluginProfiles
									.getInstance().itsPlugInStartEvaluator
									.evaluatePlugInStart(ipd);
							if (!report.canStart())
							{
							}

							// Dependencies the evaluator reports as loadable start first, in graph
							// order. A PlugInException from any start skips the rest of this
							// plugin, including the plugin itself, and the loop moves on to the
							// next descriptor.
							List<String> req = report.getLoadableDependencies();
							if (!req.isEmpty())
							{
								Collections.sort(req, new Topologic.Comparator(
										itsPlugInsGraph));

								boolean doit = true;
								if (doit)
								{
									for (String r : req)
									{
										pm.startPlugIn(r);
									}
								}
							}

							pm.startPlugIn(id);
						}
						catch (PlugInException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			// Second pass over the same descriptors. A running plugin is stopped only when the
			// profile does not list it, it is not a daemon, and no activated profile plugin
			// directly requires it.
			for (IPlugInDescriptor ipd : availablePlugins.values())
			{
				String id = ipd.getPlugInId();
				availablePluginIds.add(id);
				
				if(!p.activatedPlugIns.contains(id) && !ipd.isDaemon())
				{
					if(pm.isPlugInStarted(id))
					{
						if(!dependencies.contains(id))
						{
							try
							{
								pm.shutdownPlugIn(id);	
								LOGGER.info(id);
							}
							catch(PlugInException e)
							{
								// Only a failure whose message contains this text is queued for a
								// retry. Any other shutdown failure is dropped, and that plugin
								// keeps running.
								if(e.getMessage().contains("Es ist für das PlugIn"))
								{
									shutdownLaterOn.add(id);
									LOGGER.info("LATER:"+id);
								}
								
							}
						}
					}					
				}				
			}
			// Retries for at most 10 rounds and stops early once the queue is empty. A plugin
			// refused in one round can succeed after others were stopped in the same round or an
			// earlier one. Ids still queued after round 10 keep running.
			int loop=0;
			while(shutdownLaterOn.size() != 0 && loop<10)
			{
				loop++;
				// Successful ids are removed after the inner loop. Removing them from
				// shutdownLaterOn while iterating over it would throw
				// ConcurrentModificationException.
				ArrayList<String> removeFromList = new ArrayList<String>();
				for(String s: shutdownLaterOn)
				{
					try
					{
						pm.shutdownPlugIn(s);
						removeFromList.add(s);
						System.out.println("neee");
					}
					catch(PlugInException e)
					{	}
					
				}
				for(String s: removeFromList)
				{
					shutdownLaterOn.remove(s);
				}
			}
			
			PluginProfiles.getInstance().seeMeSettings.setActivatedPlugIns(toActivate);
			// getInstance may return null, so the panel rereads the settings only when it exists.
			if(PlugInPrefPanel.getInstance() != null) PlugInPrefPanel.getInstance().reloadSeeMeSettings();
			// The profile is marked as last activated before saving, so the written file records
			// it.
			profiles.lastActived = p;
			PluginProfiles.getInstance().saveProfilesToFile();
		}
	}
	
}
