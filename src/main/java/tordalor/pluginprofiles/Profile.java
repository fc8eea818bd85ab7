/*
 * Serializable record of a named plug-in profile: a set of activated plug-in ids plus lists of
 * boolean, string and number settings, which the constructor creates empty.
 */
package tordalor.pluginprofiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import seeme.plugin.PlugInClass;

@PlugInClass(extensionName = "seeme-plugin-PluginProfiles")
public class Profile implements Serializable {
	private static final long serialVersionUID = -6984231784312312996L;
	public String name;
	Set<String> activatedPlugIns;
	ArrayList<Boolean> boolSettings;
	ArrayList<String> stringSettings;
	ArrayList<Number> numberSettings;
	
	public Profile(String name) {
		this.name = name;
		this.activatedPlugIns = new HashSet<String>();
		this.boolSettings = new ArrayList<Boolean>();
		this.stringSettings = new ArrayList<String>();
		this.numberSettings = new ArrayList<Number>();
	}
}
