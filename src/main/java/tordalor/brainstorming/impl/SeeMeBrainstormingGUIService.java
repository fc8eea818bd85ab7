/*
 * Connects brainstorming topics, shown as brain tables, to the editor's models through a single
 * editor session and a store of brain table controllers registered by topic object id. The model
 * lifecycle drives it. Opening a model loads its topics, prompts and cards and builds a controller
 * for each placed topic. Preparing a save persists the session data for that model, closing
 * removes that model's controllers and topics, and focusing shows only the focused model's tables.
 * New topics attach either to one selected element or to bounds passed to createBrainTable, which
 * the canvas tracker started by createTopic is given this service to reach. startup must run
 * first, because it creates the session and deselector that the other methods and bindListeners
 * rely on.
 */
package tordalor.brainstorming.impl;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.annotation.Resource;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

import seeme.brainstorming.BrainstormingCard;
import seeme.brainstorming.BrainstormingPrompt;
import seeme.brainstorming.BrainstormingSession;
import seeme.brainstorming.BrainstormingTopic;
import seeme.canvas.event.Controller;
import seeme.canvas.event.IDocMouseEvent;
import seeme.commons.model.IModel;
import seeme.gui.SeeMeModel;
import seeme.gui.SeeMeProjectManager;
import seeme.gui.SeeMeSettings;
import seeme.gui.event.IEventCenter;
import seeme.gui.event.ModelFocusListener;
import seeme.gui.event.OpenedModelListListener;
import seeme.model.structure.CanvasConnector;
import seeme.model.structure.Element;

import tordalor.brainstorming.BrainstormingPropertyChangeEvent;
import tordalor.brainstorming.BrainstormingPropertyChangeListener;
import tordalor.brainstorming.BrainstormingTopicAlreadyExistsException;
import tordalor.brainstorming.IBrainTableController;
import tordalor.brainstorming.IBrainTableLayout;
import tordalor.brainstorming.IBrainTableLayoutFactory;
import tordalor.brainstorming.IBrainstormingLayerManager;
import tordalor.brainstorming.ISeeMeBrainstormingStore;
import tordalor.brainstorming.InvalidBrainstormingTopicTargetElementException;
import tordalor.brainstorming.SeeMeBrainstormingGUICard;
import tordalor.brainstorming.SeeMeBrainstormingGUIPrompt;
import tordalor.brainstorming.SeeMeBrainstormingGUISession;
import tordalor.brainstorming.SeeMeBrainstormingGUITopic;
import tordalor.brainstorming.SeeMeBrainstormingObject;
import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.builder.BuilderException;
import tordalor.brainstorming.builder.IBrainTableControllerBuilder;
import tordalor.brainstorming.builder.IBrainTableControllerBuilderFactory;
import tordalor.brainstorming.persistence.SeeMeModelExtensionBrainstormingStore;
import tordalor.brainstorming.sync.ExternalMessageHandler;
import tordalor.brainstorming.tracker.BrainTableCreateTracker;
import tordalor.brainstorming.util.JSONUtils;
import tordalor.brainstorming.util.ResourceHelper;
import tordalor.brainstorming.util.SeeMeBrainstormingUtils;

/**
 * Registers itself as event and property-change listener on every controller it builds, so table
 * events and topic changes come back here alongside model, focus and layer events.
 */
