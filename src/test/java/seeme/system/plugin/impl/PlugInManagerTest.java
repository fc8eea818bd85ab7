/*
 * Starts the editor with three test plug-ins and checks the plug-in manager. It covers start order
 * following requirements, injection of beans into a plug-in while it initialises, and recording of
 * a plug-in that throws on start. It also covers refusal to stop a plug-in another one requires,
 * and a proxy that keeps delegating across a stop and restart. Plug-in menu item texts show which
 * plug-ins are active.
 */
package seeme.system.plugin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

import plugins.TestA;
import plugins.TestB;
import seeme.TestEditor;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.PlugInProxy;
import seeme.system.SeeMeContext;
import seeme.system.ctx.GenericContextFactory;
import seeme.system.plugin.IPlugInManager;

public class PlugInManagerTest {

	/**
	 * The annotation ties this interface to plugins.TestA; the manager hands back a proxy
	 * implementing it.
	 */
	@PlugInDetail(plugInId = "plugins.TestA")
	public interface TestAProxy extends PlugInProxy {
		String echo(String s);
	}

	private static SeeMeContext start() throws Exception {
		return TestEditor.start("plugins.TestA", "plugins.TestCrash", "plugins.TestB");
	}

	@Test
	public void startsAfterRequiredWithInjectedFieldsAndKeepsCrashed() throws Exception {
		SeeMeContext ctx = start();
		IPlugInManager pm = ctx.getPlugInManager();
		// B is logged as started before A, which requires it.
		assertEquals(Arrays.asList("start B", "start A"), TestB.LOG.subList(0, 2));
		assertTrue(pm.isPlugInStarted("plugins.Jetty")); // a daemon, not listed
		// The crash is kept as the thrown exception, keyed by plug-in ID, and that plug-in counts
		// as not started.
		assertEquals("boom", ((Throwable) pm.getCrashedPlugInIds().get("plugins.TestCrash")).getMessage());
		assertFalse(pm.isPlugInStarted("plugins.TestCrash"));

		TestA a = pm.getPlugIn(TestA.class);
		assertSame(ctx.getEventCenter(), a.atInit[0]); // editor bean, by type
		assertEquals("hello ", a.atInit[1]); // bean of its own context
		assertSame(a, a.atInit[2]); // getPlugIn while init() runs
		assertEquals("hello ", ((TestA.Ctx) GenericContextFactory.getContext(TestA.Ctx.class)).getGreeting());
	}

	@Test
	public void refusesToStopARequiredPlugInAndTheProxyFollowsTheRunningOne() throws Exception {
		SeeMeContext ctx = start();
		IPlugInManager pm = ctx.getPlugInManager();
		TestAProxy proxy = pm.getPlugInProxy(TestAProxy.class);
		assertTrue(proxy.isStarted());
		assertEquals("hello you", proxy.echo("you"));
		assertTrue(menuTexts(ctx).contains("plugins.TestA"));
		try {
			// Stopping B while A is running throws, and the message names A as the one that needs
			// B.
			TestEditor.onEdt(() -> {
				pm.shutdownPlugIn("plugins.TestB");
				return null;
			});
			fail();
		} catch (PlugInException e) {
			assertTrue(e.getMessage().contains("Es ist für das PlugIn plugins.TestA"));
		}
		assertTrue(pm.isPlugInStarted("plugins.TestB"));

		TestEditor.onEdt(() -> {
			pm.shutdownPlugIn("plugins.TestA");
			pm.shutdownPlugIn("plugins.TestB");
			return null;
		});
		assertFalse(proxy.isStarted());
		assertFalse(menuTexts(ctx).contains("plugins.TestA"));
		TestEditor.onEdt(() -> {
			// Starting A again also starts B, and the old proxy now reaches the new A.
			pm.startPlugIn("plugins.TestA");
			return null;
		});
		assertTrue(pm.isPlugInStarted("plugins.TestB"));
		assertEquals("hello again", proxy.echo("again"));
	}

	private static List<String> menuTexts(SeeMeContext ctx) {
		List<String> texts = new ArrayList<String>();
		for (Component c : ctx.getSeeMeFrame().getMenu("menu.plugIn").getMenuComponents()) {
			texts.add(((JMenuItem) c).getText());
		}
		return texts;
	}
}
