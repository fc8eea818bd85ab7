/*
 * Tests the Jetty plug-in inside one editor that `start` boots through `TestEditor`. The static
 * context, plug-in manager and service manager are shared by both tests.
 * `serverServesWebApplicationsAndStops` must run its steps in order. It checks the services Jetty
 * publishes and a web application registered and withdrawn at run time. It then stops the plug-in,
 * fills the webapps folder while it is down, and restarts it so that both applications are found.
 * `prefPanelStoresThePort` drives the preference panel's port field through `save`.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import seeme.TestEditor;
import seeme.gui.prefs.AbstractPrefPanel;
import seeme.gui.prefs.DefaultPrefPanelProvider;
import seeme.gui.prefs.IPrefPanel.Exitcode;
import seeme.gui.prefs.IPrefPanelProvider;
import seeme.gui.prefs.InvalidInputException;
import seeme.plugin.IServiceManager;
import seeme.system.SeeMeContext;
import seeme.system.plugin.IPlugInManager;
import tordalor.httpd.jetty.JettyPrefPanel;
import tordalor.httpservice.DefaultWebServerDescriptor;
import tordalor.httpservice.IWebServerDescriptor;

public class JettyTest {
	/**
	 * JSP expression that evaluates to 42; a page answering "42" proves the JSP was compiled and
	 * run, not sent as plain text.
	 */
	private static final String JSP = "<%= 6 * 7 %>";
	private static SeeMeContext ctx;
	private static IPlugInManager pim;
	private static IServiceManager services;

	@BeforeClass
	public static void start() throws Exception {
		// `TestEditor.start` boots the editor only on its first call, with the settings line
		// Jetty.port=0; later calls return the same context.
		ctx = TestEditor.start();
		pim = ctx.getPlugInManager();
		services = ctx.getServiceManager();
	}

	/**
	 * Looked up on every call rather than kept in a field, so calls after the shutdown and restart
	 * reach whatever instance the manager holds then.
	 */
	private static Jetty jetty() {
		return pim.getPlugIn(Jetty.class);
	}

	/** The answer of the running server to GET path; its status when that is not 200. */
	private static String get(String path) throws IOException {
		// The port is read when the request is built, so the URL follows the running instance;
		// `getResponseCode` is what sends the request.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + jetty().getPort() + path).openConnection();
		// The body is trimmed so whitespace around the JSP output does not matter; any other
		// status becomes its number as text, e.g. "404", so every call is compared as a string.
		return c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim()
				: String.valueOf(c.getResponseCode());
	}

	/**
	 * Creates the directory if needed and writes `index.jsp` with the JSP into it; returns the
	 * directory so it can be registered directly.
	 */
	private static File webApp(File dir) throws IOException {
		dir.mkdirs();
		Files.write(new File(dir, "index.jsp").toPath(), JSP.getBytes(StandardCharsets.UTF_8));
		return dir;
	}

	/** Daemon started with the editor; web applications from the webapps folder and as services; stopping ends it all. */
	@Test
	public void serverServesWebApplicationsAndStops() throws Exception {
		assertTrue(pim.isPlugInStarted("plugins.HttpService"));
		int port = jetty().getPort();
		// The settings ask for port 0, so a positive port shows that a real free port was bound
		// and reported.
		assertTrue(port > 0);
		// Exactly one web server descriptor, equal to one built from the name "Jetty" and the
		// bound port.
		assertEquals(Arrays.asList(new DefaultWebServerDescriptor("Jetty", port)), services.getServices(IWebServerDescriptor.SERVICE_NAME));
		assertTrue(services.getServices(IPrefPanelProvider.SERVICE_NAME).contains(new DefaultPrefPanelProvider(JettyPrefPanel.class)));

		File later = webApp(new File(TestEditor.home, "later"));
		// The context path is taken from the directory name, giving "/later".
		services.registerService("WebApplication", later, null);
		assertEquals("42", get("/later/index.jsp"));
		assertEquals(Arrays.asList("/later"), jetty().getContextPaths());
		services.unregisterService("WebApplication", later);
		// A 404 rather than a connection error shows the server keeps running after the
		// application is withdrawn.
		assertEquals("404", get("/later/index.jsp"));
		assertTrue(jetty().getContextPaths().isEmpty());

		// Shutdown runs on the Swing thread and `onEdt` waits for it, so the following checks see
		// the finished shutdown.
		TestEditor.onEdt(() -> {
			pim.shutdownPlugIn("plugins.Jetty");
			return null;
		});
		assertTrue(services.getServices(IWebServerDescriptor.SERVICE_NAME).isEmpty());
		assertFalse(services.getServices(IPrefPanelProvider.SERVICE_NAME).contains(new DefaultPrefPanelProvider(JettyPrefPanel.class)));
		try {
			// Uses the port saved before shutdown, because a lookup through `jetty()` would need
			// the stopped plug-in.
			new URL("http://localhost:" + port + "/").openConnection().getInputStream();
			fail("still listening");
		} catch (ConnectException expected) {
		}

		File webapps = new File(TestEditor.home, "webapps");
		webApp(new File(webapps, "app"));
		// A WAR holding a single root entry `index.jsp`; its context path is the file name without
		// ".war", giving "/packed".
		try (ZipOutputStream war = new ZipOutputStream(new FileOutputStream(new File(webapps, "packed.war")))) {
			war.putNextEntry(new ZipEntry("index.jsp"));
			war.write(JSP.getBytes(StandardCharsets.UTF_8));
		}
		TestEditor.onEdt(() -> {
			pim.startPlugIn("plugins.Jetty");
			return null;
		});
		// The folder is filled while the plug-in is stopped, so the restarted plug-in deploys both
		// the directory and the archive.
		assertEquals(Arrays.asList("/app", "/packed"), jetty().getContextPaths());
		assertEquals("42", get("/app/index.jsp"));
		assertEquals("42", get("/packed/index.jsp"));
	}

	/**
	 * Types the port into the first text field found in the panel and saves, all on the Swing
	 * thread; `onEdt` rethrows an `InvalidInputException` from `saveSettings` to the caller.
	 */
	private static Exitcode save(AbstractPrefPanel panel, String port) throws Exception {
		return TestEditor.onEdt(() -> {
			TestEditor.find(panel, JTextField.class, x -> true).setText(port);
			return panel.saveSettings();
		});
	}

	/** The port setting: only 0..65535 is taken, a change asks for a restart. */
	@Test
	public void prefPanelStoresThePort() throws Exception {
		AbstractPrefPanel panel = (AbstractPrefPanel) new DefaultPrefPanelProvider(JettyPrefPanel.class).createPrefPanel();
		TestEditor.onEdt(() -> {
			panel.initPrefPanel();
			return null;
		});
		// One value that is not a number, one below 0 and one above 65535; each must be rejected.
		for (String bad : new String[] { "x", "-1", "65536" }) {
			try {
				save(panel, bad);
				fail(bad);
			} catch (InvalidInputException expected) {
			}
		}
		// 0 is what the test settings start with, so saving it is no change and needs no restart.
		assertEquals(Exitcode.OK, save(panel, "0"));
		assertEquals(Exitcode.RESTART_REQUIRED, save(panel, "8081"));
		// The saved port lands in the "Jetty" preferences node under the key "port".
		assertEquals(8081, ctx.getSeeMeSettings().getBasePrefs().node("Jetty").getInt("port", -1));
		// Going back to 0 is again a change from the stored 8081, so a restart is asked for again.
		assertEquals(Exitcode.RESTART_REQUIRED, save(panel, "0"));
	}
}
