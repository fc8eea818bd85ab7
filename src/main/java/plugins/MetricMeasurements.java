/*
 * Registers a metrics inspector with the host application's inspector panel when the plugin
 * starts, and removes it on shutdown. init first creates the SeeMetricsAPI that the inspector
 * reads through getInstanceAPI, then builds and lays out the inspector before adding it to the
 * panel. shutdown removes that same inspector object, so it depends on init having run.
 */
package plugins;

import org.apache.log4j.Logger;

import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;

import tordalor.seemetrics.SeeMetricsAPI;
import tordalor.seemetrics.SeemetricsInspector;

/**
 * Plugin that registers the metrics inspector.
 */

@PlugInDetail(provider = "Alex Example, Sam Sample", displayName = "Metric Measurement", resourceBundle = "tordalor.seemetrics.MetricMeasurements", plugInId = "plugins.MetricMeasurements")
public class MetricMeasurements extends SimplePlugInImpl {
	
	private final static Logger LOGGER = Logger
			.getLogger(MetricMeasurements.class);

	
	// API InstanceField
	
	private static SeeMetricsAPI instanceAPI = null;
	
	/**
	 * Null until init runs; shutdown does not clear it, so it keeps the last API object.
	 */
	public static SeeMetricsAPI getInstanceAPI()
	{
		return instanceAPI;
	}
	

	// inspector instance field

	private static SeemetricsInspector instanceInspector = null;

	private static SeemetricsInspector inspector;

	/**
	 * Returns the inspector built in init, which is null before init and again after shutdown.
	 */
	public static SeemetricsInspector getInstanceInspector() {

		return inspector;
	}



	@Override
	public void init() throws PlugInException {
		LOGGER.info("Starting: SeeMetrics");

		instanceAPI = new SeeMetricsAPI();

		// here plugin is running just as inspector so here inspector is
		// initiated in plugin
		inspector = new SeemetricsInspector();
		// Runs before addInspector so the panel receives an inspector whose title and widgets are
		// already set.
		inspector.initInspector();
		SeeMeContextFactory.getContext().getInspectorPanel()
				.addInspector(inspector);
	}

	// (non-Javadoc)
	// @see seeme.plugin.SeeMePlugInInterface#shutdown()
	@Override
	public void shutdown() throws PlugInException {
		SeeMeContextFactory.getContext().getInspectorPanel()
				.removeInspector(inspector);
		inspector = null;
		LOGGER.info("shutdown");
	}

}
