/*
 * Snaps a dragged element's x to a neighbouring entry in a list of element corner coordinates,
 * shows a guide line while snapped, and releases once the cursor moves far enough. The first
 * DragMoveMessage of a run rebuilds the list. Each later move refreshes the dragged entry, takes
 * its neighbours in list order and sizes capture windows from their gaps. It then sends a
 * SetPositionsMessage either to snap or, on release, to follow the cursor. DragEndMessage resends
 * the last snap, re-enables embedding changes and removes the line.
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

public class AlignmentMessageListener implements SeeMeMessageListener {
	private static final Logger LOGGER = Logger.getLogger(AlignmentMessageListener.class);
	
	/**
	 * A DragMoveMessage whose predecessor was not also a move marks the start of a drag run and
	 * triggers a rebuild of allElements.
	 */
	private IMessage lastMessage;
	private List<Coordinate> allElements;
	
	/**
	 * startDragX and startDragElementX are the mouse x and element x when snapping engaged;
	 * release uses them to place the element where the cursor alone would have put it.
	 */
	private double startDragX;
	private double startDragElementX;
	private boolean isStartDrag;
	private LinesComponent lineX;
	/**
	 * Holds the last snap position for DragEndMessage to resend; it is nulled after a release so
	 * the abandoned snap is not replayed.
	 */
	private IMessage lastSetPositionsMessage;
	private boolean isEmbeddedOn = false;
	private ArrayList<Coordinate> surroundingElements;
	/**
	 * Capture half-widths: entry i of surroundingElements snaps within offsetX[i] to its left and
	 * offsetX[i+1] to its right, so offsetX[1] is the half-gap shared by the previous and next
	 * entries.
	 */
	private int[] offsetX = {20, 20, 20};
	private Element draggedElement;
	
	public AlignmentMessageListener() {
		allElements = new ArrayList<Coordinate>();
		startDragX = 0.0;
		isStartDrag = false;
		lineX = new LinesComponent();
		lastMessage = null;
		surroundingElements = new ArrayList<Coordinate>();
	}
	
	public void beforeMessage(IMessage message) {
		if( message instanceof SetPositionsMessage) {
		}
	}
	
	public void onMessage(IMessage message) {
		if( message instanceof DragEndMessage) {
			// Letzte SetPositionsMessage senden um sicherzustellen, dass letzte Position gesetzt wird.
			if( lastSetPositionsMessage != null) {
				SeeMeContextFactory.getContext().getController().getMessageController().process(lastSetPositionsMessage);
			}
			SeeMeContextFactory.getContext().getController().getModel().setEmbeddingsChangeable(true);
			isStartDrag = false;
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
				// Only the first element of the move is treated as dragged; any others in the
				// message are ignored.
				draggedElement = ((DragMoveMessage) message).getElements().get(0);
				List<Element> elements = SeeMeContextFactory.getContext().getController().getModel().getAllVisibleElements();
				allElements.clear();
				for( Element e : elements) {
					if( ElementTypes.isBasicElement(e)) {
						// Each qualifying element contributes two entries, its top-left and
						// bottom-right corners, in the model's visible-element order.
						if( ElementTypes.isCanvasConnector(e.getParent())) {
							allElements.add(new Coordinate(e, e.getX(),  e.getY()));
							allElements.add(new Coordinate(e, e.getX() + e.getWidth(),  e.getY() + e.getHeight()));
						}
					}
				}
			}
			
			double x = ((DragMoveMessage) message).getMouseX();

			Coordinate draggedCoordinate = null;
			// The first entry for the dragged element is its top-left corner; only that one is
			// refreshed with the element's current x.
			for(Coordinate c : allElements) {
				if( c.getElement() == draggedElement) {
					draggedCoordinate = c;
					c.setX(draggedElement.getX());
					break;
				}
			}
			Coordinate previousElement = getPreviousElement(draggedCoordinate);
			Coordinate beforePreviousElement = getPreviousElement(previousElement);
			Coordinate nextElement = getNextElement(draggedCoordinate);
			Coordinate afterNextElement = getNextElement(nextElement);
		

			//surroundingElements
			surroundingElements.clear();
			surroundingElements.add(previousElement);
			surroundingElements.add(nextElement);

			// Textausgabe für Debugging
			LOGGER.info("-------------------");
			
			

			// Ermitteln der offsets
			offsetX[0] = 20;
			offsetX[1] = 20;	
			offsetX[2] = 20;	
			if( (beforePreviousElement != null) && (previousElement != null)) {
				LOGGER.info("bpe");
				if( previousElement.getX() - beforePreviousElement.getX() < 2*offsetX[0]) {
					offsetX[0] = (int) ((previousElement.getX() - beforePreviousElement.getX()) /2.0);
				}
			}
			if( (nextElement != null) && (previousElement != null)) {
				if( nextElement.getX() - previousElement.getX() < 2*offsetX[1]) {
					LOGGER.info("set offset 1: "+offsetX[1]);
					offsetX[1] = (int) ((nextElement.getX() - previousElement.getX()) /2.0);
				}
			}
			if( (afterNextElement != null) && (nextElement != null)) {
				// Only this third offset also requires a positive gap; a zero or negative gap
				// leaves it at 20.
				if( (afterNextElement.getX() - nextElement.getX() < 2*offsetX[2]) && (afterNextElement.getX() - nextElement.getX() > 0)) {
					offsetX[2] = (int) ((afterNextElement.getX() - nextElement.getX()) /2.0);
				}
			}
			LOGGER.info("offsetX[0] = " + offsetX[0]);
			LOGGER.info("offsetX[1] = " + offsetX[1]);
			LOGGER.info("offsetX[2] = " + offsetX[2]);

			//Gucken ob Punkt im gewünschten Bereich liegt
			int i=-1;
			// Previous is tried before next, and the break at the end stops at the first neighbour
			// that snaps. Example: previous at 100 with offsets 20 and 15 captures a dragged x
			// strictly between 80 and 115.
			for( Coordinate element : surroundingElements) {
				i++;
				if( element != null) {
					// Release is judged by the mouse, not the element. Example: startDragX 300,
					// startDragElementX 98, mouse at 320 past a 15 right window: the element goes
					// to 98 - (300 - 320) = 118.
					if( (isStartDrag) && ((startDragX - offsetX[i%3] > x) || (startDragX + offsetX[(i+1)%3] < x))) {
						// Aktion beenden: Sobald Cursor zu weit außerhalb
						isStartDrag = false;
						FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(lineX);
						lastSetPositionsMessage = new SetPositionsMessage(draggedElement, (startDragElementX - (startDragX-x)), draggedElement.getY(), false);
						SeeMeContextFactory.getContext().getController().getMessageController().process(lastSetPositionsMessage);
						lastSetPositionsMessage = null;
					}
					// The capture test uses the element's x, so it runs even straight after a
					// release in the same pass and can re-engage at once.
					if( ((element.getX() - offsetX[(i)%3] < draggedElement.getX()) && (element.getX() + offsetX[(i+1)%3] > draggedElement.getX())) ) {
						// Alignment kann gestartet werden, oder läuft bereits

						if( !isStartDrag) {
							isStartDrag = true;
							startDragX = x;
							startDragElementX = draggedElement.getX();
							lineX.setX1(element.getX());
							FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(lineX);
						}
						
						lineX.setX1(element.getX());
						// The line's y range runs from 30 above the top of whichever element is
						// higher to 30 below the bottom of the other.
						if( element.getY() < draggedElement.getY() ) {
							lineX.setY1(element.getY()- 30);
							lineX.setY2(draggedElement.getY()+ draggedElement.getHeight() + 30);
						}
						else {
							lineX.setY1(draggedElement.getY()- 30);
							lineX.setY2(element.getY()+ element.getElement().getHeight() + 30);
						}
						lastSetPositionsMessage = new SetPositionsMessage(draggedElement, element.getX(), draggedElement.getY(), false);
						SeeMeContextFactory.getContext().getController().getMessageController().process(lastSetPositionsMessage);
						break;
					}
				}
			}
		}
		lastMessage = message;
	}

	/**
	 * Returns null for the first entry, and for a coordinate not in the list (including null)
	 * because indexOf then gives -1.
	 */
	private Coordinate getPreviousElement(Coordinate coordinate) {
		if(allElements.indexOf(coordinate) > 0) {
			return allElements.get(allElements.indexOf(coordinate)-1);
		}
		else {
			return null;
		}
	}
	
	/**
	 * For a coordinate not in the list indexOf gives -1, so a non-empty list returns its first
	 * entry; an empty list gives size()-1 = -1 and returns null.
	 */
	private Coordinate getNextElement( Coordinate coordinate) {
		if(allElements.indexOf(coordinate) < allElements.size()-1) {
			return allElements.get(allElements.indexOf(coordinate) +1 );
		}
		else {
			return null;
		}
	}
	
}
