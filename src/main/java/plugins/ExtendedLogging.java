/*
 * Plug-in entry point: init creates a logging manager, an action controller and an inspector,
 * registers the inspector with the application's inspector panel, and adds a feedback-layer
 * component that shows the current log ID. shutdown removes that component and the inspector
 * again. Other classes reach the running plug-in through the static lookup and then use the
 * getters to share the same manager, controller and feedback component, so init must have run
 * before those getters return non-null values.
 */
package plugins;

import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;

import tordalor.ExtendedLogging.ELController;
import tordalor.ExtendedLogging.ExtendedLoggingSyncFeedbackComponent;
import tordalor.ExtendedLogging.LoggingManager;
import tordalor.ExtendedLogging.ctx.ExtendedLoggingContext;
import tordalor.ExtendedLogging.gui.ELInspector;

@PlugInDetail(plugInId = "plugins.ExtendedLogging", provider = "mmuster", resourceBundle = "tordalor.ExtendedLogging.ExtendedLogging", imageBase = "/tordalor/ExtendedLogging/images", displayName = "Extendend Logging")
@PlugInContext(beans = "META-INF/spring/plugins.ExtendedLogging-context.xml", contextType = ExtendedLoggingContext.class)
public class ExtendedLogging extends SimplePlugInImpl {

    LoggingManager lm;
    ELInspector inspector;
    ELController controller;
    ExtendedLoggingSyncFeedbackComponent feedbackComp;

    public void init() throws PlugInException {
        lm = new LoggingManager();
        controller = new ELController();
        inspector = new ELInspector();
        inspector.initInspector();
        SeeMeContextFactory.getContext().getInspectorPanel().addInspector(inspector);

        feedbackComp = new ExtendedLoggingSyncFeedbackComponent();
        FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(feedbackComp);
    }

    public void shutdown() throws PlugInException {
        FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(feedbackComp);
        SeeMeContextFactory.getContext().getInspectorPanel().removeInspector(inspector);
    }

    public LoggingManager getLoggingManager() {
        return lm;
    }

    /**
     * Resolves the instance through the plug-in manager instead of a static field; the controller
     * and log entries reach the shared manager and feedback box this way.
     */
    public static ExtendedLogging getExtendedLoggingInstance() {
        return SeeMeContextFactory.getContext()
                .getPlugInManager().getPlugIn(ExtendedLogging.class);
    }

    public ELInspector getInspector() {
        return inspector;
    }

    public ELController getController() {
        return controller;
    }

    public ExtendedLoggingSyncFeedbackComponent getFeedbackComp() {
        return feedbackComp;
    }

    /**
     * shutdown removes whatever component this field holds at that time, so a replacement set here
     * should be the one that is registered on the feedback layer.
     */
    public void setFeedbackComp(ExtendedLoggingSyncFeedbackComponent feedbackComp) {
        this.feedbackComp = feedbackComp;
    }
}
