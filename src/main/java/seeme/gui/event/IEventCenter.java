package seeme.gui.event;

import seeme.gui.SeeMeModel;

/**
 * The editor's hub for model focus and open-model events.
 */
public interface IEventCenter {
    /**
     * Adds the listener; when a model has the focus already, the listener is told of it at once.
     */
    void addModelFocusListener(ModelFocusListener listener);

    void removeModelFocusListener(ModelFocusListener listener);

    void addOpenedModelListListener(OpenedModelListListener listener);

    void removeOpenedModelListListener(OpenedModelListListener listener);

    /** modelFocused to the focus listeners, changeCurrentModel to the open-model listeners. */
    void fireModelFocused(SeeMeModel model);

    void fireModelOpened(SeeMeModel model);

    void fireModelClosed(SeeMeModel model);

    void firePrepareModelSave(SeeMeModel model);

    void fireModelSaved(SeeMeModel model);
}
