/*
 * Plugin entry point that builds the Kinect prototype's controller, inspector, smart-button main
 * layer, clock-face manager, undo manager and an indication canvas layer, then hooks them into the
 * host context. init stores the running object in a static field, and other classes reach these
 * parts through getInstance and the getters, so they only work after init has run. shutdown
 * removes the layers, the inspector and the observer that init added, and puts back the logging
 * plugin's feedback component that init took off the feedback layer.
 */
package plugins;

import org.apache.log4j.Logger;

import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;

import tordalor.kinectprototyp.ClockFaceManager;
import tordalor.kinectprototyp.Controller;
import tordalor.kinectprototyp.SmartButtonsMainLayer;
import tordalor.kinectprototyp.UndoManager;
import tordalor.kinectprototyp.ctx.KinectPrototypContext;
import tordalor.kinectprototyp.gui.Inspector;

@PlugInDetail(
		plugInId = "plugins.KinectPrototyp",
		displayName = "KinectPrototype",
		provider = "mmuster",
		resourceBundle = "tordalor.kinectprototyp.KinectPrototyp",
		imageBase = "/tordalor/kinectprototyp/images",
		requiredStartedPlugIns = {"plugins.KinectClient", "plugins.ExtendedLogging"})
@PlugInContext(
		beans = "META-INF/spring/plugins.KinectPrototyp-context.xml",
		contextType = KinectPrototypContext.class)
public class KinectPrototyp extends SimplePlugInImpl {
	private static final Logger LOGGER = Logger.getLogger(KinectPrototyp.class);
	
	// Stays null until init runs, so getInstance returns null before that.
	static KinectPrototyp instance = null;
	Controller controller;
	Inspector inspector;
	SmartButtonsMainLayer sbml;
	ClockFaceManager cfm;
	UndoManager um;
	CanvasLayer<LayerComponent> indLayer; 
	// Flipped by the Controller on the "changeMode" command.
	public boolean easyUse = false;
	
	
	@Override
	public void init() throws PlugInException {
		instance = this;
		
		controller = new Controller();
		inspector = new Inspector();
		inspector.initInspector();
		sbml = new SmartButtonsMainLayer();

		// The clock-face manager keeps a reference to the main layer it is built with.
		cfm = new ClockFaceManager(sbml);
		um = new UndoManager();
		sbml.setPriority(11);

		indLayer = new CanvasLayer <LayerComponent>();
		indLayer.setPriority(10);
		indLayer.setName("KinectIndicationLayer");

		SeeMeContextFactory.getContext().getLayerManager().addLayer(sbml);
		SeeMeContextFactory.getContext().getLayerManager().addLayer(indLayer);
		SeeMeContextFactory.getContext().getInspectorPanel().addInspector(inspector);
		// The main layer is notified through the Kinect client's manager; this needs the
		// KinectClient plugin started, which the required-plugins list above asks for.
		KinectClient.getInstance().getKcm().addObserver(sbml);
		// The logging feedback component stays off the feedback layer while this plugin runs;
		// shutdown adds it back.
		FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(ExtendedLogging.getExtendedLoggingInstance().getFeedbackComp());
	}

	@Override
	public void shutdown() throws PlugInException {
		SeeMeContextFactory.getContext().getLayerManager().removeLayer(sbml);
		SeeMeContextFactory.getContext().getInspectorPanel().removeInspector(inspector);
		KinectClient.getInstance().getKcm().removeObserver(sbml);
		SeeMeContextFactory.getContext().getLayerManager().removeLayer(indLayer);
		FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(ExtendedLogging.getExtendedLoggingInstance().getFeedbackComp());
	}

	public static KinectPrototyp getInstance() {
		return instance; 
	}

	public Controller getController() {
		return controller;
	}


	public Inspector getInspector() {
		return inspector;
	}

	public SmartButtonsMainLayer getSbml() {
		return sbml;
	}

	public ClockFaceManager getCfm() {
		return cfm;
	}

	public UndoManager getUm() {
		return um;
	}
	
	public CanvasLayer<LayerComponent> getIndLayer() {
		return indLayer;
	}
}
