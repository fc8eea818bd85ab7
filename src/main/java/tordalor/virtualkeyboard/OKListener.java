package tordalor.virtualkeyboard;

/**
 * Told when OK was pressed on a keyboard, after its text was committed.
 */
public interface OKListener {
    void okPressed();
}
