package seeme.plugin;

import javax.swing.JToolBar;

/**
 * What the editor offers a plug-in's GUI.
 */
public interface IPlugInHost {
	/** The plug-ins toolbar of the frame. */
	JToolBar getPlugInToolbar();
}
