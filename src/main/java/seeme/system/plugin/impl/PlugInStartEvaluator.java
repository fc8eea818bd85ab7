/*
 * Checks each transitive requirement of a plug-in against the available plug-ins and returns a
 * fixed report. Available ids go into the report's list, and any missing id makes canStart false.
 */
package seeme.system.plugin.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import seeme.system.SeeMeContextFactory;
import seeme.system.plugin.IPlugInDescriptor;
import seeme.system.plugin.IPlugInStartEvaluationReport;
import seeme.system.plugin.IPlugInStartEvaluator;

/**
 * Evaluates a plug-in's start against the available plug-ins (bean <code>plugInStartEvaluator</code>).
 */
public class PlugInStartEvaluator implements IPlugInStartEvaluator {

	public IPlugInStartEvaluationReport evaluatePlugInStart(IPlugInDescriptor aDescriptor) {
		Map<String, IPlugInDescriptor> available = SeeMeContextFactory.getContext().getPlugInManager().getAvailablePlugIns();
		final List<String> loadable = new ArrayList<String>();
		boolean canStart = true;
		// Example: requirements {a, x} with only a available give the list [a] and canStart false.
		for (String id : aDescriptor.getAllRequiredPlugInIds()) {
			if (available.containsKey(id)) {
				loadable.add(id);
			} else {
				canStart = false;
			}
		}
		// A final copy, so that the anonymous report below can return it.
		final boolean result = canStart;
		return new IPlugInStartEvaluationReport() {
			public boolean canStart() {
				return result;
			}

			public List<String> getLoadableDependencies() {
				return loadable;
			}
		};
	}
}
