package seeme.gui;

/**
 * Told when the user picks another tool or mode.
 */
public interface SeeMeActionListener {
    void seeMeActionPerformed(String actionKey);
}
