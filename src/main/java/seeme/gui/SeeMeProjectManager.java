package seeme.gui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import seeme.canvas.MainView;
import seeme.canvas.event.GridController;
import seeme.commons.io.SeeMeURL;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.model.structure.Model;
import seeme.model.util.ModelIO;
import seeme.system.ISystemLifecycleAware;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import seeme.system.settings.SettingsStore;

/**
 * The models open in the editor (bean <code>seeMeProjectManager</code>): new, open, save, close,
 * the current model and the recently used files.
 */
public class SeeMeProjectManager implements ISystemLifecycleAware {
    private static final Logger LOGGER = Logger.getLogger(SeeMeProjectManager.class);

    private static final int MAX_USED_FILES = 8;

    private final List<SeeMeModel> openModels = new ArrayList<SeeMeModel>();
    private SeeMeModel currentModel;
    private int newModelCounter = 0;

    public SeeMeModel getCurrentModel() {
        return currentModel;
    }

    /** The open models; the live list. */
    public List<SeeMeModel> getOpenModels() {
        return openModels;
    }

    /**
     * Focuses the model: the view state of the model left is kept with it, the frame shows the new
     * one and the focus listeners are told.
     */
    public void setCurrentSeeMeModel(SeeMeModel model) {
        if (model == currentModel) {
            return;
        }
        SeeMeContext ctx = SeeMeContextFactory.getContext();
        if (currentModel != null) {
            MainView view = ctx.getMainView();
            GridController grid = ctx.getController().getGridController();
            currentModel.setViewState(view.getViewCenter(), ctx.getSeeMeFrame().getZoom(), grid.isGridActive(),
                    grid.getGrid());
        }
        currentModel = model;
        ctx.getSeeMeFrame().setOpenedModelList(openModels, currentModel);
        ctx.getEventCenter().fireModelFocused(model);
    }

    /** Marks the current model as changed since it was saved. */
    public void currentModelChanged() {
        if (currentModel != null) {
            currentModel.setDirty(true);
        }
    }

    /** Opens a new empty model and focuses it. */
    public SeeMeModel newModel() {
        SeeMeModel model = new SeeMeModel(new Model(), SeeMeResourceGrabber.getText("model.newName") + " "
                                                       + (++newModelCounter));
        addModel(model);
        return model;
    }

    private void addModel(SeeMeModel model) {
        openModels.add(model);
        getContext().getEventCenter().fireModelOpened(model);
        setCurrentSeeMeModel(model);
    }

    /** Asks for a file and opens it. */
    public void open() {
        JFileChooser chooser = GUIHelper.createFileChooser();
        if (chooser.showOpenDialog(getContext().getSeeMeFrame()) == JFileChooser.APPROVE_OPTION) {
            open(chooser.getSelectedFile());
        }
    }

    /** Opens the model file (or focuses it when it is open already). */
    public SeeMeModel open(File file) {
        for (SeeMeModel open : openModels) {
            if (file.getAbsoluteFile().equals(open.getFile())) {
                setCurrentSeeMeModel(open);
                return open;
            }
        }
        try {
            Model model = ModelIO.read(file);
            SeeMeModel seeMeModel = new SeeMeModel(model, file.getName());
            seeMeModel.setFile(file.getAbsoluteFile());
            seeMeModel.setEverSaved(true);
            addUsedFile(seeMeModel.getSeeMeURL());
            addModel(seeMeModel);
            return seeMeModel;
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Cannot open " + file, e);
            SeeMeMessage.displayError(SeeMeResourceGrabber.getText("error.open") + ": " + file);
            return null;
        }
    }

    /** Opens a recently used model. */
    public SeeMeModel open(SeeMeURL url) {
        return open(new File(url.getPath()));
    }

    /** Saves the current model; asks for a file when it has none. */
    public boolean save() {
        if (currentModel.getFile() == null) {
            return saveAs();
        }
        return write(currentModel, currentModel.getFile());
    }

