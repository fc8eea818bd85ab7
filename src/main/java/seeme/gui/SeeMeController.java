package seeme.gui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.log4j.Logger;

import seeme.commons.model.IModel;
import seeme.gui.event.IEventCenter;
import seeme.gui.event.ModelFocusListener;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Switches the editor's tool or mode by action key (bean <code>seeMeController</code>).
 */
public class SeeMeController {
    private static final Logger LOGGER = Logger.getLogger(SeeMeController.class);

    /** Tool codes of Controller.setCurrentTool by action key. */
    private static final Map<String, Short> TOOLS = new HashMap<String, Short>();
    static {
        TOOLS.put("action.Select", (short) 10);
        TOOLS.put("action.TextSelection", (short) 11);
        TOOLS.put("action.Role", (short) 20);
        TOOLS.put("action.Activity", (short) 21);
        TOOLS.put("action.Entity", (short) 22);
        TOOLS.put("action.MBE", (short) 23);
        TOOLS.put("action.Modifier", (short) 24);
        TOOLS.put("action.EntiOnRel", (short) 25);
        TOOLS.put("action.Relation", (short) 26);
        TOOLS.put("action.Comment", (short) 27);
        TOOLS.put("action.Divider", (short) 28);
        TOOLS.put("action.DividerArea", (short) 29);
        TOOLS.put("action.DividerSwim", (short) 30);
        TOOLS.put("action.Mousehole", (short) 31);
        TOOLS.put("action.CopyFormat", (short) 32);
        TOOLS.put("action.Hide", (short) 45);
    }

    private final List<SeeMeActionListener> listeners = new CopyOnWriteArrayList<SeeMeActionListener>();

    @Resource
    private IEventCenter eventCenter;

    /** A focused model starts with the select tool (the frame sets it); its button shows that. */
    @PostConstruct
    private void registerFocusListener() {
        eventCenter.addModelFocusListener(new ModelFocusListener() {
            public void modelFocused(SeeMeModel next) {
                SeeMeContextFactory.getContext().getSeeMeFrame().setFocus("action.Select");
            }

            public void modelReplaced(SeeMeModel seeMeModel, IModel previous, boolean focussed) {
            }
        });
    }

    /**
     * Switches to the tool or mode of the action key; <code>lock</code> keeps a creation tool for
     * more than one element.
     */
    public void currentAction(String actionKey, boolean lock) {
        SeeMeContext ctx = SeeMeContextFactory.getContext();
        SeeMeFrame frame = ctx.getSeeMeFrame();
        if ("action.PresentationView".equals(actionKey)) {
            frame.setPresentationMode(true);
            if (SeeMeFrame.isPresentationModeActive()) {
                // hiding elements is the tool of presentation mode
                currentAction("action.Hide", true);
            }
        } else if ("action.EditView".equals(actionKey)) {
            frame.setPresentationMode(false);
        } else if (TOOLS.containsKey(actionKey)) {
            ctx.getController().setCurrentTool(TOOLS.get(actionKey), lock);
            if ("action.Select".equals(actionKey) || "action.TextSelection".equals(actionKey)) {
                frame.setFocus(actionKey);
            } else {
                frame.setFocusForMultibuttons(actionKey, lock);
            }
            frame.refreshCopyFormatButton();
        } else {
            LOGGER.warn("Unknown action: " + actionKey);
            return;
        }
        for (SeeMeActionListener listener : listeners) {
            listener.seeMeActionPerformed(actionKey);
        }
    }

    /** Returns to presentation mode after a manual edit in it. */
    public void setPresentationModeBackAfterEdit() {
        currentAction("action.PresentationView", false);
    }

    /**
     * The presenter's highlight mode: the presenter points at elements by selecting them, so the
     * select tool is locked while it is on and unlocked when it goes off.
     */
    public void setHighlightMode(boolean highlight) {
        currentAction("action.Select", highlight);
    }

    public void addSeeMeActionListener(SeeMeActionListener listener) {
        listeners.add(listener);
    }

    public void removeSeeMeActionListener(SeeMeActionListener listener) {
        listeners.remove(listener);
    }
}
