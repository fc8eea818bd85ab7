/*
 * A plug-in that holds one IndicationLayerManager between init and shutdown. On shutdown it
 * removes the manager's layer and drops the manager.
 */
package plugins;

import org.apache.log4j.Logger;

import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;

import tordalor.Indication.ctx.IndicationContext;
import tordalor.Indication.layers.IndicationLayerManager;

/**
 * Highlights the element a relation being drawn may end at.
 */
@PlugInDetail(plugInId = "plugins.Indication", displayName = "Indication", description = "Highlights the element under the pointer while a relation is drawn")
@PlugInContext(beans = "META-INF/spring/plugins.Indication-context.xml", contextType = IndicationContext.class)
public class Indication extends SimplePlugInImpl {

	private static final Logger LOGGER = Logger.getLogger(Indication.class);

	private IndicationLayerManager manager;

	@Override
	public void init() throws PlugInException {
		LOGGER.info("Starting: Indication");
		// A manager is made anew at each start, which is why shutdown can discard it.
		manager = new IndicationLayerManager();
	}

	@Override
	public void shutdown() throws PlugInException {
		// Shutdown must follow init: without init, manager is null and this throws
		// NullPointerException.
		manager.removeLayer();
		manager = null;
	}
}
