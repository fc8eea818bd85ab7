/*
 * Registry and dispatcher for the editor's actions. getSeeMeAction hands out one shared
 * SeeMeAction per key, created on first request, which the menu and toolbar builders attach to
 * widgets. When a widget fires, its action calls perform with its key. perform reads the context,
 * frame, project manager and model at that moment and switches on the key. Any key not listed
 * there is passed to the controller as a tool or mode. Cut, paste, duplicate and show-all record
 * an undo step only when they changed something.
 */
package seeme.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import seeme.canvas.event.KeyTracker;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.ShowElementsMessage;
import seeme.gui.prefs.PreferencesDialog;
import seeme.gui.props.impl.GeneralModelPropsPanel;
import seeme.gui.shrink.ShrinkGUIManager;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.util.ModelClipboard;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * The editor's actions by key, and what each one does.
 */
public final class SeeMeActions {
    private static final Logger LOGGER = Logger.getLogger(SeeMeActions.class);

    /**
     * Accessed only inside the synchronized getSeeMeAction; one instance per key keeps enabled
     * state, selection and focus colour identical across menus and toolbars.
     */
    private static final Map<String, SeeMeAction> ACTIONS = new HashMap<String, SeeMeAction>();

    private SeeMeActions() {
    }

    /**
     * The action of the key, made on first use.
     */
    public static synchronized SeeMeAction getSeeMeAction(String key) {
        SeeMeAction action = ACTIONS.get(key);
        if (action == null) {
            // The constructor reads text, icon and accelerator from the bundle, so those lookups
            // happen only on the first request for a key.
            action = new SeeMeAction(key);
            ACTIONS.put(key, action);
        }
        return action;
    }

    public static JRadioButtonMenuItem addRadioMenuItem(JMenu menu, String key) {
        // Built on the shared action, so its selection follows SeeMeAction.setSelected; putting it
        // in a button group is left to the caller.
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(getSeeMeAction(key));
        menu.add(item);
        return item;
    }

    public static JMenuItem addMenuItem(JMenu menu, String key) {
        return menu.add(getSeeMeAction(key));
    }

