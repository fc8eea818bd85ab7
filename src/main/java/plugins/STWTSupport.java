package plugins;

import java.util.HashMap;

import org.apache.log4j.Logger;

import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.IModifier;
import seeme.model.structure.TextContainer;
import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;

import tordalor.stwtsupport.ChangeLayerButton;
import tordalor.stwtsupport.EditLayer;
import tordalor.stwtsupport.PresentLayer;
import tordalor.stwtsupport.STWTSupportController;
import tordalor.stwtsupport.STWTSupportManager;
import tordalor.stwtsupport.VisibleLayer;
import tordalor.stwtsupport.ctx.STWTSupportContext;
import tordalor.stwtsupport.gui.STWTSupportInspector;

/**
 * Plugin that switches the canvas between an edit layer and a presentation layer. It is started
 * only after plugins.Animation is running.
 */
@PlugInDetail(
	plugInId = "plugins.STWTSupport",
	requiredStartedPlugIns = {"plugins.Animation"},
	provider = "example-provider",
	resourceBundle = "tordalor.stwtsupport.STWTSupport",
	imageBase = "/tordalor/stwtsupport/images",
	displayName = "STWTSupport",
	description = "Erleichtert die Bedienung zu Päsentations- und Editierzwecken während eines STWT-Workshops."
)
@PlugInContext(
	beans = "META-INF/spring/plugins.STWTSupport-context.xml",
	contextType = STWTSupportContext.class
)
public class STWTSupport extends SimplePlugInImpl
{
	
	/**
	 * Standard-Logger.
	 */
    private static final Logger LOGGER = Logger.getLogger(STWTSupport.class);

	// Set by init to the running plugin and null before that. Buttons and the controller reach the
	// plugin only through getInstance().
	static STWTSupport instance = null;
	/**
	 * Das benutzte Inspektor-Panel.
	 */
	STWTSupportInspector inspector;
	
	/**
	 * Der Layer für die Präsentation.
	 */
	PresentLayer pl = null;
	
	/**
	 * Der Layer für die Bearbeitung.
	 */
	EditLayer el = null;
	
	/**
	 * Der Layer für die sichtbaren Komponenten.
	 */
	VisibleLayer vl = null;

	
	/**
	 * Der aktuelle Layer.
	 */
	CanvasLayer<LayerComponent> current;

	STWTSupportManager manager;
	
	public ChangeLayerButton clb;
	
	// Per-element switch buttons, keyed by element. A later addCLButton for the same element
	// replaces the map entry.
	public HashMap<Element, ChangeLayerButton> clbs = new HashMap<Element, ChangeLayerButton>();



	// Only the edit layer (as current) and the visible layer are registered here. The present
	// layer is registered only when changeLayer makes it current.
	@Override
	public void init() throws PlugInException 
	{
		//Aktuelle Instanz auf das gestartete PlugIn setzen (Singleton)
		instance = this;
		
		manager = new STWTSupportManager();

		LOGGER.info("Starting: STWTSupport");
		
		// Initialisiere den PresentLayer.
		pl = new PresentLayer();
		pl.setName("Present (STWT)");
		
		// Initialisiere den EditLayer.
		el = new EditLayer();
		el.setName("Edit (STWT)");
		
		vl = new VisibleLayer();
		// A priority of 110 is higher than the 100 given to the edit and present layers.
		vl.setPriority(110);
		vl.setName("Visible (STWT)");
		SeeMeContextFactory.getContext().getLayerManager().addLayer(vl);
		
		// Initialisiere den "verwalteten" Inspektor.
		STWTSupportController contr = new STWTSupportController();
		inspector = new STWTSupportInspector(contr);
		inspector.initInspector();
		SeeMeContextFactory.getContext().getInspectorPanel().addInspector(inspector);
		
		//Priorität setzen
		pl.setPriority(100);
		el.setPriority(100);
		
		//Beim Start des PlugIn wird standardmäßig der EditLayer gesetzt.
		current = el;
		
		//Den ausgewählten Layer dem LayerManager übergeben.
		SeeMeContextFactory.getContext().getLayerManager().addLayer(current);
		
		manager = new STWTSupportManager();
		
		// The main button is pinned to the view corner in paint and moves between layers together
		// with current.
		clb = new ChangeLayerButton();
		clb.isMainButton = true;
		current.addLayerComponent(clb);
		
	}

	// Removes whichever of the edit and present layers is current at the time, plus the visible
	// layer.
	@Override
	public void shutdown() throws PlugInException 
	{
		LOGGER.info("Shutting down: STWTSupport....");
		if (!isEditMode()) changeLayer();
		//Den Inspektor aus der Oberfläche entfernen:
		SeeMeContextFactory.getContext().getInspectorPanel().removeInspector(inspector);

		//Den ausgewählten Layer remove:
		SeeMeContextFactory.getContext().getLayerManager().removeLayer(current);
		SeeMeContextFactory.getContext().getLayerManager().removeLayer(vl);
	}
	
