package seeme.system.ctx;

/**
 * Marker of a plug-in's context interface: its getters, annotated
 * <code>@Resource(name = ...)</code>, return beans of the plug-in's Spring context.
 */
public interface GenericContext {
}
