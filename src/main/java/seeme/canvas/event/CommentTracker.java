package seeme.canvas.event;

import seeme.canvas.InPlaceEditor;
import seeme.controller.message.CreateNewCommentMessageWithAlignment;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.TextContainer;

/**
 * Adds a comment to the element clicked with the left button and opens the text editor on it.
 */
class CommentTracker extends Tracker {

	/** The new comment sits this far right of the click and above it or the element (document units). */
	private static final double OFFSET = 40;

	CommentTracker(Controller controller) {
		super(controller);
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		if (!e.isButton1_Left()) {
			return;
		}
		Element parent = Controller.elementAt(e);
		if (parent == null || !(ElementTypes.isBasicElement(parent) || ElementTypes.isEntityOnRelation(parent) || ElementTypes.isConnector(parent)
				|| ElementTypes.isModifier(parent) || ElementTypes.isRelation(parent))) {
			getController().beep("no commentable element hit.");
			return;
		}
		CreateNewCommentMessageWithAlignment msg = new CreateNewCommentMessageWithAlignment(parent, "", e.getX() + OFFSET,
				(ElementTypes.isRelation(parent) ? e.getY() : Math.min(e.getY(), parent.getY())) - OFFSET, 0, null);
		Controller.process(e.getModel(), msg);
		getController().toolDone();
		if (msg.getCreatedElement() instanceof TextContainer) {
			InPlaceEditor.createInPlaceEditorForNewElement((TextContainer) msg.getCreatedElement());
		}
	}
}
