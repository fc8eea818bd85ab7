package plugins;

import java.util.ArrayList;
import java.util.List;

import seeme.plugin.PlugInDetail;
import seeme.plugin.SimplePlugInImpl;

/** Test plug-in (starts only when listed or required): records the test plug-ins' starts and stops. */
@PlugInDetail(plugInId = "plugins.TestB")
public class TestB extends SimplePlugInImpl {
	public static final List<String> LOG = new ArrayList<String>();

	public void init() {
		LOG.add("start B");
	}

	public void shutdown() {
		LOG.add("stop B");
	}
}
