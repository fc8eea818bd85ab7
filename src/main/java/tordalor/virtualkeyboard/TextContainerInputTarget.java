package tordalor.virtualkeyboard;

import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContextFactory;

/**
 * Lets a keyboard type into a text container of the model, e.g. the name of an element.
 */
public class TextContainerInputTarget implements IInputTarget {
    private final TextContainer textContainer;

    public TextContainerInputTarget(TextContainer textContainer) {
        this.textContainer = textContainer;
    }

    public TextContainer getTextContainer() {
        return textContainer;
    }

    public double getX() {
        return textContainer.getX();
    }

    public double getY() {
        return textContainer.getY();
    }

    public String getText() {
        return textContainer.getText();
    }

    /**
     * Sets the text and records it as one undo step.
     */
    public void setText(String text) {
        textContainer.setText(text);
        SeeMeContextFactory.getContext().getUndoRedoManager().createUndoStep(SeeMeContextFactory.getContext().getMainView().getModel());
        SeeMeContextFactory.getContext().getMainView().repaint();
    }
}
