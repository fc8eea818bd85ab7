/*
 * Registers an Inspector with the host application's inspector panel when the plug-in starts and
 * takes it off again on shutdown. The annotations give the plug-in's metadata and a bean
 * definition file, whose beans are loaded into a PublishToWebContext. Both lifecycle methods only
 * log and change the panel.
 */
package plugins;

import org.apache.log4j.Logger;

import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;

import tordalor.publishtoweb.ctx.PublishToWebContext;
import tordalor.publishtoweb.gui.Inspector;

@PlugInDetail(plugInId = "plugins.PublishToWeb", provider = "mmuster", resourceBundle = "tordalor.publishtoweb.PublishToWeb", imageBase = "/tordalor/publishtoweb/images", displayName = "PublishToWeb", description = "Ermöglicht das Hochladen auf den WebEditor-Server.")
@PlugInContext(beans = {"META-INF/spring/plugins.PublishToWeb-context.xml"}, contextType = PublishToWebContext.class)
public class PublishToWeb extends SimplePlugInImpl {

    private static final Logger LOGGER = Logger.getLogger(PublishToWeb.class);
    // Set in init and read in shutdown, so the panel removes the same instance it was given.
    Inspector insp;

    @Override
    public void init() throws PlugInException {
        insp = new Inspector();
        insp.initInspector();
        SeeMeContextFactory.getContext().getInspectorPanel().addInspector(insp);
        LOGGER.info("Starting: PublishToWeb");
    }

    @Override
    public void shutdown() throws PlugInException {

        SeeMeContextFactory.getContext().getInspectorPanel().removeInspector(insp);

        LOGGER.info("Shutting down: PublishToWeb....");
    }
}
