/*
 * Runs an embedded Jetty web server as a plug-in and publishes it to the service manager. init
 * starts the server, installs existing web apps, and only then registers a service listener, a
 * preferences panel provider and a descriptor carrying the server's port. shutdown withdraws those
 * registrations and stops the server. The port and context path accessors read the server created
 * in init.
 */
package plugins;

import java.util.List;

import org.apache.log4j.Logger;

import seeme.commons.Toolbox;
import seeme.gui.prefs.DefaultPrefPanelProvider;
import seeme.gui.prefs.IPrefPanelProvider;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.ServicePlugIn;
import seeme.plugin.ServicePlugInDetail;
import seeme.plugin.SimplePlugInImpl;

import tordalor.httpd.jetty.JettyEmbeddedServer;
import tordalor.httpd.jetty.JettyPrefPanel;
import tordalor.httpservice.DefaultWebServerDescriptor;
import tordalor.httpservice.IWebServerDescriptor;

/**
 * Startet einen embedded-Jetty, in den sich verschiedene Web-Applikationen einbinden können.
 *
 */
@PlugInDetail(provider = "PluginVendor", //
        plugInId = "plugins.Jetty", //
        requiredStartedPlugIns = "plugins.HttpService",
        description = "Startet einen embedded-Jetty, in den sich verschiedene Web-Applikationen einbinden können.", //
        icon = "plugins/html.png", //
        imageBase = "/tordalor/httpd/jetty/resources", //
        services = {
          @ServicePlugInDetail(service = "HttpServiceProvider", implementation = true)
        }, //
        daemon = true //
)
public class Jetty extends SimplePlugInImpl implements ServicePlugIn
{
  private static final Logger LOGGER = Logger.getLogger(Jetty.class);

  // Set in init and used by every other method, so they depend on init having run first.
  private JettyEmbeddedServer itsEmbeddedServer;

  @Override
  public void init() throws PlugInException
  {
    // Set before the server is built, so the JSP compiler sees it when existing web apps are
    // installed.
    System.setProperty("org.apache.jasper.compiler.disablejsr199", "true");
    try
    {
      itsEmbeddedServer = new JettyEmbeddedServer();
      itsEmbeddedServer.start();
      itsEmbeddedServer.installExistingApps();
    }
    catch (Exception ex)
    {
      try
      {
        // Stops a partly started server; a failure here is attached as suppressed so the original
        // cause still propagates.
        itsEmbeddedServer.stop();
      }
      catch (Exception stopEx)
      {
        ex.addSuppressed(stopEx);
      }
      Toolbox.rethrowChecked(ex, PlugInException.class);
      // Reached only if rethrowChecked returns; the failure is then wrapped with its own message.
      throw new PlugInException(ex.getMessage(), ex);
    }

    // Registrations happen only after the server started, so a failed init publishes nothing.
    getServiceManager().addServiceListener(itsEmbeddedServer);
    getServiceManager().registerService(IPrefPanelProvider.SERVICE_NAME, new DefaultPrefPanelProvider(JettyPrefPanel.class),
        ranking(300));
    getServiceManager().registerService(IWebServerDescriptor.SERVICE_NAME, createWebServerDescriptor(), null);

    LOGGER.debug("started.");
  }

  private IWebServerDescriptor createWebServerDescriptor()
  {
    return new DefaultWebServerDescriptor("Jetty", itsEmbeddedServer.getPort());
  }

  @Override
  public void shutdown() throws PlugInException
  {
    getServiceManager().unregisterService(IPrefPanelProvider.SERVICE_NAME,
        new DefaultPrefPanelProvider(JettyPrefPanel.class));
    getServiceManager().removeServiceListener(itsEmbeddedServer);
    // The descriptor is rebuilt from the server's current port before the server is stopped.
    getServiceManager().unregisterService(IWebServerDescriptor.SERVICE_NAME, createWebServerDescriptor());
    try
    {
      itsEmbeddedServer.stop();
    }
    catch (Exception ex)
    {
      Toolbox.rethrowChecked(ex, PlugInException.class);
      throw new PlugInException(ex.getMessage(), ex);
    }
  }

  public List<String> getContextPaths()
  {
    return itsEmbeddedServer.getContextPaths();
  }

  public int getPort()
  {
    // Delegates to the running server; meaningful only after a successful init.
    return itsEmbeddedServer.getPort();
  }
}
