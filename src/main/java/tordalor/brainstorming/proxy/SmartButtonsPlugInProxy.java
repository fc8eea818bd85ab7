package tordalor.brainstorming.proxy;

import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInProxy;

/**
 * The smart buttons plug-in, when it runs.
 */
@PlugInDetail(plugInId = "plugins.SmartButtons")
public interface SmartButtonsPlugInProxy extends PlugInProxy {

	void hideButtons();
}
