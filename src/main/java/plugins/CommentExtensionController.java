package plugins;

import java.util.ArrayList;
import java.util.List;

import seeme.commons.message.IMessage;
import seeme.commons.message.SeeMeMessageListener;
import seeme.commons.model.IModel;
import seeme.commons.model.ModelChangeListener;
import seeme.commons.model.event.ModelEvent;
import seeme.gui.SeeMeActionListener;
import seeme.gui.SeeMeModel;
import seeme.gui.event.OpenedModelListListener;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContextFactory;

import tordalor.commentextension.CommentExtensionInspector;
import tordalor.commentextension.CommentExtensionVisualsManager;

/**
 * Keeps the inspector and the marks on the canvas in step with the comments of the current model.
 * CommentExtension registers it on the current model (change and message listener); when another
 * model becomes the current one, both listeners move to that model.
 */
public class CommentExtensionController implements SeeMeMessageListener, OpenedModelListListener,
        SeeMeActionListener, ModelChangeListener {

    private final CommentExtensionVisualsManager visualsManager;
    private final CommentExtensionInspector inspector;
    // The model the change and message listener are registered on.
    private Model observedModel;

    public CommentExtensionController(CommentExtensionVisualsManager visualsManager,
            CommentExtensionInspector inspector) {
        this.visualsManager = visualsManager;
        this.inspector = inspector;
        observedModel = getModel(SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel());
        showComments();
    }

    private static Model getModel(SeeMeModel seeMeModel) {
        return seeMeModel == null ? null : seeMeModel.getModel();
    }

    /**
     * Moves the listeners to the given model when it is not the observed one, then shows its
     * comments.
     */
    private void follow(Model model) {
        if (model != observedModel) {
            if (observedModel != null) {
                observedModel.removeChangeListener(this);
                observedModel.getMessageController().removeListener(this);
            }
            if (model != null) {
                model.addChangeListener(this);
                model.getMessageController().addListener(this);
            }
            observedModel = model;
        }
        showComments();
    }

    private void followCurrentModel() {
        follow(getModel(SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel()));
    }

    /**
     * Hands the comment elements of the observed model to the inspector and the visuals manager.
     */
    private void showComments() {
        List<TextContainer> comments = new ArrayList<TextContainer>();
        if (observedModel != null) {
            for (Element e : observedModel.getAllElements()) {
                if (ElementTypes.isComment(e) && !e.isDeleted()) {
                    comments.add((TextContainer) e);
                }
            }
        }
        inspector.showComments(comments);
        visualsManager.showComments(comments);
    }

    @Override
    public void beforeMessage(IMessage message) {
    }

    @Override
    public void onMessage(IMessage message) {
        showComments();
    }

    @Override
    public void modelChanged(ModelEvent event) {
        showComments();
    }

    @Override
    public void seeMeActionPerformed(String actionKey) {
        followCurrentModel();
    }

    @Override
    public void changeCurrentModel(SeeMeModel seeMeModel) {
        follow(getModel(seeMeModel));
    }

    @Override
    public void internalModelChanged(SeeMeModel seeMeModel, IModel previous) {
        followCurrentModel();
    }

    @Override
    public void modelOpened(SeeMeModel seeMeModel) {
        followCurrentModel();
    }

    @Override
    public void modelSaved(SeeMeModel seeMeModel) {
    }

    @Override
    public void modelClosed(SeeMeModel seeMeModel) {
        followCurrentModel();
    }

    @Override
    public void prepareModelSave(SeeMeModel seeMeModel) {
    }
}
