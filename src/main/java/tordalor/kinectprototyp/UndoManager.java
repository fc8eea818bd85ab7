/*
 * Remembers one stored position per element and can move the element back to it. addUndo records
 * the current position and overwrites any earlier one. doUndo restores that position and lets the
 * element re-embed, and it does nothing for an element without an entry.
 */
package tordalor.kinectprototyp;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import seeme.model.structure.Element;

public class UndoManager {

	private static final Logger LOGGER = Logger.getLogger(UndoManager.class);

	Hashtable<Element,Point2D.Double> undoOperations;

	public Object lock = new Object();
	
	public UndoManager() {
		super();
		undoOperations = new Hashtable<Element,Point2D.Double>();
	}
	
	public void addUndo(Element e) {
		undoOperations.put(e, e.getPosition());
	}
	
	public boolean hasUndo(Element e) {
		return undoOperations.containsKey(e);
	}
	
	public void doUndo(Element e) {
		if (undoOperations.containsKey(e)) {
			e.setPosition(undoOperations.get(e));
			e.embedIfPossible();
		}
	}
	
	public void removeUndo(Element e) {
		undoOperations.remove(e);
	}
		
}
