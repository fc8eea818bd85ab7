/*
 * Builds the canvas context menu anew on each call, into one shared instance. Display adds
 * selection edits for a real element, then paste, show-hidden, and a connector submenu. The
 * divider variant adds only selection edits, or delete alone. Both append the items of every
 * registered IPopupPlugIn service, each group after a separator. Cut and paste record an undo step
 * only when the clipboard reports success.
 */
package seeme.canvas.editor;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

import seeme.canvas.event.Controller;
import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.event.KeyTracker;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.CreateConnectorMessage;
import seeme.controller.message.HideElementsMessage;
import seeme.controller.message.ShowElementsMessage;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.util.ModelClipboard;
import seeme.plugin.IServiceManager;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * The canvas context menu: edits of the selection (delete, hide, cut, copy), paste, showing the
 * hidden elements, new connectors at the click point, and the items of every
 * {@link IPopupPlugIn} service.
 */
public class SeeMePopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(SeeMePopupMenu.class);

	/**
	 * Each name yields the connector type c + "CONNECTOR" and the resource key "new" + c + "Con".
	 */
	private static final String[] CONNECTORS = { "AND", "OR", "EXOR", "EMPTY", "OPTIONAL", "SYNC" };

	private static SeeMePopupMenu instance;

	private SeeMePopupMenu() {
	}

	/**
	 * One menu is shared, so every display must call removeAll before adding items.
	 */
	public static SeeMePopupMenu getInstance() {
		if (instance == null) {
			instance = new SeeMePopupMenu();
		}
		return instance;
	}

	/** Shows the menu for the element right-clicked (the canvas connector for the empty canvas). */
	public void display(IDocMouseEvent e, Element element) {
		final Model model = e.getModel();
		removeAll();
		// A right click on the empty canvas arrives as the canvas connector, which gets no
		// selection edits.
		if (element != null && !ElementTypes.isCanvasConnector(element)) {
			addSelectionItems(model);
			addSeparator();
		}
		add(item("popup.paste", () -> {
			if (ModelClipboard.paste(model)) {
				recordUndo(model);
			}
		}));
		// The hidden elements are collected once when the menu is built, and the show item acts on
		// that list; an empty list disables the item.
		final List<Element> hidden = new ArrayList<Element>();
		for (Element el : model.getAllElements()) {
			if (el.isHidden()) {
				hidden.add(el);
			}
		}
		JMenuItem showAll = item("popup.showAllHidden", () -> Controller.process(model, new ShowElementsMessage(hidden)));
		showAll.setEnabled(!hidden.isEmpty());
		add(showAll);
		JMenu connectors = new JMenu(SeeMeResourceGrabber.getText("popup.connectors"));
		// The click position is captured now for the connector actions; the menu itself opens at
		// the event's original point.
		final double x = e.getX();
		final double y = e.getY();
		for (String c : CONNECTORS) {
			final String type = c + "CONNECTOR";
			// Example: "AND" creates an "ANDCONNECTOR" labelled by the key "newANDCon".
			connectors.add(item("new" + c + "Con", () -> Controller.process(model, new CreateConnectorMessage(type, x, y))));
		}
		add(connectors);
		addPlugInItems(model);
		show(e.getCanvas(), e.getOriginalPoint().x, e.getOriginalPoint().y);
	}

	/**
	 * Shows the menu for a divider, which the caller has selected; delete takes it with the
	 * selection, the other items act on the selected (connected) elements.
	 */
	public void displayDividerPopUpMenu(IDocMouseEvent e, Point p, Divider divider, List<Element> selected) {
		Model model = e.getModel();
		removeAll();
		if (selected != null && !selected.isEmpty()) {
			addSelectionItems(model);
		} else {
			// With nothing selected, delete is the only selection item.
			add(item("popup.delete", () -> KeyTracker.deleteCurrentSelection(model)));
		}
		addPlugInItems(model);
		if (getComponentCount() > 0) {
			show(e.getCanvas(), p.x, p.y);
		}
	}

	private void addSelectionItems(final Model model) {
		add(item("popup.delete", () -> KeyTracker.deleteCurrentSelection(model)));
		add(item("popup.hide", () -> hide(model, false)));
		add(item("popup.hideWithRelations", () -> hide(model, true)));
		addSeparator();
		add(item("popup.cut", () -> {
			if (ModelClipboard.cut(model)) {
				recordUndo(model);
			}
		}));
		add(item("popup.copy", () -> ModelClipboard.copy(model)));
	}

	private void addPlugInItems(Model model) {
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		IServiceManager sm = ctx != null ? ctx.getServiceManager() : null;
		if (sm == null) {
			return;
		}
		List<Element> selection = model.getAllSelectedElements();
		// Objects that are not IPopupPlugIn are skipped. A service that throws is logged and the
		// remaining services still contribute. Its items are fetched before any are added, so a
		// failing getMenuItems call adds nothing.
		for (Object service : sm.getServices(IPopupPlugIn.SERVICE_NAME)) {
			if (!(service instanceof IPopupPlugIn)) {
				continue;
			}
			try {
				List<JMenuItem> items = ((IPopupPlugIn) service).getMenuItems(selection);
				if (items != null && !items.isEmpty()) {
					if (getComponentCount() > 0) {
						addSeparator();
					}
					for (JMenuItem item : items) {
						add(item);
					}
				}
			} catch (RuntimeException ex) {
				LOGGER.error("popup service failed: " + service, ex);
			}
		}
	}

	private static void hide(Model model, boolean withRelations) {
		List<Element> elements = new ArrayList<Element>();
		for (Element el : model.getAllSelectedElements()) {
			// The canvas connector is never hidden; if it is the only element selected, nothing
			// happens.
			if (!ElementTypes.isCanvasConnector(el)) {
				elements.add(el);
			}
		}
		if (!elements.isEmpty()) {
			// The selection is cleared before the hide message is processed.
			model.deselectElements(false);
			Controller.process(model, new HideElementsMessage(elements, withRelations));
		}
	}

	private static void recordUndo(Model model) {
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		// Without a context or an undo manager, no undo step is recorded, but the clipboard change
		// stays.
		if (ctx != null && ctx.getUndoRedoManager() != null) {
			ctx.getUndoRedoManager().createUndoStep(model);
		}
	}

	private static JMenuItem item(String key, Runnable action) {
		JMenuItem item = new JMenuItem(SeeMeResourceGrabber.getText(key));
		// Each item runs its action on every action event it fires.
		item.addActionListener(ev -> action.run());
		return item;
	}
}
