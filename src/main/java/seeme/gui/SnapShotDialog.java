package seeme.gui;

/**
 * Default names of new snapshots: "Snapshot 01", "Snapshot 02", ...
 */
public final class SnapShotDialog {

    /** Number of the next default name; advanced when a snapshot gets a new name. */
    public static int defaultNameCounter = 1;

    private SnapShotDialog() {
    }

    public static String createNextDefaultName() {
        return String.format("Snapshot %02d", defaultNameCounter);
    }
}
