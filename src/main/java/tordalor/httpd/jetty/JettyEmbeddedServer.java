package tordalor.httpd.jetty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jetty.ee11.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.ee11.webapp.WebAppContext;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;

import seeme.commons.Toolbox;
import seeme.plugin.IServiceListener;

/**
 * Embedded Jetty on the port of the {@link JettyPrefPanel}. Serves each web application (a folder
 * or a .war file) at /&lt;name&gt;, JSP pages included: those in the folder "webapps" of the write
 * directory, and those registered later as service "WebApplication" (the service object is the
 * folder or .war File) until they are unregistered.
 */
public class JettyEmbeddedServer implements IServiceListener
{
  private static final Logger LOGGER = Logger.getLogger(JettyEmbeddedServer.class);

  /** Service name of a web application; the service is its folder or .war File. */
  private static final String WEB_APPLICATION = "WebApplication";

  private Server itsServer;
  private ServerConnector itsConnector;
  private ContextHandlerCollection itsContexts;
  private final Map<File, WebAppContext> itsWebApps = new LinkedHashMap<File, WebAppContext>();

  public void start() throws Exception
  {
    itsServer = new Server();
    itsConnector = new ServerConnector(itsServer);
    itsConnector.setPort(JettyPrefPanel.getStoredPort());
    itsServer.addConnector(itsConnector);
    itsContexts = new ContextHandlerCollection(true);
    itsServer.setHandler(itsContexts);
    itsServer.start();
    LOGGER.info("Jetty listens on port " + getPort());
  }

  public synchronized void stop() throws Exception
  {
    itsServer.stop();
    itsWebApps.clear();
  }

  /**
   * Deploys every folder and .war file in the folder "webapps" of the write directory.
   */
  public void installExistingApps() throws Exception
  {
    File[] apps = Toolbox.getWriteFile("webapps").listFiles();
    if (apps == null)
    {
      return;
    }
    Arrays.sort(apps);
    for (File app : apps)
    {
      if (app.isDirectory() || app.getName().endsWith(".war"))
      {
        deploy(app);
      }
    }
  }

  private synchronized void deploy(File aApp) throws Exception
  {
    String name = aApp.getName();
    if (name.endsWith(".war"))
    {
      name = name.substring(0, name.length() - ".war".length());
    }
    WebAppContext webApp = new WebAppContext();
    webApp.setContextPath("/" + name);
    webApp.setWar(aApp.getAbsolutePath());
    webApp.addServletContainerInitializer(new JettyJasperInitializer());
    itsContexts.addHandler(webApp);
    webApp.start();
    itsWebApps.put(aApp, webApp);
    LOGGER.info("deployed " + aApp + " at /" + name);
  }

  private synchronized void undeploy(File aApp) throws Exception
  {
    WebAppContext webApp = itsWebApps.remove(aApp);
    if (webApp != null)
    {
      webApp.stop();
      itsContexts.removeHandler(webApp);
      LOGGER.info("undeployed " + aApp);
    }
  }

  public void serviceRegistered(String aName, Object aService)
  {
    if (WEB_APPLICATION.equals(aName) && aService instanceof File)
    {
      try
      {
        deploy((File) aService);
      }
      catch (Exception ex)
      {
        LOGGER.error("Cannot deploy " + aService, ex);
      }
    }
  }

  public void serviceUnregistered(String aName, Object aService)
  {
    if (WEB_APPLICATION.equals(aName) && aService instanceof File)
    {
      try
      {
        undeploy((File) aService);
      }
      catch (Exception ex)
      {
        LOGGER.error("Cannot undeploy " + aService, ex);
      }
    }
  }

  /**
   * The context paths of the deployed web applications.
   */
  public synchronized List<String> getContextPaths()
  {
    List<String> paths = new ArrayList<String>();
    for (WebAppContext webApp : itsWebApps.values())
    {
      paths.add(webApp.getContextPath());
    }
    return paths;
  }

  /**
   * The port the server is bound to.
   */
  public int getPort()
  {
    return itsConnector.getLocalPort();
  }
}
