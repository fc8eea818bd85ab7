package plugins;

import org.apache.log4j.Logger;

import seeme.canvas.editor.IPopupPlugIn;
import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.PlugInPublishedMethod;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;
import seeme.system.ctx.GenericContextFactory;

import tordalor.brainstorming.SeeMeBrainstormingGUITopic;
import tordalor.brainstorming.action.CreateTopicPopupPlugIn;
import tordalor.brainstorming.canvas.BrainTableLayer;
import tordalor.brainstorming.ctx.Brainstorming2GUIContext;
import tordalor.brainstorming.gui.inspector.BrainstormingInspector;
import tordalor.brainstorming.gui.inspector.PublishComponent;
import tordalor.brainstorming.impl.SeeMeBrainstormingGUIService;

/**
 * Brainstorming on the canvas: topics as brain tables, the brainstorming inspector, and the
 * publishing of the session through a sync service.
 */
@PlugInDetail(plugInId = "plugins.Brainstorming2GUI", provider = "PluginVendor",
		resourceBundle = "tordalor.brainstorming.Brainstorming2GUI", imageBase = "/tordalor/brainstorming/images",
		displayName = "Brainstorming", description = "Brainstorming-Themen als Tafeln auf der Zeichenfläche")
@PlugInContext(beans = "META-INF/spring/plugins.Brainstorming2GUI-context.xml", contextType = Brainstorming2GUIContext.class)
public class Brainstorming2GUI extends SimplePlugInImpl {

	private static final Logger LOGGER = Logger.getLogger(Brainstorming2GUI.class);

	/**
	 * The service bean (see the context file). The plug-in's context is made anew at each start, the
	 * service is not: a later start reuses its session and tables.
	 */
	private static final SeeMeBrainstormingGUIService BRAINSTORMING_SERVICE = new SeeMeBrainstormingGUIService();

	private Brainstorming2GUIContext ctx;
	private SeeMeBrainstormingGUIService service;
	private BrainTableLayer layer;
	private BrainstormingInspector inspector;
	private CreateTopicPopupPlugIn popupPlugIn;

	public static SeeMeBrainstormingGUIService getBrainstormingService() {
		return BRAINSTORMING_SERVICE;
	}

	/**
	 * The layer comes before the service's startup, which listens to it; the startup makes the
	 * session the inspector shows.
	 */
	@Override
	public void init() throws PlugInException {
		LOGGER.info("Starting: Brainstorming2GUI");
		ctx = (Brainstorming2GUIContext) GenericContextFactory.getContext(Brainstorming2GUIContext.class);
		service = (SeeMeBrainstormingGUIService) ctx.getBrainstormingService();
		layer = service.getBrainstormingLayerManager().getBrainTableLayer();
		SeeMeContextFactory.getContext().getLayerManager().addLayer(layer);
		service.startup();

		inspector = ctx.getBrainstormingInspector();
		inspector.setService(service);
		inspector.initInspector();
		SeeMeContextFactory.getContext().getInspectorPanel().addInspector(inspector);

		popupPlugIn = new CreateTopicPopupPlugIn(service);
		getServiceManager().registerService(IPopupPlugIn.SERVICE_NAME, popupPlugIn, null);
		ctx.getServiceTracker().init(getServiceManager());
	}

	@Override
	public void shutdown() throws PlugInException {
		ctx.getServiceTracker().shutdown(getServiceManager());
		getServiceManager().unregisterService(IPopupPlugIn.SERVICE_NAME, popupPlugIn);
		SeeMeContextFactory.getContext().getInspectorPanel().removeInspector(inspector);
		// deselected tables take their resize handles off the editor's feedback layer
		for (SeeMeBrainstormingGUITopic topic : service.getEditorBrainstormingSession().getTopics()) {
			topic.setSelected(false);
		}
		service.shutdown();
		SeeMeContextFactory.getContext().getLayerManager().removeLayer(layer);
	}

	@PlugInPublishedMethod
	public void setExternalServerEnabeled(boolean state) {
		PublishComponent.getInstance().publishButton.setEnabled(state);
	}
}
