package seeme.canvas.event;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import seeme.canvas.MainView;
import seeme.canvas.layer.LayerManager;
import seeme.commons.message.IMessage;
import seeme.controller.MessageController;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Drives the canvas (bean {@code controller}): wraps the view's mouse, wheel and key events as
 * {@link IDocMouseEvent}s, offers mouse events to the layers first (highest priority first; a
 * consumed event goes no further), then to the current tracker. The tool codes of
 * {@link #setCurrentTool(short, boolean)} choose the tracker.
 */
public class Controller {
	private static final Logger LOGGER = Logger.getLogger(Controller.class);

	private MainView view;
	private Model model;
	private Tracker currentTracker;
	private final GridController gridController = new GridController();

	/** A locked tool stays after it has made an element; unlocked it returns to select. */
	private boolean currentTrackerLocked = false;
	private boolean temporaryTextSelection = false;

	/** Where the last mouse press was, in document units (drag trackers start from it). */
	Point2D.Double pressPoint;

	private final MouseAdapter mouseHandler = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			handleMouse(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			handleMouse(e);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			handleMouse(e);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			handleMouse(e);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			handleMouse(e);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			handleMouse(e);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			handleMouse(e);
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			handleMouse(e);
		}
	};

	private final KeyAdapter keyHandler = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			handleKeyPressed(e);
		}

		@Override
		public void keyReleased(KeyEvent e) {
			if (currentTracker != null && model != null) {
				currentTracker.keyReleased(e.getKeyCode());
			}
		}
	};

	public Controller() {
		currentTracker = new SelectTracker(this);
	}

	/** Shows the view and listens to its mouse, wheel and key events. */
	public void setView(MainView view) {
		if (this.view != null) {
			this.view.removeMouseListener(mouseHandler);
			this.view.removeMouseMotionListener(mouseHandler);
			this.view.removeMouseWheelListener(mouseHandler);
			this.view.removeKeyListener(keyHandler);
		}
		this.view = view;
		if (view != null) {
			view.addMouseListener(mouseHandler);
			view.addMouseMotionListener(mouseHandler);
			view.addMouseWheelListener(mouseHandler);
			view.addKeyListener(keyHandler);
			view.setModel(model);
		}
	}

	public MainView getView() {
		return view;
	}

	public Model getModel() {
		return model;
	}

	/** Focuses the model: the view shows it and the events go to it. */
	public void setModel(Model model) {
		this.model = model;
		if (view != null) {
			view.setModel(model);
		}
	}

	/** The message controller of the current model, null without a model. */
	public MessageController getMessageController() {
		return model != null ? model.getMessageController() : null;
	}

	public Tracker getCurrentTracker() {
		return currentTracker;
	}

	public void setCurrentTracker(Tracker tracker) {
		LOGGER.debug("tracker: " + tracker);
		currentTracker = tracker;
	}

	public void setCurrentTrackerLocked(boolean locked) {
		currentTrackerLocked = locked;
	}

	/** 3 = select. */
	public void setCurrentAction(short action) {
		if (action == 3) {
			setCurrentTool((short) 10);
		} else {
			LOGGER.warn("unknown action " + action);
		}
	}

	public void setCurrentTool(short code) {
		setCurrentTool(code, false);
	}

	/**
	 * Installs the tracker of the tool code: 10 select, 11 text selection, 20 role, 21 activity, 22
	 * entity, 23 meta basic element, 24 basic modifier, 25 entity on relation, 26 relation, 27
	 * comment, 28/29/30 divider line/area/swimlane, 31 mousehole (select), 32 copy format, 40
	 * replay, 45 hide, 46 zoom, 47 pan.
	 */
	public void setCurrentTool(short code, boolean lock) {
		Tracker tracker;
		int cursor = 8;
		switch (code) {
		case 10:
		case 31:
			tracker = new SelectTracker(this);
			cursor = 0;
			break;
		case 11:
			tracker = new TextSelectionTracker(this);
			cursor = 24;
			break;
		case 20:
			tracker = new CreateElementTracker(this, "ROLE");
			break;
		case 21:
			tracker = new CreateElementTracker(this, "ACTIVITY");
			break;
		case 22:
			tracker = new CreateElementTracker(this, "ENTITY");
			break;
		case 23:
			tracker = new CreateElementTracker(this, "METABASICELEMENT");
			break;
		case 24:
			tracker = new CreateElementTracker(this, "BASICMODIFIER");
			break;
		case 25:
			tracker = new EntityOnRelationTracker(this);
			break;
		case 26:
			tracker = new StandardRelationTracker(this);
			break;
		case 27:
			tracker = new CommentTracker(this);
			break;
		case 28:
		case 29:
		case 30:
			tracker = new DividerTracker(this, code - 28);
			break;
		case 32:
			tracker = new CopyFormatTracker(this);
			break;
		case 40:
			tracker = new ReplayTracker(this);
			cursor = 0;
			break;
		case 45:
			tracker = new HideTracker(this);
			cursor = 0;
			break;
		case 46:
			tracker = new ZoomTracker(this);
			break;
		case 47:
			tracker = new PanTracker(this);
			cursor = 10;
			break;
		default:
			LOGGER.warn("unknown tool " + code);
			return;
		}
		if (currentTracker != null) {
			currentTracker.abort();
		}
		currentTrackerLocked = lock;
		setCurrentTracker(tracker);
		setCanvasCursor(cursor);
	}

	/** The hide tool (presentation mode). */
	public void setHideTool() {
		setCurrentTool((short) 45);
	}

	/**
	 * 0 default, 1 move, 2 resize east-west, 3 resize north-south, 4 resize NE-SW, 5 resize NW-SE, 8
	 * crosshair, 10 pan, 24 text.
	 */
	public void setCanvasCursor(int code) {
		if (view == null) {
			return;
		}
		int type;
		switch (code) {
		case 1:
			type = Cursor.MOVE_CURSOR;
			break;
		case 2:
			type = Cursor.E_RESIZE_CURSOR;
			break;
		case 3:
			type = Cursor.N_RESIZE_CURSOR;
			break;
		case 4:
			type = Cursor.NE_RESIZE_CURSOR;
			break;
		case 5:
			type = Cursor.NW_RESIZE_CURSOR;
			break;
		case 8:
			type = Cursor.CROSSHAIR_CURSOR;
			break;
		case 10:
			type = Cursor.HAND_CURSOR;
			break;
		case 24:
			type = Cursor.TEXT_CURSOR;
			break;
		default:
			type = Cursor.DEFAULT_CURSOR;
		}
		view.setCursor(Cursor.getPredefinedCursor(type));
	}

	public void setTemporaryTextSelection(boolean temporaryTextSelection) {
		this.temporaryTextSelection = temporaryTextSelection;
	}

	public boolean isTemporaryTextSelection() {
		return temporaryTextSelection;
	}

	/** Tells the user that an input could not be carried out. */
	public void beep(String reason) {
		LOGGER.info("beep: " + reason);
		Toolkit.getDefaultToolkit().beep();
	}

	public GridController getGridController() {
		return gridController;
	}

	/**
	 * Runs the message through the model's message controller and records an undo step.
	 */
	public static void process(Model model, IMessage message) {
		model.getMessageController().process(message);
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		if (ctx != null && ctx.getUndoRedoManager() != null) {
			ctx.getUndoRedoManager().createUndoStep(model);
		}
	}

	/** A creation tool has made its element: back to select unless the tool is locked. */
	void toolDone() {
		if (currentTrackerLocked) {
			return;
		}
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		if (ctx != null && ctx.getSeeMeController() != null) {
			ctx.getSeeMeController().currentAction("action.Select", false);
		} else {
			setCurrentTool((short) 10);
		}
	}

	/**
	 * The topmost element at the event's point; a text container other than a comment stands for
	 * its element. Null on the empty canvas.
	 */
	static Element elementAt(IDocMouseEvent e) {
		Element hit = e.getModel().getElementOnTarget(e.getX(), e.getY());
		if (hit != null && ElementTypes.isTextContainer(hit) && !ElementTypes.isComment(hit) && hit.hasParent()
				&& !ElementTypes.isCanvasConnector(hit.getParent())) {
			hit = hit.getParent();
		}
		return hit == null || ElementTypes.isCanvasConnector(hit) ? null : hit;
	}

	// ------------------------------------------------------------------- events

	private void handleMouse(MouseEvent me) {
		if (model == null || view == null) {
			return;
		}
		int id = me.getID();
		if (id == MouseEvent.MOUSE_PRESSED) {
			view.requestFocusInWindow();
		}
		DocMouseEvent e = new DocMouseEvent(me, view, model);
		if (id == MouseEvent.MOUSE_PRESSED) {
			pressPoint = e.getPoint();
		}
		if (id != MouseEvent.MOUSE_ENTERED && id != MouseEvent.MOUSE_EXITED) {
			SeeMeContext ctx = SeeMeContextFactory.getContext();
			LayerManager lm = ctx != null ? ctx.getLayerManager() : null;
			if (lm != null) {
				lm.dispatch(e, id);
			}
			if (e.isConsumed()) {
				return;
			}
		}
		Tracker t = currentTracker;
		switch (id) {
		case MouseEvent.MOUSE_PRESSED:
			t.mousePressed(e);
			break;
		case MouseEvent.MOUSE_RELEASED:
			t.mouseReleased(e);
			break;
		case MouseEvent.MOUSE_CLICKED:
			t.mouseClicked(e);
			break;
		case MouseEvent.MOUSE_DRAGGED:
			t.mouseDragged(e);
			break;
		case MouseEvent.MOUSE_MOVED:
			t.mouseMoved(e);
			break;
		case MouseEvent.MOUSE_ENTERED:
			t.mouseEntered(e);
			break;
		case MouseEvent.MOUSE_EXITED:
			t.mouseExited(e);
			break;
		case MouseEvent.MOUSE_WHEEL:
			// not used by a layer: the scroll pane scrolls
			view.getScrollPane().dispatchEvent(SwingUtilities.convertMouseEvent(view, me, view.getScrollPane()));
			break;
		default:
			break;
		}
	}

	private void handleKeyPressed(KeyEvent ke) {
		if (model == null || currentTracker == null) {
			return;
		}
		int key = ke.getKeyCode();
		if (key == KeyEvent.VK_DELETE) {
			KeyTracker.deleteCurrentSelection(model);
			ke.consume();
			return;
		}
		int modifiers = (ke.isShiftDown() ? ActionEvent.SHIFT_MASK : 0) | (ke.isControlDown() ? ActionEvent.CTRL_MASK : 0)
				| (ke.isAltDown() ? ActionEvent.ALT_MASK : 0);
		currentTracker.keyPressed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, KeyEvent.getKeyText(key), ke.getWhen(), modifiers), key);
	}
}
