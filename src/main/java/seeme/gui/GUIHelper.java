package seeme.gui;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Small GUI helpers.
 */
public final class GUIHelper {

    /** The folder of the last file chosen; the next chooser starts there. */
    private static File lastDirectory;

    private GUIHelper() {
    }

    /**
     * A file chooser starting in the folder last used.
     */
    public static JFileChooser createFileChooser() {
        return new JFileChooser(lastDirectory) {
            private static final long serialVersionUID = 1L;

            @Override
            public void approveSelection() {
                lastDirectory = getCurrentDirectory();
                super.approveSelection();
            }
        };
    }

    /** The usable size of the default screen (without task bars). */
    public static Dimension getDefaultScreenDimension() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize();
    }
}
