package seeme.system.plugin;

/**
 * Tells whether a plug-in can start and which plug-ins must start before it.
 */
public interface IPlugInStartEvaluator {
	IPlugInStartEvaluationReport evaluatePlugInStart(IPlugInDescriptor aDescriptor);
}
