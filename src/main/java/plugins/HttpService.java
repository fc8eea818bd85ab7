/*
 * An empty plug-in whose annotation declares the service name "HttpServiceProvider" for other
 * plug-ins to implement. Its whole effect comes from that annotation.
 */
package plugins;

import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.ServicePlugInDetail;
import seeme.plugin.SimplePlugInImpl;

/**
 * Declares the service API "HttpServiceProvider" that web-server plug-ins (such as Jetty)
 * implement.
 */
@PlugInDetail(provider = "PluginVendor", //
        plugInId = "plugins.HttpService", //
        description = "Stellt die Service-API für eingebettete Web-Server bereit.", //
        services = {
          @ServicePlugInDetail(service = "HttpServiceProvider")
        }, //
        daemon = true //
)
public class HttpService extends SimplePlugInImpl
{
  // Init and shutdown are empty because there is nothing to start or stop.
  @Override
  public void init() throws PlugInException
  {
  }

  @Override
  public void shutdown() throws PlugInException
  {
  }
}
