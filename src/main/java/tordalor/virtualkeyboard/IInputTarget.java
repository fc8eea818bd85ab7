package tordalor.virtualkeyboard;

/**
 * What a virtual keyboard types into. X and Y are in document units; the keyboard opens above
 * that point.
 */
public interface IInputTarget {
    double getX();

    double getY();

    String getText();

    /**
     * Commits the typed text.
     */
    void setText(String text);
}
