/*
 * Menu action for one numbered entry that holds either an open model or a file address, never
 * both; the constructor used decides which field stays null. Its label is the number, a space, and
 * then the model's name or the address text. Performing it asks the project manager to focus that
 * model or to open that address.
 */
package seeme.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import seeme.commons.io.SeeMeURL;
import seeme.system.SeeMeContextFactory;

/**
 * A numbered menu entry: an open model (focuses it) or a recently used file (opens it).
 */
public class OpenUsedModelAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final SeeMeModel seeMeModel;
    private final SeeMeURL seeMeURL;

    public OpenUsedModelAction(int number, SeeMeModel model) {
        super(number + " " + model.getName());
        seeMeModel = model;
        seeMeURL = null;
    }

    public OpenUsedModelAction(int number, SeeMeURL url) {
        super(number + " " + url);
        seeMeModel = null;
        seeMeURL = url;
    }

    public SeeMeModel getSeeMeModel() {
        return seeMeModel;
    }

    public void actionPerformed(ActionEvent e) {
        SeeMeProjectManager projectManager = SeeMeContextFactory.getContext().getSeeMeProjectManager();
        if (seeMeModel != null) {
            projectManager.setCurrentSeeMeModel(seeMeModel);
        } else {
            projectManager.open(seeMeURL);
        }
    }
}
