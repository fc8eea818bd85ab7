/*
 * Keeps named plugin profiles in a file and lets the user switch between them from a combo box on
 * the plugin toolbar. `init` resolves the file, loads the profiles into a new `ProfilesManager`,
 * registers a preferences panel, and adds the chooser and its label to the toolbar. `shutdown`
 * saves the profiles back to the same file and removes these again. `refreshChooser` rebuilds the
 * chooser and is also run after each profile switch. The static `instance` set in `init` lets
 * other code reach the running plugin and its manager.
 */
package plugins;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;

import javax.annotation.Resource;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import seeme.commons.Toolbox;
import seeme.gui.SeeMeSettings;
import seeme.gui.prefs.DefaultPrefPanelProvider;
import seeme.gui.prefs.IPrefPanelProvider;
import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;
import seeme.system.plugin.IPlugInStartEvaluator;

import tordalor.pluginprofiles.Profile;
import tordalor.pluginprofiles.ProfilesManager;
import tordalor.pluginprofiles.ProfilesManagerGUI;
import tordalor.pluginprofiles.ctx.PluginProfilesContext;

@PlugInDetail(plugInId="plugins.PluginProfiles",provider="jdoe",resourceBundle="tordalor.pluginprofiles.PluginProfiles",imageBase="/tordalor/pluginprofiles/images")
@PlugInContext(beans = "META-INF/spring/plugins.PluginProfiles-context.xml", contextType = PluginProfilesContext.class)
public class PluginProfiles extends SimplePlugInImpl {
	private static final Logger LOGGER = Logger.getLogger(PluginProfiles.class);

	private static final String filename = "default.prof";
	private File outputFile = null;
	public ProfilesManager pm;
	/**
	 * Assigned in `init`, so `getInstance` returns null before the plugin has started.
	 */
	static PluginProfiles instance;
	public SeeMeSettings seeMeSettings;
	// profil Switching
	public JComboBox<String> chooser;
	public JLabel label;

		@Resource
		public IPlugInStartEvaluator itsPlugInStartEvaluator;
		
	@Override
	public void init() throws PlugInException {
		instance = this;
		LOGGER.info("Starting: PluginProfiles");

		seeMeSettings = SeeMeContextFactory.getContext().getSeeMeSettings();
		
		pm = new ProfilesManager();

		try {
			// If this throws, `outputFile` stays null and is still passed to `loadProfiles` here
			// and to `saveProfiles` later; only the size log below is skipped.
			outputFile = Toolbox.getWriteFile(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}

		pm.loadProfiles(outputFile);
		if (outputFile != null) {
			LOGGER.info(outputFile.getAbsolutePath() + outputFile.length());
		}

		// set up preferences
		getServiceManager().registerService(IPrefPanelProvider.SERVICE_NAME, new DefaultPrefPanelProvider(ProfilesManagerGUI.class), ranking(20));

		// set up Profil switching
		chooser = new JComboBox<String>();
		// After the start, when the other activated plug-ins run too.
		SwingUtilities.invokeLater(this::refreshChooser);

		chooser.addItemListener(new ItemListener() {
			@Override
          public void itemStateChanged(ItemEvent e) {
              // React to state change if chooser has Focus
              if ( (chooser.hasFocus()) && (allowedToFireProfileChangeFlag) && (e.getStateChange()==ItemEvent.SELECTED) ) {
              	pm.loadProfileToCurrentSettings((String)chooser.getSelectedItem());
           		SeeMeContextFactory.getContext().getSeeMeFrame().repaint();
                // Rebuilt after loading so the chooser shows whichever profile now matches the
                // current settings.
                refreshChooser();
          }
      }});
  	
		label = new JLabel("PluginProfil:");
		itsPlugInHost.getPlugInToolbar().add(label);
		itsPlugInHost.getPlugInToolbar().add(chooser);
	}

	@Override
	public void shutdown() throws PlugInException {
		LOGGER.info("Shutting down: PluginProfiles....");
		pm.saveProfiles(outputFile);
		//set down preferences
		getServiceManager().unregisterService(IPrefPanelProvider.SERVICE_NAME, new DefaultPrefPanelProvider(ProfilesManagerGUI.class));
		//set down Profil switching
		itsPlugInHost.getPlugInToolbar().remove(chooser);
		itsPlugInHost.getPlugInToolbar().remove(label);
	}

	/**
	 * Cleared by `refreshChooser` while it changes the items, so the events those changes fire are
	 * ignored by the listener.
	 */
	boolean allowedToFireProfileChangeFlag = true;  
	
	public void refreshChooser() {
		allowedToFireProfileChangeFlag = false;
  	chooser.removeAllItems();
  	Profile activeAndConfig = null;
  	for(Profile p:pm.profiles.getProfiles()) {
  		chooser.addItem(p.name);
  		// Wenn das letzte aktivierte Profile kompatible mit den Einstellungen besteht, dann setzen
  		if ((pm.isPluginSameAsCurrent(p))&&(pm.profiles.lastActived!=null)) {
  			if (pm.profiles.lastActived.equals(p)) {
  				activeAndConfig=p;
  			}
  		}
  	}
  	//Das das letzt aktivierte existiert, wird versucht es auszuwählen. Wenn nicht erfolgreich, dann gibt es
  	// eine **leere** Tab zum Auswählen
  	if (activeAndConfig!=null) {
  		chooser.setSelectedItem(activeAndConfig.name);
  	} else {
			//Todo: Internationalize
  		chooser.addItem("<SelectProfile>");
			// The placeholder stays in the list until the next rebuild, which clears all items
			// first.
			chooser.setSelectedItem("<SelectProfile>");
  	}
  	allowedToFireProfileChangeFlag=true;
	}


	/**
	 * Writes to the same file that `shutdown` uses, so changes can be persisted before shutdown.
	 */
	public void saveProfilesToFile() {
		pm.saveProfiles(outputFile);
	}

	public ProfilesManager getPm() {
		return pm;
	}

	public static PluginProfiles getInstance() {
		return instance;
	}
}
