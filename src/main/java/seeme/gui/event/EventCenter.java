/*
 * Keeps two listener lists and the last focused model, and forwards each fire call to the matching
 * listeners in the order they registered. A focus change reaches the focus listeners first and
 * then the open-model listeners as changeCurrentModel. The remembered model is passed at once to
 * any focus listener added later. Closing that model clears the memory, so later listeners are not
 * told about a closed model.
 */
package seeme.gui.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import seeme.gui.SeeMeModel;

/**
 * The editor's event center (bean <code>eventCenter</code>).
 */
public class EventCenter implements IEventCenter {
    /**
     * Copy-on-write lists let a listener add or remove listeners during a fire loop. The loop
     * keeps running over the snapshot taken when it started.
     */
    private final List<ModelFocusListener> focusListeners = new CopyOnWriteArrayList<ModelFocusListener>();
    private final List<OpenedModelListListener> openedListeners = new CopyOnWriteArrayList<OpenedModelListListener>();

    /** The model focused last, null before the first focus. */
    private SeeMeModel focused;

    public void addModelFocusListener(ModelFocusListener listener) {
        focusListeners.add(listener);
        // There is nothing to report when no model has been focused yet or when the focused model
        // has been closed.
        if (focused != null) {
            listener.modelFocused(focused);
        }
    }

    public void removeModelFocusListener(ModelFocusListener listener) {
        focusListeners.remove(listener);
    }

    public void addOpenedModelListListener(OpenedModelListListener listener) {
        openedListeners.add(listener);
    }

    public void removeOpenedModelListListener(OpenedModelListListener listener) {
        openedListeners.remove(listener);
    }

    public void fireModelFocused(SeeMeModel model) {
        // The field is set before notifying, so a focus listener added during this loop still
        // learns of this model through addModelFocusListener.
        focused = model;
        for (ModelFocusListener listener : focusListeners) {
            listener.modelFocused(model);
        }
        for (OpenedModelListListener listener : openedListeners) {
            listener.changeCurrentModel(model);
        }
    }

    public void fireModelOpened(SeeMeModel model) {
        for (OpenedModelListListener listener : openedListeners) {
            listener.modelOpened(model);
        }
    }

    public void fireModelClosed(SeeMeModel model) {
        // The comparison is by identity, so only the instance that was focused is forgotten.
        if (focused == model) {
            focused = null;
        }
        for (OpenedModelListListener listener : openedListeners) {
            listener.modelClosed(model);
        }
    }

    public void firePrepareModelSave(SeeMeModel model) {
        for (OpenedModelListListener listener : openedListeners) {
            listener.prepareModelSave(model);
        }
    }

    public void fireModelSaved(SeeMeModel model) {
        for (OpenedModelListListener listener : openedListeners) {
            listener.modelSaved(model);
        }
    }
}
