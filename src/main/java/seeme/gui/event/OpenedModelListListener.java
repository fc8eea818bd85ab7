package seeme.gui.event;

import seeme.commons.model.IModel;
import seeme.gui.SeeMeModel;

/**
 * Told about the models the editor opens, saves and closes.
 */
public interface OpenedModelListListener {
    void changeCurrentModel(SeeMeModel seeMeModel);

    void internalModelChanged(SeeMeModel seeMeModel, IModel previous);

    void modelOpened(SeeMeModel seeMeModel);

    void modelSaved(SeeMeModel seeMeModel);

    void modelClosed(SeeMeModel seeMeModel);

    void prepareModelSave(SeeMeModel seeMeModel);
}
