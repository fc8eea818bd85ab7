package seeme.plugin;

/**
 * Marker of a plug-in instance.
 */
public interface PlugIn {
}