    public static JCheckBoxMenuItem addCheckBoxMenuItem(JMenu menu, String key) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(getSeeMeAction(key));
        menu.add(item);
        return item;
    }

    /**
     * Does what the action of the key stands for. Shift with a tool keeps the tool after one
     * element.
     */
    static void perform(String key, ActionEvent e) {
        SeeMeContext ctx = SeeMeContextFactory.getContext();
        SeeMeFrame frame = ctx.getSeeMeFrame();
        SeeMeProjectManager projectManager = ctx.getSeeMeProjectManager();
        // Read once before the switch; every command that acts on a model uses this one, except
        // model properties, which uses the project manager's current model.
        Model model = ctx.getController().getModel();
        switch (key) {
        case "action.New":
            projectManager.newModel();
            break;
        case "action.Open":
            projectManager.open();
            break;
        case "action.Save":
            projectManager.save();
            break;
        case "action.SaveAs":
            projectManager.saveAs();
            break;
        case "action.Close":
            projectManager.close();
            break;
        case "action.UnDo":
            ctx.getUndoRedoManager().undo(model);
            break;
        case "action.ReDo":
            ctx.getUndoRedoManager().redo(model);
            break;
        case "action.Cut":
            // The undo step is added only when the clipboard call returns true, so a cut, paste or
            // duplicate that does nothing leaves the undo history unchanged.
            if (ModelClipboard.cut(model)) {
                ctx.getUndoRedoManager().createUndoStep(model);
            }
            break;
        case "action.Copy":
            ModelClipboard.copy(model);
            break;
        case "action.Paste":
            if (ModelClipboard.paste(model)) {
                ctx.getUndoRedoManager().createUndoStep(model);
            }
            break;
        case "action.Duplicate":
            if (ModelClipboard.duplicate(model)) {
                ctx.getUndoRedoManager().createUndoStep(model);
            }
            break;
        case "action.Delete":
            // Delete goes through KeyTracker and records no undo step in this method.
            KeyTracker.deleteCurrentSelection(model);
            break;
        case "action.ShowAll":
            showAll(ctx, model);
            break;
        case "action.Preferences":
            PreferencesDialog.showDialog();
            break;
        case "action.ModelProperties":
            showModelProperties(frame, projectManager.getCurrentModel());
            break;
        case "action.NextModel":
            frame.performNextModel();
            break;
        case "action.PreviousModel":
            frame.performPreviousModel();
            break;
        case "action.OverviewWindow":
            OverviewWindow.showWindow(frame);
            break;
        case "action.FileAndEditToolBarOn":
        case "action.OrientationToolBarOn":
        case "action.ZoomToolBarOn":
        case "action.GridToolBarOn":
        case "action.ShrinkToolBarOn":
        case "action.EditToolBarOn":
        case "action.PlugInsToolBarOn":
            // Every toolbar-visibility key reaches the same toggle; which toolbar was meant is not
            // passed on.
            frame.toggleToolBars();
            break;
        case "action.ZoomIn":
            // Each zoom step multiplies or divides by 1.25, so in then out returns to the start;
            // from 1.0, two steps in give 1.5625.
            frame.setZoom(frame.getZoom() * 1.25);
            break;
        case "action.ZoomOut":
            frame.setZoom(frame.getZoom() / 1.25);
            break;
        case "action.ZoomModel":
            frame.setZoomToSelection(true);
            break;
        case "action.shrinkinit":
            SeeMeContextFactory.getApplicationContext().getBean(ShrinkGUIManager.class).shrink(model);
            break;
        case "action.ZoomSelection":
            frame.setZoomToSelection(false);
            break;
        case "action.PresenterMode":
            // The menu bar goes too: Escape leaves presenter mode.
            frame.setPresentatorActive(true);
            // The Escape binding is registered again on each entry; it goes into the root pane's
            // input map under the same keystroke, which replaces the earlier entry.
            frame.getRootPane().registerKeyboardAction(event -> frame.setPresentatorActive(false),
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            break;
        case "action.ReplayMode":
            // Toggles replay mode, starting from the frame's static current state.
            frame.setMessageRecorderReplayMode(!SeeMeFrame.isReplayModeActive());
            break;
        case "action.About":
            JOptionPane.showMessageDialog(frame, SeeMeResourceGrabber.getText("about.text"),
                    SeeMeResourceGrabber.getText("action.About"), JOptionPane.INFORMATION_MESSAGE);
            break;
        case "action.DumpModel":
            // Logs one line per element with its type, id and bounds.
            for (Element element : model.getAllElements()) {
                LOGGER.info(element.getType() + " " + element.getID() + " " + element.getBounds());
            }
            break;
        default:
            // Shift held while picking a tool sets the lock, which keeps the tool after one
            // element; a null event counts as no shift.
            boolean lock = e != null && (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
            ctx.getSeeMeController().currentAction(key, lock);
        }
    }

    /** Shows every hidden element of the model again. */
    private static void showAll(SeeMeContext ctx, Model model) {
        // Hidden elements are gathered first, so one message and one undo step cover them all.
        List<Element> hidden = new ArrayList<Element>();
        for (Element element : model.getAllElements()) {
            if (element.isHidden()) {
                hidden.add(element);
            }
        }
        // With nothing hidden, no message is processed and no empty undo step appears.
        if (!hidden.isEmpty()) {
            model.getMessageController().process(new ShowElementsMessage(hidden));
            ctx.getUndoRedoManager().createUndoStep(model);
        }
    }

    /** The model-properties dialog of the model. */
    private static void showModelProperties(SeeMeFrame frame, SeeMeModel model) {
        GeneralModelPropsPanel panel = new GeneralModelPropsPanel();
        panel.setObservedObject(model);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(panel.getTitle(), panel.getIcon(), panel);
        SeeMeDialog dialog = new SeeMeDialog(frame, true, null, SeeMeDialog.DECO_OK);
        // Trailing dots of the menu text are removed before the model name is added;
        // "Properties..." for a model "Plan" gives "Properties - Plan".
        dialog.setTitle(SeeMeResourceGrabber.getText("action.ModelProperties").replace("...", "") + " - "
                        + model.getName());
        dialog.add(tabs);
        dialog.setVisible(true);
    }
}
