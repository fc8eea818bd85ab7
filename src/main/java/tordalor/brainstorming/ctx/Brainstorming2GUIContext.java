/*
 * Declares the lookup points through which the brainstorming GUI reaches its shared objects, each
 * getter tied by its @Resource name to one registered resource: the service, the inspector, the
 * settings and the sync-service tracker.
 */
package tordalor.brainstorming.ctx;

import javax.annotation.Resource;

import seeme.system.ctx.GenericContext;

import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.SyncServiceTracker;
import tordalor.brainstorming.gui.inspector.BrainstormingInspector;
import tordalor.brainstorming.settings.BrainstormingSettings;

public interface Brainstorming2GUIContext extends GenericContext {

	@Resource(name = "seeme-brainstorming-service")
	SeeMeBrainstormingService getBrainstormingService();

	@Resource(name = "brainstorming-inspector")
	BrainstormingInspector getBrainstormingInspector();
	
	@Resource(name="brainstormingSettings")
	BrainstormingSettings getSettings();
	
	/**
	 * The tracker returned here is the object that PublishComponent uses directly as the model of
	 * its service combo box.
	 */
	@Resource(name="brainstormingServiceTracker")
	SyncServiceTracker getServiceTracker();
}
