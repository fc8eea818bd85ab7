package plugins;

import javax.annotation.Resource;

import seeme.gui.event.IEventCenter;
import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;
import seeme.system.ctx.GenericContext;

/** Test plug-in (starts only when listed): requires TestB, has its own context bean "greeting". */
@PlugInDetail(plugInId = "plugins.TestA", requiredStartedPlugIns = "plugins.TestB")
@PlugInContext(beans = "META-INF/spring/plugins.TestA-context.xml", contextType = TestA.Ctx.class)
public class TestA extends SimplePlugInImpl {
	public interface Ctx extends GenericContext {
		@Resource(name = "greeting")
		String getGreeting();
	}

	@Resource
	private IEventCenter itsCenter;
	@Resource
	private String greeting;
	/** The event center, greeting and getPlugIn(TestA.class) as init() saw them. */
	public Object[] atInit;

	public void init() {
		TestB.LOG.add("start A");
		atInit = new Object[] { itsCenter, greeting, SeeMeContextFactory.getContext().getPlugInManager().getPlugIn(TestA.class) };
	}

	public void shutdown() {
		TestB.LOG.add("stop A");
	}

	public String echo(String s) {
		return greeting + s;
	}
}