public class SeeMeBrainstormingGUIService implements SeeMeBrainstormingService,
		ModelFocusListener, OpenedModelListListener,
		IBrainTableController.IBrainTableEventListener, BrainstormingLayerManager.IBrainstormingLayerListener,
		BrainstormingPropertyChangeListener {

	private static final Logger LOGGER = Logger.getLogger(SeeMeBrainstormingGUIService.class);
	
	/**
	 * Holds all registered IBrainTableEventListeners
	 */
	private final List<IBrainTableController.IBrainTableEventListener> brainTableEventListeners = new LinkedList<IBrainTableController.IBrainTableEventListener>();
	
	/**
	 * Stores the BrainTable Controllers
	 */
	private final BrainTableControllerStore store = new BrainTableControllerStore();
	
	/**
	 * Handles External Messages
	 */
	private SyncExternalMessageHandler messageHandler;
	
	/**
	 * Counts the amount of created topics. Allows creation of multiple topics
	 * before they are all actually created 
	 */
	private int createdTopics = 0;
	
	@Resource
	private IEventCenter eventCenter;
	@Resource
	private SeeMeProjectManager seeMeProjectManager;
	@Resource
	private Controller controller;
	@Resource
	private SeeMeSettings seeMeSettings;
	@Resource
	private IBrainTableControllerBuilderFactory controllerBuilderFactory;
	@Resource
	private IBrainstormingLayerManager brainstormingLayerManager;
	@Resource
	private IBrainTableLayoutFactory brainTableLayoutFactory;

	/**
	 * Null until startup calls createEditorSession; every topic, prompt and card operation goes
	 * through this one session.
	 */
	private SeeMeBrainstormingGUISession editorSession;

	/**
	 * Created together with the session and bound to it; bindListeners registers it and
	 * unbindListeners removes it.
	 */
	private EnsureOnlyOneSelectedTopicListener topicDeselector;

	/**
	 * The order matters: createEditorSession must come before bindListeners, since binding
	 * registers the deselector on the session it creates.
	 */
	public void startup() {
		LOGGER.info("Starting SeeMe Brainstorming Service");
		messageHandler = new SyncExternalMessageHandler(this);
		createEditorSession();
		bindListeners();
	}

	/**
	 * Only detaches listeners; the session and any existing controllers stay in place.
	 */
	public void shutdown() {
		LOGGER.info("Stopping SeeMe Brainstorming Service");
		unbindListeners();
	}

	private void bindListeners() {
		this.eventCenter.addOpenedModelListListener(this);
		this.eventCenter.addModelFocusListener(this);
		
		// register this as BrainstormingLayerListener
		this.brainstormingLayerManager.getBrainTableLayer().addLayerListener(this);
		
		// add deselector for topics
		this.editorSession.registerSessionObserver(topicDeselector);
	}

	private void unbindListeners() {
		this.eventCenter.removeOpenedModelListListener(this);
		this.eventCenter.removeModelFocusListener(this);
		
		// unregister this as BrainstormingLayerListener
		this.brainstormingLayerManager.getBrainTableLayer().removeLayerListener(this);
		
		// remove deselector for topics
		this.editorSession.unregisterSessionObserver(topicDeselector);
	}
	
	public void changeCurrentModel(SeeMeModel sm) {
		// NO-OP
	}

	public void internalModelChanged(SeeMeModel sm, IModel previous) {
		// NO-OP
	}

	/**
	 * A null model is ignored; otherwise the model's stored topics are rebuilt as live
	 * controllers.
	 */
	public void modelOpened(SeeMeModel sm) {
		LOGGER.debug("Handling Model Opened for Model: " + sm);
		if (sm == null) {
			LOGGER.debug("Model is null - no further handling required");
			return;
		}
		this.loadTopicsFromModel(sm);
	}

	public void modelSaved(SeeMeModel sm) {
		// NO-OP
	}

	public void modelClosed(SeeMeModel sm) {
		this.removeTopicsForModel(sm);
	}

	/**
	 * Removes all Controllers for the given <code>SeeMeModel</code>
	 */
	private void removeTopicsForModel(SeeMeModel sm) {
		// Each removal also destroys the controller and removes its topic from the editor session.
		for (IBrainTableController controller : this.store.all(sm)) {
			this.removeBrainTableController(controller.getTopic().getObjectId());
		}
	}

	public void prepareModelSave(SeeMeModel sm) {
		this.saveTopicsForModel(sm);
	}

	/**
	 * With exactly one selected element the table is attached to it directly. With none, several
	 * or a null list, a tracker is installed so a table can be created from bounds instead.
	 */
	public void createTopic() throws BrainstormingTopicAlreadyExistsException, InvalidBrainstormingTopicTargetElementException {
		controller.setCurrentTrackerLocked(false);
		List<Element> allSelectedElements = controller.getModel().getAllSelectedElements();
		if (allSelectedElements != null && allSelectedElements.size() == 1) {
			Element element = allSelectedElements.get(0);
			this.createBrainTableOnElement(element);
		} else {
			IBrainTableLayout layout = this.brainTableLayoutFactory.createBrainTableLayout();
			controller.setCanvasCursor(8);
			controller.setCurrentTracker(new BrainTableCreateTracker(controller, this, layout));
		}
	}
	
	/**
	 * Dispatches a <code>SeeMeBrainstormingGUITopic</code> via the editorSession and returns it.
	 * 
	 * @param properties the Map of default properties
	 */
	private SeeMeBrainstormingGUITopic prepareTopic(Map<String, String> properties) {
		SeeMeBrainstormingGUISession session = getEditorBrainstormingSession();
		// The topic is added to the session before any controller exists; callers must remove it
		// again if building fails.
		return session.createTopic(seeMeProjectManager.getCurrentModel(), createTopicName(session), properties);
	}

	@Override
	public void createBrainTableOnElement(Element element)
			throws BrainstormingTopicAlreadyExistsException, InvalidBrainstormingTopicTargetElementException {
		
		// Validity is checked before duplicates, so a null or unsuitable element yields
		// InvalidBrainstormingTopicTargetElementException even if a table already exists.
		this.checkForValidTopicTargetElement(element);
		this.checkForExistingBrainTableOnElement(element);

		SeeMeModel model = seeMeProjectManager.getCurrentModel();
		SeeMeBrainstormingGUISession session = getEditorBrainstormingSession();
		
		Map<String, String> properties = this.createTopicPropertiesForElementBrainTable(element);
		
		SeeMeBrainstormingGUITopic topic = session.createTopic(model, createTopicName(session), properties);
		IBrainTableController controller = createBrainTableController(element, topic, model);
		// A failed build returns null; the topic is removed so the session holds no topic without
		// a controller.
		if (controller == null) {
			session.removeTopic(topic);
			return;
		}
		controller.editTopic();
		seeMeProjectManager.currentModelChanged();
	}

	/**
	 * Returns the name for the next topic to be created.
	 * In case of multiple topics created (and not persisted yet) the next free name is returned.
	 */
	private String createTopicName(SeeMeBrainstormingGUISession session) {
		// The counter is raised to the session's topic count and then incremented. For example,
		// with the counter at 0 and 3 topics it becomes 3 and the name uses 4; the next call,
		// still with 3 topics, gives 5. The counter never decreases, so numbers freed by removed
		// topics are not reused.
		if (this.createdTopics < session.getTopics().size()) {
			this.createdTopics = session.getTopics().size();
		}
		return ResourceHelper.getMessage("add.topic.default.text", Integer.valueOf(++this.createdTopics));
	}

	private Map<String, String> createTopicPropertiesForElementBrainTable(Element element) {
		Map<String, String> properties = new HashMap<String, String>();
		// The element UUID is the link read back by loadTopicsFromModel to reattach the table and
		// compared by getCardForElement.
		properties.put(SeeMeBrainstormingObject.ELEMENT_UUID, element.getUUID());
		return properties;
	}

	private void checkForValidTopicTargetElement(Element element)
			throws InvalidBrainstormingTopicTargetElementException {
		// A null element is treated the same as an invalid one.
		if (element == null || !this.isValidTopicTargetElement(element)) {
			throw new InvalidBrainstormingTopicTargetElementException();
		}
	}

	private void checkForExistingBrainTableOnElement(Element element)
			throws BrainstormingTopicAlreadyExistsException {
		// findByElement may signal "no table" either by returning null or by throwing
		// NoSuchElementException; both are accepted as the element being free.
		try {
			if (this.store.findByElement(element) != null) {
				throw new BrainstormingTopicAlreadyExistsException();
			}
		} catch (NoSuchElementException nsee) {
			// no topic associated with the element
		}
	}
	
	@Override
	public void createBrainTable(Rectangle2D bounds) {
		// The bounds are stored serialized in the topic's properties, so reloading the model can
		// rebuild the table at the same place.
		SeeMeBrainstormingGUITopic topic = prepareTopic(createBrainTableProperties(bounds));
		SeeMeModel model = seeMeProjectManager.getCurrentModel();
		CanvasConnector connector = model.getModel().getCanvasConnector();
		IBrainTableController controller = createBrainTableController(bounds, topic, model, connector);
		if (controller == null) {
			getEditorBrainstormingSession().removeTopic(topic);
			return;
		}
		// If the controller reports that creating the topic did not succeed, the controller and
		// its topic are removed again; the model is repainted and marked changed in both cases.
		if (!controller.createTopic()) {
			this.removeBrainTableController(controller.getTopic().getObjectId());
		}
		model.getModel().repaint();
		seeMeProjectManager.currentModelChanged();
	}
	
	private IBrainTableController createBrainTableController(Rectangle2D bounds,
			SeeMeBrainstormingGUITopic topic, SeeMeModel model, CanvasConnector connector) {
		// For canvas tables the model's canvas connector is passed as the builder's target
		// element, and the bounds are then set on the builder.
		IBrainTableControllerBuilder builder = createBrainTableControllerBuilder(model, connector, topic);
		builder.setBounds(bounds);
		try {
			IBrainTableController controller = builder.build();
			// The controller is stored before listeners are bound and it is displayed; a
			// BuilderException leaves nothing stored and yields null.
			store.add(topic.getObjectId(), controller);
			this.bindListenersToBrainTable(controller);
			controller.display();
			return controller;
		} catch (BuilderException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Besides this service, every listener added through addBrainTableEventListener is attached,
	 * so earlier listeners also receive events from tables created later.
	 */
	private void bindListenersToBrainTable(IBrainTableController controller) {
		controller.getTopic().addPropertyChangeListener(this);
		controller.addEventListener(this);
		for (IBrainTableController.IBrainTableEventListener listener : this.brainTableEventListeners) {
			controller.addEventListener(listener);
		}
	}

	private IBrainTableControllerBuilder createBrainTableControllerBuilder(
			SeeMeModel model, Element target, SeeMeBrainstormingGUITopic topic) {
		// The factory picks a builder for the given target; the remaining calls configure it with
		// topic, model, target, canvas controller and settings.
		IBrainTableControllerBuilder builder = controllerBuilderFactory.createBuilder(target);
		builder.forTopic(topic);
		builder.inSeeMeModel(model);
		builder.forTagetElement(target);
		builder.setController(controller);
		builder.setSeeMeSettings(seeMeSettings);
		return builder;
	}

	private Map<String, String> createBrainTableProperties(
			Rectangle2D bounds) {
		Map<String, String> result = new HashMap<String, String>();
		// Bounds are kept as a JSON string under the BRAIN_TABLE_BOUNDS key and restored with
		// JSONUtils.deserializeBounds on load.
		result.put(SeeMeBrainstormingObject.BRAIN_TABLE_BOUNDS, JSONUtils.serializeBounds(bounds));
		return result;
	}

	@Override
	public boolean isValidTopicTargetElement(Element target) {
		return SeeMeBrainstormingUtils.isValidBrainTableTargetElement(target);
	}

	@Override
	public void convertBrainTableToElement(String id, String elementType) {
		 this.store.get(id).convertToElement(elementType);
	}

	@Override
	public void editTopic(String topicId) {
		this.store.get(topicId).editTopic();
	}

	//
	// Persistence Helper Methods
	//

	/**
	 * Stores the topics for the given SeeMeModel.
	 */
	private synchronized void saveTopicsForModel(SeeMeModel sm) {
		// The store is bound to this model and persists what the factory builds from the editor
		// session for that model.
		SeeMeModelExtensionBrainstormingStore store = 
			new SeeMeModelExtensionBrainstormingStore(sm);
		ModelBrainstormingDataFactory factory = new ModelBrainstormingDataFactory();
		store.persist(factory.create(getEditorBrainstormingSession(), sm));
	}

	/**
	 * Loads the topics for the SeeMeModel / DiagramModel.
	 */
	private void loadTopicsFromModel(SeeMeModel model) {
		SeeMeModelExtensionBrainstormingStore store = 
			new SeeMeModelExtensionBrainstormingStore(model);
		ISeeMeBrainstormingStore.ModelBrainstormingData data = store.load(model);
		// A model without stored brainstorming data, or without topics, loads nothing, including
		// prompts and cards.
		if (data == null || data.topics == null) {
			return;
		}
		SeeMeBrainstormingGUISession session = getEditorBrainstormingSession();
		CanvasConnector connector = model.getModel().getCanvasConnector();
		// Topics are created first because prompts and cards are attached by looking up their
		// topic id in the session.
		for (BrainstormingTopic t : data.topics) {
			Map<String, String> properties = getProperties(t.getId(), data.properties);
			Rectangle2D bounds = null;
			String elementId = null;
			if (properties != null) {
				String serializedBounds = properties.get(SeeMeBrainstormingObject.BRAIN_TABLE_BOUNDS);
				bounds = JSONUtils.deserializeBounds(serializedBounds);
				elementId = properties.get(SeeMeBrainstormingObject.ELEMENT_UUID);
			}
			SeeMeBrainstormingGUITopic topic = session.createTopic(model, t, properties);
			
			// Bounds take precedence over an element UUID; a topic with neither joins the session
			// without a controller.
			if (bounds != null) {
				// create Topic on Canvas
				createBrainTableController(bounds, topic, model, connector);
			} else if (elementId != null) {
				// create topic on Element
				createBrainTableController(elementId, topic, model);
			}
		}
		if (data.prompts != null) {
			for (BrainstormingPrompt p : data.prompts) {
				Map<String, String> properties = getProperties(p.getId(), data.properties);
				session.getTopic(p.getTopic()).createPrompt(p, properties);
			}
		}
		if (data.cards != null) {
			for (BrainstormingCard c : data.cards) {
				// Cards without a topic id are skipped, since they cannot be attached to any
				// topic.
				if (c.getTopic() == null) continue;

				Map<String, String> properties = getProperties(c.getId(), data.properties);
				session.getTopic(c.getTopic()).createCard(c, properties);
			}
		}
	}

	private IBrainTableController createBrainTableController(String elementId,
			SeeMeBrainstormingGUITopic topic, SeeMeModel model) {
		// The stored UUID is resolved through the diagram model and cast to Element before
		// building the element-bound controller.
		Element element = (Element) model.getModel().getIdentifiable(elementId);
		return createBrainTableController(element, topic, model);
	}

	private IBrainTableController createBrainTableController(Element element,
			SeeMeBrainstormingGUITopic topic, SeeMeModel model) {
		
		IBrainTableControllerBuilder builder = createBrainTableControllerBuilder(model, element, topic);
		try {
			IBrainTableController controller = builder.build();
			this.store.add(topic.getObjectId(), controller);
			this.bindListenersToBrainTable(controller);
			controller.display();
			return controller;
		} catch (BuilderException e) {
			e.printStackTrace();
			return null;
		}
	}
	

	private Map<String, String> getProperties(String id,
			ISeeMeBrainstormingStore.ObjectProperty[] properties) {
		// A null or empty property array gives null. Otherwise, entries whose id matches are
		// collected in stored order. For example, entries (a,x), (b,y), (a,z) give {x, z} for id
		// a, and null for id c.
		if (ArrayUtils.isEmpty(properties)) {
			return null;
		}
		Map<String, String> props = new LinkedHashMap<String, String>();
		for (ISeeMeBrainstormingStore.ObjectProperty p : properties) {
			if (p.id.equals(id)) {
				props.put(p.name, p.value);
			}
		}
		return props.isEmpty() ? null : props;
	}

	//
	// Editor Session Handling
	//

	private void createEditorSession() {
		// if session already created - do nothing
		if (this.editorSession != null) {
			return;
		}
		// create the session
		BrainstormingSession session = new BrainstormingSession();
		// The session is named from the local host name where it can be resolved and starts in
		// NOT_STARTED.
		session.setName(this.createBrainstormingSessionName());
		session.setState(BrainstormingSession.SessionState.NOT_STARTED);
		this.editorSession = new SeeMeBrainstormingGUISession(session);
		// The deselector is tied to this session instance, so it must be created after the
		// session.
		this.topicDeselector = new EnsureOnlyOneSelectedTopicListener(this.editorSession);
	}

	private String createBrainstormingSessionName() {
		String name = "Brainstorming Session";
		try {
			// If the host name cannot be resolved, the plain default name is kept and only a debug
			// message is logged.
			String hostName = InetAddress.getLocalHost().getHostName();
			name += " at '" + hostName + "'";
		} catch (UnknownHostException e) {
			LOGGER.debug("hostname could not be retrieved");
		}
		return name;
	}

	public void modelFocused(SeeMeModel model) {
		// Each controller is shown only when it belongs to the focused model and is hidden
		// otherwise.
		for (IBrainTableController controller : this.store.all()) {
			if (controller.belongsToModel(model)) {
				controller.display();
			} else {
				controller.hide();
			}
		}
	}

	public void modelReplaced(SeeMeModel cme, IModel previous, boolean focussed) {
		// NO-OP
	}

	@Override
	public SeeMeBrainstormingGUICard getCardForElement(Element element) {
		// The element must not be null since its UUID is read first. Cards are searched linearly
		// by their ELEMENT_UUID property, cards without that property never match, and null means
		// no card is linked to the element.
		String id = element.getUUID();
		for (SeeMeBrainstormingGUICard card : editorSession.getCards()) {
			if (id.equals(card.getProperty(SeeMeBrainstormingObject.ELEMENT_UUID))) {
				return card;
			}
		}
		return null;
	}

	public IBrainstormingLayerManager getBrainstormingLayerManager() {
		return brainstormingLayerManager;
	}

	@Override
	public void beforeGrow(Dimension2D size) {
		// NO-OP
	}

	@Override
	public void beforeMove(Point2D direction) {
		// NO-OP
	}

	@Override
	public void onBrainTableMove(IBrainTableController source, Point2D oldPosition, Point2D newPosition) {
		// NO-OP
	}

	@Override
	public void onBrainTableResize(IBrainTableController source, Rectangle2D newBounds, Rectangle2D oldBounds) {
		// NO-OP
	}

	@Override
	public SeeMeBrainstormingGUISession getEditorBrainstormingSession() {
		return editorSession;
	}

	/**
	 * Adds the given listener to receive events from BrainTables. <br/>
	 * Also attaches the listener to all currently loaded BrainTableControllers.
	 */
	public void addBrainTableEventListener(IBrainTableController.IBrainTableEventListener listener) {
		// The list holds each listener once, but the listener is still passed to every existing
		// controller on each call.
		if (!this.brainTableEventListeners.contains(listener)) {
			this.brainTableEventListeners.add(listener);
		}
		for (IBrainTableController controller : this.store.all()) {
			controller.addEventListener(listener);
		}
	}

	/**
	 * Removes the given listener to no longer receive events from BrainTables. <br/>
	 * Also removes the listener from all currently loaded BrainTableControllers.
	 */
	public void removeBrainTableEventListener(IBrainTableController.IBrainTableEventListener listener) {
		if (this.brainTableEventListeners.contains(listener)) {
			this.brainTableEventListeners.remove(listener);
		}
		for (IBrainTableController controller : this.store.all()) {
			controller.removeEventListener(listener);
		}
	}

	@Override
	public void mouseReleasedOnCanvas(IDocMouseEvent e) {
		// A release on the canvas outside a table clears the selection of every topic in the
		// session.
		for (SeeMeBrainstormingGUITopic topic : getEditorBrainstormingSession().getTopics()) {
			topic.setSelected(false);
		}
	}

	public IBrainTableController getBrainTableController(String topicId) {
		return this.store.get(topicId);
	}

	@Override
	public void removeBrainTableController(String topicId) {
		// An unknown topic id does nothing. Otherwise the topic listener is detached, the
		// controller destroyed, the topic removed from the session and the current model, if any,
		// repainted.
		IBrainTableController controller = this.store.remove(topicId);
		if (controller == null) {
			return;
		}
		controller.getTopic().removePropertyChangeListener(this);
		controller.destroy();
		
		// remove topic
		this.getEditorBrainstormingSession().removeTopic(controller.getTopic().as(SeeMeBrainstormingGUITopic.class));
		// some cleanup; no model is current once the last one is closed
		if (this.seeMeProjectManager.getCurrentModel() != null) {
			this.seeMeProjectManager.getCurrentModel().getModel().repaint();
		}
	}

	@Override
	public void setSessionState(BrainstormingSession.SessionState state) {
		// The session data is changed in place and then passed back through update so the session
		// applies the new state.
		LOGGER.info("setting session state" + state);
		BrainstormingSession data = editorSession.getData();
		data.setState(state);
		editorSession.update(data);
	}

	@Override
	public void updateSessionState() {
		// Re-submits the unchanged session data, for callers that only need the session's update
		// step to run again.
		editorSession.update(editorSession.getData());
	}

	@Override
	public SeeMeBrainstormingGUIPrompt createPrompt(String topicId, String text) {
		BrainstormingPrompt data = new BrainstormingPrompt();
		data.setText(text);
		// The topic id must name a topic in the session; the new prompt gets no extra properties.
		return this.getEditorBrainstormingSession().getTopic(topicId).createPrompt(data, null);
	}

	@Override
	public void removePrompt(String promptId) {
		// The prompt is removed from every topic that reports holding it.
		for (SeeMeBrainstormingGUITopic topic : getEditorBrainstormingSession().getTopics()) {
			if (topic.hasPrompt(promptId)) {
				topic.removePrompt(promptId);
			}
		}
	}

	@Override
	public void setReviewedCard(String id) {
		// Sets the reviewed card id in the session data and then pushes the data back through
		// update.
		BrainstormingSession data = editorSession.getData();
		data.setReviewedCardId(id);
		editorSession.update(data);
	}

	@Override
	public void onPropertyChanged(BrainstormingPropertyChangeEvent event) {
		// Only topic changes cause a repaint; the controller is found under the topic's object id,
		// the same key used when it was stored.
		if (event.getSource() instanceof SeeMeBrainstormingGUITopic) {
			SeeMeBrainstormingGUITopic topic = (SeeMeBrainstormingGUITopic) event.getSource();
			getBrainTableController(topic.getObjectId()).repaint();
		}
	}

	public ExternalMessageHandler getExternalMessageHandler() {
		return messageHandler;
	}

	@Override
	public void createCard(BrainstormingCard card) {
		// The card's topic id must name a topic in the editor session; the card gets no extra
		// properties.
		SeeMeBrainstormingGUITopic topic = editorSession.getTopic(card.getTopic());
		topic.createCard(card, null);
	}

	@Override
	public SeeMeBrainstormingGUIPrompt getPrompt(String id) {
		// Returns the prompt from the first topic that holds the id, or null when no topic has it.
		for (SeeMeBrainstormingGUITopic topic : getEditorBrainstormingSession().getTopics()) {
			if (topic.hasPrompt(id)) {
				return topic.getPrompt(id);
			}
		}
		return null;
	}
}
