/*
 * Controls one topic's brain table: it owns the table's layer component, adds it to or removes it
 * from the brain table layer, and on each repaint brings the selection feedback with its resize
 * handles on the feedback layer in line with the topic's selection. It also serves as the data
 * source that the layout paints from (topic name, prompt and card texts, selection) and as the
 * resize controller for the handles. Moves and resizes run through a BrainTableMoveTracker set on
 * the canvas controller; when a drag ends, the bounds are saved as a JSON property of the topic
 * and the listeners are told. The naming dialogs and the conversion to a model element also start
 * here.
 */
package tordalor.brainstorming.impl;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import seeme.canvas.event.Controller;
import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.gui.SeeMeModel;
import seeme.gui.SeeMeSettings;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;
import seeme.system.ctx.GenericContextFactory;

import tordalor.brainstorming.IBrainTableController;
import tordalor.brainstorming.IBrainTableLayout;
import tordalor.brainstorming.IBrainTableResizeController;
import tordalor.brainstorming.IBrainTableStateDataProvider;
import tordalor.brainstorming.SeeMeBrainstormingGUICard;
import tordalor.brainstorming.SeeMeBrainstormingGUIPrompt;
import tordalor.brainstorming.SeeMeBrainstormingGUITopic;
import tordalor.brainstorming.SeeMeBrainstormingObject;
import tordalor.brainstorming.SeeMeBrainstormingTopic;
import tordalor.brainstorming.canvas.BrainTableLayer;
import tordalor.brainstorming.canvas.BrainTableLayerComponent;
import tordalor.brainstorming.canvas.BrainTableSelectionFeedbackComponent;
import tordalor.brainstorming.ctx.Brainstorming2GUIContext;
import tordalor.brainstorming.gui.BrainstormingInputDialog;
import tordalor.brainstorming.message.CreateBrainstormingCardMessage;
import tordalor.brainstorming.tracker.BrainTableMoveTracker;
import tordalor.brainstorming.util.JSONUtils;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * The brain table of a topic: its component on the brain table layer and, while the topic is
 * selected, the resize handles on the editor's feedback layer.
 */
