/*
 * Handles Swing action commands from the logging UI by their command string: printing and
 * resetting go straight to the running plug-in's logging manager. Loading and saving open an XML
 * file chooser over the main frame, append ".xml" when the chosen name lacks it, log the final
 * path, and hand the file to the manager's import or export. Only export failures are reported to
 * the user, in an error dialog.
 */
package tordalor.ExtendedLogging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

import plugins.ExtendedLogging;

import seeme.gui.GUIHelper;
import seeme.gui.SeeMeMessage;
import seeme.system.SeeMeContextFactory;

public class ELController implements ActionListener {

    private static final Logger LOGGER = Logger.getLogger(ELController.class);

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each command string matches at most one branch; any other command falls through with no
        // effect.
        if (e.getActionCommand().equals("printLog")) {
            ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().printLogToConsole();
        } else if (e.getActionCommand().equals("saveLog")) {
            saveLog();
        } else if (e.getActionCommand().equals("resetLog")) {
            ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().restartLogging();
        } else if (e.getActionCommand().equals("loadLog")) {
            loadLog();
        }
    }

    private void loadLog() {
        JFileChooser filechooser = GUIHelper.createFileChooser();
        // The filter only affects what the dialog lists: directories stay visible so the user can
        // navigate, and the extension test is case-insensitive, so "RUN.XML" is listed too.
        filechooser.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return ".xml";
            }

            //Accept all directories and all xml files.
            @Override
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }
                return f.getName().toLowerCase().endsWith(".xml");
            }
        });

        // The call blocks until the dialog closes; cancelling or a dialog error returns a value
        // other than APPROVE_OPTION, and nothing is imported.
        int ret = filechooser.showOpenDialog(SeeMeContextFactory.getContext().getSeeMeFrame());

        if (ret == JFileChooser.APPROVE_OPTION) {
            File f = filechooser.getSelectedFile();
            String path = f.getAbsolutePath();
            // For example, a typed name "run" becomes the absolute path ending in "run.xml", while
            // "Run.XML" is kept unchanged because the check lowercases the name first.
            if (!f.getName().toLowerCase().endsWith(".xml")) {
                path = path + ".xml";
            }
            LOGGER.info(path);
            // Exceptions from the import are not caught here and propagate to the caller of
            // actionPerformed.
            ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().xml_import(new File(path));
        }
    }

    private void saveLog() {
        JFileChooser filechooser = GUIHelper.createFileChooser();
        filechooser.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return ".xml";
            }

            //Accept all directories and all xml files.
            @Override
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }
                return f.getName().toLowerCase().endsWith(".xml");
            }
        });

        // Same filter and extension rule as loading, but with a save dialog, so the chosen file
        // need not exist yet.
        int ret = filechooser.showSaveDialog(SeeMeContextFactory.getContext().getSeeMeFrame());

        if (ret == JFileChooser.APPROVE_OPTION) {
            File f = filechooser.getSelectedFile();
            String path = f.getAbsolutePath();
            if (!f.getName().toLowerCase().endsWith(".xml")) {
                path = path + ".xml";
            }
            LOGGER.info(path);
            try {
                ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().xml_export(new File(path));
            } catch (IOException ie) {
                // Only the exception's message is shown; the dialog stays closed and no retry
                // happens.
                SeeMeMessage.displayError(ie.getMessage());
            }

        }
    }
}
