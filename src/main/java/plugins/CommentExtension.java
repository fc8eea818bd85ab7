/*
 * Adds a comment display to the SeeMe editor. init creates the visuals manager and the inspector
 * and puts the inspector into the inspector panel. It then builds one controller and registers it
 * with four event sources: at once if the editor frame is already visible, otherwise later through
 * editorStarted. shutdown detaches that controller from the same sources, removes the inspector
 * and cleans up the visuals. Getters expose the three collaborators, and a static lookup returns
 * the instance held by the plugin manager.
 */
package plugins;

import javax.annotation.Resource;

import org.apache.log4j.Logger;

import seeme.canvas.event.Controller;
import seeme.gui.SeeMeController;
import seeme.gui.SeeMeProjectManager;
import seeme.gui.event.IEventCenter;
import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;

import tordalor.commentextension.CommentExtensionInspector;
import tordalor.commentextension.CommentExtensionVisualsManager;
import tordalor.commentextension.ctx.CommentExtensionContext;

@PlugInDetail(
        plugInId = "plugins.CommentExtension",
        provider = "plugin-provider",
        resourceBundle = "tordalor.commentextension.CommentExtension",
        imageBase = "/tordalor/commentextension/images",
        displayName = "CommentExtension",
        description = "Ermöglicht die Anzeige der MetaKommentare aus dem SeeMe-Web Editor."
)

@PlugInContext(
        beans = {"META-INF/spring/plugins.CommentExtension-context.xml"},
        contextType = CommentExtensionContext.class
)

public class CommentExtension extends SimplePlugInImpl{
    private static final Logger LOGGER
            = Logger.getLogger(CommentExtension.class);
    // Stays null until initAfterStart runs, so the getter for it can return null before then.
    private CommentExtensionController ceController = null;
    private CommentExtensionVisualsManager visualsManager = null;
    private CommentExtensionInspector ceInspector = null;

    // Set through resource injection; initAfterStart and shutdown use these fields directly.
    @Resource
    private Controller controller;
    @Resource
    private IEventCenter eventCenter;
    @Resource
    private SeeMeController seeMeController;
    @Resource
    private SeeMeProjectManager seeMeProjectManager;

    @Override
    public void init() throws PlugInException {
        LOGGER.info("Starting: CommentExtension");

        // Both objects are created here, before any controller exists, because initAfterStart
        // passes them into the controller's constructor.
        visualsManager = new CommentExtensionVisualsManager();
        ceInspector = new CommentExtensionInspector();
        // The inspector is initialised before it is handed to the inspector panel.
        ceInspector.initInspector();

        SeeMeContextFactory.getContext().getInspectorPanel().addInspector(
                ceInspector);

        // Editor bereits sichtbar: sofort initialisieren
        if (SeeMeContextFactory.getContext().getSeeMeFrame().isVisible()) {
            initAfterStart();
        }
    }

    @Override
    public void shutdown() throws PlugInException {
        LOGGER.info("Shutting down: CommentExtension....");

        // Unregisters the controller from the same four sources that initAfterStart registered it
        // with.
        controller.getMessageController().removeListener(ceController);
        eventCenter.removeOpenedModelListListener(ceController);
        seeMeController.removeSeeMeActionListener(ceController);
        seeMeProjectManager.getCurrentModel().getModel().removeChangeListener(ceController);
        SeeMeContextFactory.getContext().getInspectorPanel().removeInspector(ceInspector);
        visualsManager.cleanup();
    }

    @Override
    public void editorStarted() {
        initAfterStart();
    }

    // Must run after init, because it needs the visuals manager and inspector that init creates.
    private void initAfterStart() {
        ceController = new CommentExtensionController(visualsManager, ceInspector);

        controller.getMessageController().addListener(ceController);
        eventCenter.addOpenedModelListListener(ceController);
        seeMeController.addSeeMeActionListener(ceController);

        // The current model is looked up at call time, so only that model gets the listener.
        seeMeProjectManager.getCurrentModel().getModel().addChangeListener(ceController);

    }

    // Looks the instance up through the plugin manager instead of keeping a static reference.
    public static CommentExtension getCommentExtensionInstance() {
        return SeeMeContextFactory.getContext().getPlugInManager().
                getPlugIn(CommentExtension.class);
    }

    public CommentExtensionController getCommentExtensionController() {
        return ceController;
    }

    public CommentExtensionVisualsManager getCommentExtensionVisualManager() {
        return visualsManager;
    }

    public CommentExtensionInspector getCommentExtensionInspector() {
        return ceInspector;
    }
}