    /** Asks for a file and saves the current model into it. */
    public boolean saveAs() {
        JFileChooser chooser = GUIHelper.createFileChooser();
        if (currentModel.getFile() != null) {
            chooser.setSelectedFile(currentModel.getFile());
        }
        if (chooser.showSaveDialog(getContext().getSeeMeFrame()) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        File file = chooser.getSelectedFile().getAbsoluteFile();
        if (file.exists() && !file.equals(currentModel.getFile())
            && !SeeMeMessage.getConfirm(SeeMeResourceGrabber.getText("question.overwriteFile") + ": " + file)) {
            return false;
        }
        return write(currentModel, file);
    }

    /** Writes the model into the file; it then lives there and is clean. */
    boolean write(SeeMeModel model, File file) {
        getContext().getEventCenter().firePrepareModelSave(model);
        try {
            ModelIO.write(model.getModel(), file);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Cannot save " + file, e);
            SeeMeMessage.displayError(SeeMeResourceGrabber.getText("error.save") + ": " + file);
            return false;
        }
        model.setFile(file);
        model.setEverSaved(true);
        model.setDirty(false);
        addUsedFile(model.getSeeMeURL());
        getContext().getEventCenter().fireModelSaved(model);
        getContext().getSeeMeFrame().setOpenedModelList(openModels, currentModel);
        getContext().getSeeMeFrame().setModel(currentModel.getModel());
        return true;
    }

    /**
     * Closes the current model, asking to save it when it is dirty. The last model closed is
     * replaced by a new empty one.
     *
     * @return false when the user cancelled
     */
    public boolean close() {
        SeeMeModel closing = currentModel;
        if (!askSave(closing)) {
            return false;
        }
        int index = openModels.indexOf(closing);
        openModels.remove(closing);
        getContext().getEventCenter().fireModelClosed(closing);
        if (openModels.isEmpty()) {
            newModel();
        } else {
            setCurrentSeeMeModel(openModels.get(Math.min(index, openModels.size() - 1)));
        }
        return true;
    }

    /**
     * Asks for every dirty model whether to save it.
     *
     * @return false when the user cancelled, so the editor must not exit
     */
    boolean askSaveAll() {
        for (SeeMeModel model : new ArrayList<SeeMeModel>(openModels)) {
            if (!askSave(model)) {
                return false;
            }
        }
        return true;
    }

    private boolean askSave(SeeMeModel model) {
        if (!model.isDirty()) {
            return true;
        }
        setCurrentSeeMeModel(model);
        int answer = JOptionPane.showConfirmDialog(getContext().getSeeMeFrame(),
                SeeMeResourceGrabber.getText("question.saveChanges") + ": " + model.getName(),
                SeeMeResourceGrabber.getText("Title"), JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            return save();
        }
        return answer == JOptionPane.NO_OPTION;
    }

    /** The recently used files, newest first (settings node "UsedFiles"). */
    private List<SeeMeURL> getUsedFiles() {
        SettingsStore node = getContext().getSeeMeSettings().getBasePrefs().node("UsedFiles");
        List<SeeMeURL> urls = new ArrayList<SeeMeURL>();
        for (int i = 0; i < MAX_USED_FILES; i++) {
            String path = node.get(Integer.toString(i), null);
            if (path != null) {
                urls.add(new SeeMeURL(new File(path)));
            }
        }
        return urls;
    }

    private void addUsedFile(SeeMeURL url) {
        List<SeeMeURL> urls = getUsedFiles();
        urls.remove(url);
        urls.add(0, url);
        SettingsStore node = getContext().getSeeMeSettings().getBasePrefs().node("UsedFiles");
        for (int i = 0; i < MAX_USED_FILES; i++) {
            node.put(Integer.toString(i), i < urls.size() ? urls.get(i).getPath() : null);
        }
        getContext().getSeeMeFrame().setUsedFileList(urls.subList(0, Math.min(urls.size(), MAX_USED_FILES)));
    }

    /** Fills the frame's list of recently used files. */
    public void afterStarted() {
        getContext().getSeeMeFrame().setUsedFileList(getUsedFiles());
    }

    public void beforeExit() {
    }

    private static SeeMeContext getContext() {
        return SeeMeContextFactory.getContext();
    }
}
