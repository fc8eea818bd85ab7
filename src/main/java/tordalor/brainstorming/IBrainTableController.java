package tordalor.brainstorming;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import seeme.gui.SeeMeModel;

/**
 * Controls the brain table of one topic on the canvas.
 */
public interface IBrainTableController {

	/** Told when the user has moved or resized a brain table. */
	interface IBrainTableEventListener {
		void onBrainTableMove(IBrainTableController source, Point2D oldPosition, Point2D newPosition);

		void onBrainTableResize(IBrainTableController source, Rectangle2D newBounds, Rectangle2D oldBounds);
	}

	SeeMeBrainstormingTopic getTopic();

	/** Lets the user rename the topic. */
	void editTopic();

	/** Lets the user name the new topic; false when cancelled. */
	boolean createTopic();

	/** Shows the table on the canvas. */
	void display();

	/** Takes the table off the canvas. */
	void hide();

	/** Takes the table off the canvas for good. */
	void destroy();

	void repaint();

	boolean belongsToModel(SeeMeModel model);

	/** Puts an element of that type with the topic's name where the table is. */
	void convertToElement(String elementType);

	void addEventListener(IBrainTableEventListener listener);

	void removeEventListener(IBrainTableEventListener listener);

	/** Lets the user drag the table (after a press on its header). */
	void moveTopic();

	IBrainTableStateDataProvider getBrainTableStateDataProvider();
}
