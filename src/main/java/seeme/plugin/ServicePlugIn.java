package seeme.plugin;

/**
 * Marker of a plug-in that implements a service.
 */
public interface ServicePlugIn {
}