public class BrainTableController implements IBrainTableController, IBrainTableResizeController,
		IBrainTableStateDataProvider {

	private static final int RESIZE_HANDLE_SIZE = 8;
	/** Canvas cursors of the handles in the order of ResizeHandle, repeating after four. */
	private static final int[] HANDLE_CURSORS = { 3, 4, 2, 5 };

	private final SeeMeBrainstormingGUITopic topic;
	private final SeeMeModel model;
	private final Controller controller;
	private final SeeMeSettings settings;
	private final BrainTableLayer layer;
	private final BrainTableLayerComponent component;
	/**
	 * Non-null only while the handles are shown; repaint alone creates and drops it.
	 */
	private BrainTableSelectionFeedbackComponent feedback;
	private final List<IBrainTableEventListener> listeners = new CopyOnWriteArrayList<IBrainTableEventListener>();
	/**
	 * Whether the component is on the layer; display reads it so the component is added only once.
	 */
	private boolean displayed;

	public BrainTableController(SeeMeBrainstormingGUITopic topic, SeeMeModel model, Controller controller,
			SeeMeSettings settings, BrainTableLayer layer, IBrainTableLayout layout, Rectangle2D bounds) {
		this.topic = topic;
		this.model = model;
		this.controller = controller;
		this.settings = settings;
		this.layer = layer;
		component = new BrainTableLayerComponent(this);
		component.setRect(bounds);
		component.setBrainTableLayout(layout);
		// The topic is handed the component itself as its table bounds.
		topic.setTableBounds(component);
	}

	public SeeMeBrainstormingTopic getTopic() {
		return topic;
	}

	/** Cancelling the first naming of a new topic removes it again. */
	public void editTopic() {
		// A confirmed dialog marks the model changed; on cancel, removal goes through the service
		// taken from the Brainstorming2GUIContext, by the topic's id.
		if (askTopicName()) {
			SeeMeContextFactory.getContext().getSeeMeProjectManager().currentModelChanged();
		} else if (!topic.isNamed()) {
			((Brainstorming2GUIContext) GenericContextFactory.getContext(Brainstorming2GUIContext.class))
					.getBrainstormingService().removeBrainTableController(topic.getObjectId());
		}
	}

	public boolean createTopic() {
		// Only reports whether the dialog was confirmed; unlike editTopic it neither marks the
		// model nor removes anything on cancel.
		return askTopicName();
	}

	private boolean askTopicName() {
		BrainstormingInputDialog dialog = new BrainstormingInputDialog(SeeMeContextFactory.getContext().getSeeMeFrame(),
				3, topic.getData().getName());
		dialog.setTitle(ResourceHelper.getMessage("topic.dialog.title"));
		dialog.setLabel(ResourceHelper.getMessage("topic.dialog.label"));
		dialog.setVisible(true);
		// The dialog opens with the current name, and the name is set only on confirm, as typed
		// and not trimmed.
		if (dialog.isConfirmed()) {
			topic.setName(dialog.getText());
		}
		return dialog.isConfirmed();
	}

	public void display() {
		// A second display call adds nothing, but repaint runs either way.
		if (!displayed) {
			layer.addLayerComponent(component);
			displayed = true;
		}
		repaint();
	}

	public void hide() {
		// Clearing the flag before repaint makes repaint take the handles down as well.
		layer.removeLayerComponent(component);
		displayed = false;
		repaint();
	}

	public void destroy() {
		hide();
		// Listeners are dropped after hiding, so none of them hears of later drags.
		listeners.clear();
	}

	/** Also shows the resize handles while the topic is selected and the table displayed. */
	public void repaint() {
		// Example: once a displayed table's topic is selected, the first repaint creates the
		// feedback and adds it; deselecting or hiding removes it on the next repaint; while it
		// stays selected, each repaint only updates it.
		boolean handles = displayed && topic.isSelected();
		if (handles && feedback == null) {
			feedback = new BrainTableSelectionFeedbackComponent(component, this);
			FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(feedback);
		} else if (!handles && feedback != null) {
			FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(feedback);
			feedback = null;
		} else if (feedback != null) {
			feedback.update();
		}
		// The model is repainted in every case, so changed table content shows up as well.
		model.getModel().repaint();
	}

	public boolean belongsToModel(SeeMeModel model) {
		// An identity check: the controller belongs only to the SeeMeModel instance it was built
		// with.
		return this.model == model;
	}

	public void convertToElement(String elementType) {
		Model m = model.getModel();
		// The conversion is sent as a message through the model's message controller, carrying the
		// element type, the topic name and the table component; an undo step for the model is
		// recorded afterwards.
		m.getMessageController().process(new CreateBrainstormingCardMessage(elementType, topic.getData().getName(), component));
		SeeMeContextFactory.getContext().getUndoRedoManager().createUndoStep(m);
	}

	public void addEventListener(IBrainTableEventListener listener) {
		// Duplicates are ignored; the copy-on-write list lets listeners be removed while dragEnded
		// goes through them.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeEventListener(IBrainTableEventListener listener) {
		listeners.remove(listener);
	}

	public void moveTopic() {
		// The tracker is unlocked before the BrainTableMoveTracker replaces it; a move passes no
		// handle but the mouse offset within the component, whereas resize passes the handle and
		// no offset.
		controller.setCurrentTrackerLocked(false);
		controller.setCurrentTracker(new BrainTableMoveTracker(controller, this, null, component.getCurrentMouseOffset()));
	}

	public IBrainTableStateDataProvider getBrainTableStateDataProvider() {
		return this;
	}

	public int getResizeHandleSize() {
		return RESIZE_HANDLE_SIZE;
	}

	public void resizeHandleHovered(ResizeHandle handle) {
		// The handle's ordinal modulo four picks the cursor, so ordinal 5 gives 5 % 4 = 1, the
		// second entry.
		controller.setCanvasCursor(HANDLE_CURSORS[handle.ordinal() % HANDLE_CURSORS.length]);
	}

	public void resize(ResizeHandle handle) {
		controller.setCurrentTrackerLocked(false);
		controller.setCurrentTracker(new BrainTableMoveTracker(controller, this, handle, null));
	}

	public String getTopicName() {
		return topic.getData().getName();
	}

	public List<String> getPromptTexts() {
		// A new list on each call, in the order the topic returns its prompts.
		List<String> texts = new ArrayList<String>();
		for (SeeMeBrainstormingGUIPrompt prompt : topic.getPrompts()) {
			texts.add(prompt.getData().getText());
		}
		return texts;
	}

	public List<String> getCardTexts() {
		List<String> texts = new ArrayList<String>();
		// A new list on each call, in the order the topic returns its cards.
		for (SeeMeBrainstormingGUICard card : topic.getCards()) {
			texts.add(card.getData().getText());
		}
		return texts;
	}

	public boolean isSelected() {
		return topic.isSelected();
	}

	public SeeMeSettings getSeeMeSettings() {
		return settings;
	}

	/** A copy of the table's bounds. */
	public Rectangle2D getBounds() {
		return component.getBounds2D();
	}

	/** Moves or resizes the table while it is dragged. */
	public void setBounds(Rectangle2D bounds) {
		// Only the component's rectangle changes here; the topic's bounds property is written in
		// dragEnded, so positions reached during a drag are not saved.
		component.setRect(bounds);
		repaint();
	}

	/** Ends a drag: the topic keeps the new bounds and the listeners are told. */
	public void dragEnded(Rectangle2D oldBounds, boolean moved) {
		Rectangle2D bounds = getBounds();
		// The bounds are saved to the topic before any listener runs.
		topic.setProperty(SeeMeBrainstormingObject.BRAIN_TABLE_BOUNDS, JSONUtils.serializeBounds(bounds));
		for (IBrainTableEventListener listener : listeners) {
			// The moved flag picks the event: a move passes the old and new top-left corners, for
			// example (100, 100) and (150, 120), whereas a resize passes the new bounds first and
			// then the old ones.
			if (moved) {
				listener.onBrainTableMove(this, new Point2D.Double(oldBounds.getX(), oldBounds.getY()),
						new Point2D.Double(bounds.getX(), bounds.getY()));
			} else {
				listener.onBrainTableResize(this, bounds, oldBounds);
			}
		}
		// The model is marked changed once per drag, after all listeners have been told.
		SeeMeContextFactory.getContext().getSeeMeProjectManager().currentModelChanged();
	}
}
