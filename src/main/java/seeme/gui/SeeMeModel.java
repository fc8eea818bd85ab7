package seeme.gui;

import java.awt.geom.Point2D;
import java.io.File;

import seeme.commons.io.SeeMeURL;
import seeme.model.structure.Model;

/**
 * A model opened in the editor: the model with its file, dirty flag and view state.
 */
public class SeeMeModel {
    private final Model model;
    private SeeMeURL seeMeURL;
    private boolean dirty;
    private boolean everSaved;
    private Point2D.Double viewCenter;
    private double zoom = -1;
    private boolean gridActive;
    private double grid;
    private boolean saveWithSom;
    private boolean saveWithSnapshotImages;

    public SeeMeModel(Model model, String name) {
        this.model = model;
        model.setName(name);
    }

    public Model getModel() {
        return model;
    }

    /** The name of the model (the file name once it is saved). */
    public String getName() {
        return model.getName();
    }

    /** The view centre when the model lost the focus last, null = none. */
    public Point2D.Double getViewCenter() {
        return viewCenter;
    }

    /** The zoom when the model lost the focus last, -1 = none. */
    public double getZoom() {
        return zoom;
    }

    public boolean isGridActive() {
        return gridActive;
    }

    public double getGrid() {
        return grid;
    }

    /**
     * Keeps the view state, restored when the model gets the focus again.
     */
    void setViewState(Point2D.Double aViewCenter, double aZoom, boolean aGridActive, double aGrid) {
        viewCenter = aViewCenter;
        zoom = aZoom;
        gridActive = aGridActive;
        grid = aGrid;
    }

    public boolean isDirty() {
        return dirty;
    }

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public SeeMeURL getSeeMeURL() {
        return seeMeURL;
    }

    /**
     * The model now lives in this file; the name follows the file name.
     */
    void setFile(File file) {
        seeMeURL = new SeeMeURL(file);
        model.setName(file.getName());
    }

    File getFile() {
        return seeMeURL == null ? null : new File(seeMeURL.getPath());
    }

    public String getAbsoluteFilename() {
        return seeMeURL == null ? null : new File(seeMeURL.getPath()).getAbsolutePath();
    }

    /** The import format, null for the editor's own. */
    public String getFormatTypeID() {
        return null;
    }

    public boolean isEverSaved() {
        return everSaved;
    }

    void setEverSaved(boolean everSaved) {
        this.everSaved = everSaved;
    }

    public String getRepositoryId() {
        return seeMeURL == null ? null : seeMeURL.getRepositoryId();
    }

    public boolean isSaveWithSom() {
        return saveWithSom;
    }

    public void setSaveWithSom(boolean saveWithSom) {
        this.saveWithSom = saveWithSom;
    }

    public boolean isSaveWithSnapshotImages() {
        return saveWithSnapshotImages;
    }

    public void setSaveWithSnapshotImages(boolean saveWithSnapshotImages) {
        this.saveWithSnapshotImages = saveWithSnapshotImages;
    }
}
