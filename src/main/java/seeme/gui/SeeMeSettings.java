/*
 * Loads the editor's settings from a properties file into a SettingsStore when the bean is
 * created, using a file in the temporary directory when no write file can be obtained. The
 * activated plug-in ids are read once from a comma-separated value into a sorted set;
 * setActivatedPlugIns and beforeExit turn the set back into that value. Every other getter reads
 * one key with a default, and the frame's bounds, state and toolbar flags are read from the child
 * node "Frame".
 */
package seeme.gui;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

import seeme.commons.Toolbox;
import seeme.system.ISystemLifecycleAware;
import seeme.system.settings.SettingsStore;

/**
 * The editor's settings (bean <code>seeMeSettings</code>), kept in <code>seeme.properties</code> in
 * the write directory. The frame keeps its bounds and toolbar flags in the node "Frame".
 */
public class SeeMeSettings implements ISystemLifecycleAware {
    private static final Logger LOGGER = Logger.getLogger(SeeMeSettings.class);

    private static final String SETTINGS_FILE = "seeme.properties";
    private static final String ACTIVATED_PLUGINS = "activatedPlugIns";

    private final SettingsStore basePrefs;
    private final Set<String> activatedPlugIns = new TreeSet<String>();

    public SeeMeSettings() {
        File file;
        try {
            file = Toolbox.getWriteFile(SETTINGS_FILE);
        } catch (IOException e) {
            // The store still works from the temporary file, so the editor starts with its
            // defaults instead of failing.
            LOGGER.warn("No write directory, settings are not kept", e);
            file = new File(System.getProperty("java.io.tmpdir"), SETTINGS_FILE);
        }
        basePrefs = new SettingsStore(file);
        // An unset key yields "", which splits into one empty id that the check below skips. Ids
        // are trimmed, and the TreeSet sorts them and drops repeats: " b,a,,b" becomes {a, b}.
        for (String id : basePrefs.get(ACTIVATED_PLUGINS, "").split(",")) {
            if (!id.trim().isEmpty()) {
                activatedPlugIns.add(id.trim());
            }
        }
    }

    public SettingsStore getBasePrefs() {
        return basePrefs;
    }

    /**
     * The ids of the plug-ins to start; the settings' own set (changes are saved by
     * {@link #setActivatedPlugIns(Set)} and on exit).
     */
    public Set<String> getActivatedPlugIns() {
        return activatedPlugIns;
    }

    public void setActivatedPlugIns(Set<String> ids) {
        // When given the settings' own set, as beforeExit does, clearing first would empty it
        // before addAll copied it back, so that step is skipped.
        if (ids != activatedPlugIns) {
            activatedPlugIns.clear();
            activatedPlugIns.addAll(ids);
        }
        // The ids are joined in the set's sorted order: {a, b} is stored as "a,b".
        basePrefs.put(ACTIVATED_PLUGINS, String.join(",", activatedPlugIns));
    }

    public String getBrainstormingUrlForBrowser() {
        return basePrefs.get("brainstormingUrlForBrowser", "http://localhost:8090/brainstorming");
    }

    public boolean getShrinkerActiveCheck() {
        return basePrefs.getBoolean("shrinkerActiveCheck", true);
    }

    public boolean getActivateScribbleTools() {
        return basePrefs.getBoolean("activateScribbleTools", false);
    }

    public boolean isRelationBridgesActive() {
        return basePrefs.getBoolean("relationBridgesActive", false);
    }

    public boolean isDrawingComments() {
        return basePrefs.getBoolean("drawingComments", true);
    }

    /** Distance in view pixels a press must be dragged before it moves elements. */
    public int getMoveTreshold() {
        // Default is 3 pixels.
        return basePrefs.getInt("moveTreshold", 3);
    }

    /**
     * The "Frame" node is fetched from the base store on each call.
     */
    private SettingsStore frame() {
        return basePrefs.node("Frame");
    }

    public int getStartX() {
        return frame().getInt("StartX", 0);
    }

    public int getStartY() {
        return frame().getInt("StartY", 0);
    }

    /**
     * The caller supplies the width used while none is stored.
     */
    public int getDimWidth(int def) {
        return frame().getInt("DimWidth", def);
    }

    public int getDimHeight(int def) {
        return frame().getInt("DimHeight", def);
    }

    public int getExtendedState() {
        // Default is a normal, unmaximised frame.
        return frame().getInt("extendedState", JFrame.NORMAL);
    }

    public boolean isFileAndEditToolBarVisible() {
        return frame().getBoolean("isFileAndEditToolBarVisible", true);
    }

    public boolean isOrientationToolBarVisible() {
        return frame().getBoolean("isOrientationToolBarVisible", true);
    }

    public boolean isGridToolBarVisible() {
        return frame().getBoolean("isGridToolBarVisible", true);
    }

    public boolean isZoomToolBarVisible() {
        return frame().getBoolean("isZoomToolBarVisible", true);
    }

    public boolean isPlugInsToolBarVisible() {
        return frame().getBoolean("isPlugInsToolBarVisible", true);
    }

    public void afterStarted() {
    }

    public void beforeExit() {
        // Passing the own set only rewrites the stored value from its current contents.
        setActivatedPlugIns(activatedPlugIns);
    }
}
