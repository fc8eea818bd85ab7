/*
 * Plug-in entry point that puts the smart-button toolbar on the canvas. init creates one
 * SmartButtonsLayer, subscribes it to KinectClient's user-tracking events and adds it to the layer
 * manager; shutdown reverses these steps. The annotation lists plugins.KinectClient as a required
 * started plug-in, and init depends on that because it calls KinectClient.getInstance() directly.
 */
package plugins;

import org.apache.log4j.Logger;

import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;

import tordalor.toolbar.SmartButtonsLayer;
import tordalor.toolbar.ctx.ToolbarContext;

@PlugInDetail(
  plugInId = "plugins.Toolbar",
  provider = "modlab",
  resourceBundle = "tordalor.toolbar.Toolbar",
  imageBase = "/tordalor/toolbar/images",
  
  requiredStartedPlugIns = "plugins.KinectClient",
  displayName = "Toolbar",
  description = "Toolbar, die die Kinect nutzt um den Benutzer zu begleiten."
)


@PlugInContext(
    beans="META-INF/spring/plugins.Toolbar-context.xml",
    contextType=ToolbarContext.class
)
public class Toolbar extends SimplePlugInImpl {
  private final static Logger LOGGER = Logger.getLogger( Toolbar.class );
  
  /**
   * Created in init and shared by init and shutdown; it is null before init runs.
   */
  SmartButtonsLayer sbl;
  
  @Override
  public void init() throws PlugInException {
    LOGGER.info("Starting: Toolbar");
    sbl = new SmartButtonsLayer();
    sbl.priority = 100;
    sbl.setName("ToolbarLayer");
    
    // Registering as observer is what lets the layer receive user IDs and x positions after a
    // click.
    KinectClient.getInstance().getKcm().addObserver(sbl);
    SeeMeContextFactory.getContext().getLayerManager().addLayer(sbl);
  }
  
  @Override
  public void shutdown() throws PlugInException {
    LOGGER.info("Shutting down: Toolbar....");
    // Undoes init() in reverse order: the layer is removed first, then the observer is detached
    // and the polling threads stop.
    SeeMeContextFactory.getContext().getLayerManager().removeLayer(sbl);
    KinectClient.getInstance().getKcm().removeObserver(sbl);
    sbl.cancel2();
  }
}
