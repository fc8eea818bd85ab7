package seeme.system.plugin;

import java.util.List;

/**
 * Result of {@link IPlugInStartEvaluator#evaluatePlugInStart(IPlugInDescriptor)}.
 */
public interface IPlugInStartEvaluationReport {
	/** False when a plug-in it requires is not available. */
	boolean canStart();

	/** The available plug-ins it requires (transitively); a mutable list. */
	List<String> getLoadableDependencies();
}
