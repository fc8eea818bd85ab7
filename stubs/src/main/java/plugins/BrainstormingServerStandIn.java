/*
 * Stand-in for the external brainstorming server that the participants reach from their browsers
 * (that server cannot be had here). While this plug-in runs, its sync service
 * (stubs.brainstorming.StandInSyncService) is offered to the brainstorming plug-in's publish bar.
 * Start it by adding its id plugins.BrainstormingServerStandIn to the activated plug-ins.
 */
package plugins;

import org.apache.log4j.Logger;

import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;

import stubs.brainstorming.StandInSyncService;
import tordalor.brainstorming.sync.SeeMeBrainstormingSyncServiceDescriptor;

@PlugInDetail(plugInId = "plugins.BrainstormingServerStandIn", provider = "stand-in",
		displayName = "Brainstorming-Server (Stand-in)",
		description = "Stand-in for the external brainstorming server, for running and testing the publishing")
public class BrainstormingServerStandIn extends SimplePlugInImpl {

	private static final Logger LOGGER = Logger.getLogger(BrainstormingServerStandIn.class);

	private StandInSyncService service;

	@Override
	public void init() throws PlugInException {
		LOGGER.info("Starting: BrainstormingServerStandIn");
		service = new StandInSyncService();
		getServiceManager().registerService(SeeMeBrainstormingSyncServiceDescriptor.SERVICE_NAME, service, null);
	}

	@Override
	public void shutdown() throws PlugInException {
		getServiceManager().unregisterService(SeeMeBrainstormingSyncServiceDescriptor.SERVICE_NAME, service);
		service.stop();
	}
}
