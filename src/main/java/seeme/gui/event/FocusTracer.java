package seeme.gui.event;

import seeme.commons.model.IModel;
import seeme.commons.model.ModelChangeListener;
import seeme.commons.model.event.ModelEvent;
import seeme.gui.SeeMeModel;
import seeme.model.structure.Model;

/**
 * Follows the change events of whichever model has the focus: it listens to the focused model only
 * and also reports each focus change as a change of the newly focused model.
 */
public class FocusTracer implements ModelFocusListener {

    /**
     * Told of every change of the focused model.
     */
    public interface TracingModelChangeListener {
        void modelChanged(ModelEvent event);
    }

    private final TracingModelChangeListener tracingListener;
    private final ModelChangeListener relay = new ModelChangeListener() {
        public void modelChanged(ModelEvent event) {
            tracingListener.modelChanged(event);
        }
    };
    private Model traced;

    public FocusTracer(TracingModelChangeListener listener) {
        tracingListener = listener;
    }

    public void modelFocused(SeeMeModel next) {
        trace(next.getModel());
    }

    public void modelReplaced(SeeMeModel seeMeModel, IModel previous, boolean focussed) {
        if (focussed) {
            trace(seeMeModel.getModel());
        }
    }

    private void trace(Model model) {
        if (traced != null) {
            traced.removeChangeListener(relay);
        }
        traced = model;
        model.addChangeListener(relay);
        tracingListener.modelChanged(new ModelEvent(model));
    }
}
