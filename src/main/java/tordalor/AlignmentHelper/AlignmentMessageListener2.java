/*
 * Snaps a dragged element's x by setting it directly on the model, without sending position
 * messages. On the first move of a run it takes the model's visible elements. Each move it looks
 * for the closest other basic element under a canvas connector whose x differs by more than 0 and
 * less than 20. While the element sits inside that neighbour's window it is aligned and a guide
 * line is shown. Moving the mouse more than 20 from where snapping began puts it back under the
 * cursor.
 */
package tordalor.AlignmentHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.commons.message.IMessage;
import seeme.commons.message.SeeMeMessageListener;
import seeme.controller.message.DragEndMessage;
import seeme.controller.message.DragMoveMessage;
import seeme.controller.message.SetPositionsMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.system.SeeMeContextFactory;

public class AlignmentMessageListener2 implements SeeMeMessageListener {
	private static final Logger LOGGER = Logger.getLogger(AlignmentMessageListener2.class);
	
	private IMessage lastMessage;
	private List<Element> allElements;
	private double startDragX;
	private double startDragElementX;
	private boolean dragStarted;
	private LinesComponent lineX;
	private IMessage lastSetPositionsMessage;
	private boolean isEmbeddedOn = false;
	private Element draggedElement;
	
	public AlignmentMessageListener2() {
		LOGGER.info("Aufruf funktioniert.");
		allElements = new ArrayList<Element>();
		startDragX = 0.0;
		dragStarted = false;
		lineX = new LinesComponent();
		lastMessage = null;
	}
	
	public void beforeMessage(IMessage message) {
	}
	
	public void onMessage(IMessage message) {
		if( message instanceof DragEndMessage) {
			// Letzte SetPositionsMessage senden um sicherzustellen, dass letzte Position gesetzt wird.
			if( lastSetPositionsMessage != null) {
				SeeMeContextFactory.getContext().getController().getMessageController().process(lastSetPositionsMessage);
			}
			SeeMeContextFactory.getContext().getController().getModel().setEmbeddingsChangeable(true);
			dragStarted = false;
			FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(lineX);
		}

		if( message instanceof SetPositionsMessage) {
		}

		if( message instanceof DragMoveMessage) {
			if( !isEmbeddedOn) {
				SeeMeContextFactory.getContext().getController().getModel().setEmbeddingsChangeable(false);
			}
			if( !(lastMessage instanceof DragMoveMessage)) {
				LOGGER.info("read elements' positions");
				draggedElement = ((DragMoveMessage) message).getElements().get(0);
				allElements = SeeMeContextFactory.getContext().getController().getModel().getAllVisibleElements();
			}
			
			double x = ((DragMoveMessage) message).getMouseX();
			// minX starts at the 20 threshold; min2X takes the old minimum when a closer one turns
			// up. Example: differences met as 12 then 5 give minX 5 and min2X 12, but met as 5
			// then 12 they give min2X 20.
			double minX = 20, min2X = 20;
			Element elementMinX = null;
			for( Element e : allElements) {
				if( draggedElement != e) {
					if( ElementTypes.isBasicElement(e)) {
						if( ElementTypes.isCanvasConnector(e.getParent())) {
							double differenceX = Math.abs(draggedElement.getX() - e.getX());
							// A zero difference is skipped, so an element already at the dragged
							// element's x is never chosen.
							if( (differenceX < minX) && (differenceX < 20) && (differenceX != 0)) {
								min2X = minX;
								minX = differenceX;
								elementMinX = e;
							}
						}
					}
				}
			}
			
			// The window is half the nearest distance, truncated. Example: minX 7 gives offset 3,
			// while minX 1.5 truncates to 0 and falls back to 20.
			int offset = 0;
			if (minX < 20.0 ) {
				offset = (int) (minX/2);
			}
			if( offset == 0) {
				offset = 20;
			}
			
			LOGGER.info("(min2X - minX) = "+ (min2X/2));
			if( elementMinX != null) {
				
				if( ((draggedElement.getX() > elementMinX.getX() - offset) && (draggedElement.getX() < elementMinX.getX() + offset) ) ) {
					// Engagement records the mouse x and element x once per snap, for the release
					// formula below.
					if( !dragStarted) {
						startDragX = x;
						dragStarted = true;
						startDragElementX = draggedElement.getX();
						FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(lineX);
					}
					draggedElement.setX(elementMinX.getX());
					lineX.setX1(elementMinX.getX());

					if( elementMinX.getY() < draggedElement.getY() ) {
						lineX.setY1(elementMinX.getY()- 30);
						lineX.setY2(draggedElement.getY()+ draggedElement.getHeight() + 30);
					}
					else {
						lineX.setY1(draggedElement.getY()- 30);
						lineX.setY2(elementMinX.getY()+ elementMinX.getHeight() + 30);
					}
				}

				// Example: engaged with mouse at 300 and element at 98, a mouse at 321 is 21 away,
				// so the element moves to 98 - (300 - 321) = 119.
				if( (dragStarted) && (Math.abs(startDragX - x) > 20)) {
					if( min2X < 20) {
						draggedElement.setX(min2X);
					}
					dragStarted = false;
					draggedElement.setX(startDragElementX - (startDragX-x));
					FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(lineX);
				}
				
			}
		}
		// Recorded for every message type, so any message arriving between two moves starts a new
		// run and a fresh read of the elements.
		lastMessage = message;
	}
}
