package plugins;

import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;

/** Test plug-in (starts only when listed): its start fails. */
@PlugInDetail(plugInId = "plugins.TestCrash")
public class TestCrash extends SimplePlugInImpl {
	public void init() throws PlugInException {
		throw new PlugInException("boom");
	}

	public void shutdown() {
	}
}
