package seeme.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.system.SeeMeContextFactory;

/**
 * Short messages and questions to the user, over the editor's window.
 */
public final class SeeMeMessage {

    private SeeMeMessage() {
    }

    /** Asks a yes/no question; true for yes. */
    public static boolean getConfirm(String question) {
        return JOptionPane.showConfirmDialog(owner(), question, SeeMeResourceGrabber.getText("Title"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    public static void displayError(String message) {
        JOptionPane.showMessageDialog(owner(), message, SeeMeResourceGrabber.getText("Title"),
                JOptionPane.ERROR_MESSAGE);
    }

    private static Component owner() {
        return SeeMeContextFactory.getContext() == null ? null : SeeMeContextFactory.getContext().getSeeMeFrame();
    }
}
