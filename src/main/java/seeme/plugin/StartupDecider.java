package seeme.plugin;

import java.util.Set;

/**
 * Decides which plug-ins start with the editor.
 */
public interface StartupDecider {
	/** Ids of the plug-ins to start with the editor. */
	Set<String> getPlugInsToStart();
}