	/**
	 * Gibt den nötigen Manager aus.
	 * @return Muss einen gültigen bzw. korrekt gestarteten Manager zurückliefern.
	 */
	public STWTSupportManager getManager() 
	{
		return manager;
	}
	
	/**
	 * Getter für die aktuelle Instanz des PlugIn.
	 */
	public static STWTSupport getInstance()
	{
		return instance;
	}
		
	public STWTSupportInspector getInspector()
	{
		return inspector;
	}

	/**
	 * Eine Methode um zwischen den EditLayer und PresentLayer zu wechseln. (Bzw.
	 * die Inhalte dieser ein und ausblenden.)
	 */
	public void changeLayer() 
	{
		//Lösche den Button des aktuellen Layers.
		current.removeLayerComponent(clb);
		
		//Remove current Layer from ActiveLayerList.
		SeeMeContextFactory.getContext().getLayerManager().removeLayer(current);
		
		//Ändere den Layer:
		
		if(current.equals(el))
		{
			// Original sizes are saved before the present layer recalculates text sizes, so they
			// can be restored later.
			manager.saveOriginalSizesToArray();
			pl.calculateMaximumTextSizeForAllElements();
			pl.rebuildPreviewView();
			setPresentMode();
		}
		else
		{
			
			// Gray states are stored before the normal view is rebuilt and ungrayed, so they are
			// not lost.
			pl.storeGrayStates();
			pl.rebuildNormalView();
			pl.ungray();
			setEditMode();

		}
		
		//Setze den Button um.
		current.addLayerComponent(clb);
		
		//Additional Layer:
		SeeMeContextFactory.getContext().getLayerManager().addLayer(current);
		
	}

	// True only while the edit layer is current.
	public boolean isEditMode()
	{
		
			if(current.equals(el))
			{
				return true;
			}
			else
			{
				return false;
			}
		
	}
	
	private void setEditMode()
	{
		current = el;
		clb.setType(ChangeLayerButton.TYPE_EDIT);
		changeAllCLButtons(ChangeLayerButton.TYPE_EDIT);
		SeeMeContextFactory.getContext().getSeeMeFrame().stopSimulatePresentationMode(true);
		inspector.addRectangleBtn.setEnabled(true);
	}
	
	// Clears the selection and disables the rectangle button, so no zoom area can be started in
	// present mode.
	private void setPresentMode()
	{
		current = pl;
		
		SeeMeContextFactory.getContext().getController().getModel().deselectElements();
		
		clb.setType(ChangeLayerButton.TYPE_PRESENT);
		changeAllCLButtons(ChangeLayerButton.TYPE_PRESENT);
		SeeMeContextFactory.getContext().getSeeMeFrame().startSimulatePresentationMode(true);
		inspector.addRectangleBtn.setEnabled(false);
	}
	
	public PresentLayer getPl()
	{
		return pl;
	}
	
	public EditLayer getEl()
	{
		return el;
	}

	public VisibleLayer getVisibleLayer()
	{
		return vl;
	}
	
	// Returns null when the element is none of the three kinds, or when it has no name or no
	// condition.
	public static TextContainer getTextContainer(Element el)
	{
		TextContainer tc = null;
		
		if(ElementTypes.isBasicElement(el))
		{
			if(el.getName() != null)
			{
				tc = el.getName().getDisplay();
			}
		}
		else if(ElementTypes.isModifier(el))
		{
			IModifier bm = (IModifier)el;
			if(bm.getCondition() != null)
			{
				tc = bm.getCondition().getDisplay();
			}
		}
		else if(ElementTypes.isComment(el))
		{
			// Comments are themselves text containers.
			tc = (TextContainer)el;
		}
		
		return tc;
	}

	public void changeAllCLButtons(int type) 
	{
		for(ChangeLayerButton clb : clbs.values())
		{
			clb.setType(type);
		}
		
	}
	
	// Takes the buttons off the visible layer but keeps them in the map, so changeAllCLButtons
	// still reaches them.
	public void removeAllCLButtons()
	{
		for(ChangeLayerButton clb : clbs.values())
		{
			vl.removeLayerComponent(clb);
		}
	}

	// The new button copies the main button's type, so it shows the current mode.
	public void addCLButton(ChangeLayerButton slb, Element el) 
	{
		slb.setType(clb.getType());
		clbs.put(el, slb);
		vl.addLayerComponent(slb);
	}

}
