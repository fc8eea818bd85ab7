package seeme.gui.event;

import seeme.commons.model.IModel;
import seeme.gui.SeeMeModel;

/**
 * Told when another model gets the focus of the editor.
 */
public interface ModelFocusListener {
    void modelFocused(SeeMeModel next);

    void modelReplaced(SeeMeModel seeMeModel, IModel previous, boolean focussed);
}
