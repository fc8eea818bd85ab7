/*
 * Serializable holder of all profiles and the one last activated; getProfileByName scans the whole
 * list and returns the last profile with an equal name, or null when none matches.
 */
package tordalor.pluginprofiles;

import java.io.Serializable;
import java.util.ArrayList;

import seeme.plugin.PlugInClass;

@PlugInClass(extensionName = "seeme-plugin-PluginProfiles")
public class Profiles implements Serializable {
	private static final long serialVersionUID = 3547227918375330381L;
	ArrayList<Profile> profiles = new ArrayList<Profile>();
	public Profile lastActived;
	
	public ArrayList<Profile> getProfiles() {
		return profiles;
	}
	
	public void setProfiles(ArrayList<Profile> prof) {
		profiles = prof;
	}

	public Profile getProfileByName(String name) {
		Profile ret = null;
		for (Profile p : profiles) {
			if (p.name.equals(name)) {
				ret = p;
			}
		}
		return ret;
	}
}
