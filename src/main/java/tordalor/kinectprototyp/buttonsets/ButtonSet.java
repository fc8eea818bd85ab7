/*
 * Abstract row of smart buttons shown for one user and optionally one element. A subclass fills
 * buttons in initButtonSet, which must run before activate. activate lays the buttons out in a row
 * above the given point and adds them and fc to the layer. It then starts a timer that closes the
 * set after DEACTIVATION_DELAY milliseconds unless a button closes it first. Buttons read elem and
 * userID and write shouldRemoveElement, which is read when a revert set closes.
 */
package tordalor.kinectprototyp.buttonsets;

import java.awt.geom.Point2D;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import plugins.ExtendedLogging;
import plugins.KinectPrototyp;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.system.SeeMeContextFactory;

import tordalor.ExtendedLogging.LoggingElement;
import tordalor.kinectprototyp.BasicElementIndication;
import tordalor.kinectprototyp.FeedbackComponent;
import tordalor.kinectprototyp.PreviewComponent;
import tordalor.kinectprototyp.SmartButtonsLayer;
import tordalor.kinectprototyp.buttons.BasicSmartButton;

public abstract class ButtonSet {

	/**
	 * sagt aus, wie lange es dauert, bis der Kontext beim Nichtgebrauch beendet wird
	 */
	public static final long DEACTIVATION_DELAY = 3000;

	protected Vector<BasicSmartButton> buttons = new Vector<BasicSmartButton>();
	
	PreviewComponent pc = null;
	
	//Element, welches in dem Kontext übergeben wird
	Element elem = null;
	
	FeedbackComponent fc;
	public BasicElementIndication bei;
	
	public Element getElem() {
		return elem;
	}

	public void setElem(Element elem) {
		this.elem = elem;
	}

	public int userID = 1;
	public int KinectuserID = 1;
	
	
	public SmartButtonsLayer itsSmartButtonLayer;
	
	public ButtonSet(SmartButtonsLayer sbl, int userID, int kinectUserID) {
		itsSmartButtonLayer = sbl;
		this.userID = userID;
		this.KinectuserID = kinectUserID; 
		fc = new FeedbackComponent(userID, KinectuserID);
	}
	
	public ButtonSet(SmartButtonsLayer sbl, Element elem, int userID, int kinectuserID) {
		this(sbl, userID, kinectuserID);
		this.elem = elem;
	}
	
	public abstract void initButtonSet();
	
	
	int feedbackmargin = 5;
	int feedbackleftoffset = 40;
	public Point2D.Double point;
	/**
	 * Trace for point (100, 200) and three buttons: the row starts at y 150 and fc at (95, 145).
	 * Buttons go to x 100, 132 and 164, and fc becomes 3 * 32 + 10 = 106 wide and 40 high. Buttons
	 * use the point as given, while the revert preview uses its document conversion.
	 */
	public void activate(Point2D.Double point) {
		this.point = point;
		double x = point.getX();
		double y = point.getY() - 50; 
			
		// Feedback Box hinzufügen
		fc.x = x- feedbackmargin;
		fc.y = y - feedbackmargin;
		fc.feedbackleftoffset = feedbackleftoffset; 
		itsSmartButtonLayer.addLayerComponent(fc);
		
		// X-Koordinate
		for (BasicSmartButton btn : buttons) {
			btn.x=x;
			btn.y=y;
			btn.setRect(x, y, BasicSmartButton.SMARTBUTTONWIDTH,  BasicSmartButton.SMARTBUTTONWIDTH);
			itsSmartButtonLayer.addLayerComponent(btn);
			x += BasicSmartButton.SMARTBUTTONWIDTH + BasicSmartButton.SMARTBUTTONMARGIN;
		}
		
		fc.width = (buttons.size() * (BasicSmartButton.SMARTBUTTONWIDTH + BasicSmartButton.SMARTBUTTONMARGIN))+ feedbackmargin*2;
		fc.height =  (BasicSmartButton.SMARTBUTTONWIDTH) + feedbackmargin*2;
		
		
		
		// A pending timer is cancelled, so reactivating restarts the full delay instead of leaving
		// an earlier task to close the set.
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
		// A java.util.Timer runs its task on a background thread, so timed deactivation happens
		// off the caller's thread.
		timer = new Timer();
		
		// Set deactivation of context (after due period of time without usage)
		timer.schedule(new DeactivateContextTask(this),
				DEACTIVATION_DELAY);
		
		if (this instanceof RevertButtonSet) {
			pc = new PreviewComponent(elem, 0.7f);
			Transformation t = SeeMeContextFactory.getContext().getController().getView().getTransformation();
			pc.x = t.toDocument(point.x);
			pc.y = t.toDocument(point.y);
			itsSmartButtonLayer.addLayerComponent(pc);
		}

		
		SeeMeContextFactory.getContext().getSeeMeFrame().repaint();
	}

	public boolean shouldRemoveElement = false;

	/**
	 * An Timer for deactivation of context without usage
	 */
	private Timer timer;
	/**
	 * Both sizes derive from fc as sized in activate; for three buttons, height is 40 + 10 = 50
	 * and width 106 + 3 + 40 + 3 = 152.
	 */
	public int calculateHeight() {
		return (int) fc.height + 10;
	}
	
	public int calculateWidth() {
		return (int) fc.width+3+fc.feedbackleftoffset+3;
	}
	
	
	/**
	 * Also drops the layer from sbml.layers, which deactivate2 leaves in place.
	 */
	public void deactivate() {
		deactivateWithoutDroppingLayer();
		
		
		SeeMeContextFactory.getContext().getLayerManager().removeLayer(itsSmartButtonLayer);
		itsSmartButtonLayer.sbml.layers.remove(itsSmartButtonLayer);
	
	}
	
	public void deactivate2() {
deactivateWithoutDroppingLayer();
		
		
		SeeMeContextFactory.getContext().getLayerManager().removeLayer(itsSmartButtonLayer);
		

	}
	
	
	/**
	 * The buttons vector is not cleared, so a later activate re-adds the same buttons.
	 */
	public void deactivateWithoutDroppingLayer() {
		for (BasicSmartButton btn : buttons) {
			itsSmartButtonLayer.removeLayerComponent(btn);
			btn.cleanup();
		}
		itsSmartButtonLayer.removeLayerComponent(fc);
		
		if (timer!=null) {
			timer.cancel();
			timer =null;
		}
		
		if (bei != null) {
			KinectPrototyp.getInstance().getIndLayer().removeLayerComponent(bei);
		}
		
		if (this instanceof RevertButtonSet) {
			// zu prüfen, ob Erase
			if (shouldRemoveElement) {
				itsSmartButtonLayer.sbml.removeUserElement(userID);
			}
			
			if (pc != null) {
				itsSmartButtonLayer.removeLayerComponent(pc);
			}
		}
		SeeMeContextFactory.getContext().getSeeMeFrame().repaint();
	}
	
	/**
	 * Runs when no button was used in time. For a revert set it moves elem to the activation point
	 * in document coordinates and calls embedIfPossible. It logs the move and releases the user's
	 * binding and old-map entry. The unqualified itsSmartButtonLayer, userID and timer belong to
	 * the enclosing set, the same object as buttonSet.
	 */
	private class DeactivateContextTask extends TimerTask {
		private ButtonSet buttonSet;
		
		public DeactivateContextTask (ButtonSet buttonSet) {
			this.buttonSet = buttonSet;
		}
		
		@Override
		public void run() {
			// Menü schließen
			if (buttonSet instanceof RevertButtonSet) {
				
				//verschiebe das Element
				Transformation t = SeeMeContextFactory.getContext().getController().getView().getTransformation();
				Point2D.Double point2 = t.toDocument(buttonSet.point);
				buttonSet.elem.setPosition(point2);
				
				
				buttonSet.elem.embedIfPossible();
				ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().log(new LoggingElement("ElementMove U" + buttonSet.userID));
				
				if (buttonSet.elem.equals(itsSmartButtonLayer.sbml.getUserElementMap().get(buttonSet.userID))) {
					itsSmartButtonLayer.sbml.removeUserElement(userID);
				}
				itsSmartButtonLayer.sbml.oldUserElementMap.remove(userID);
				
			}
			
			buttonSet.deactivate();
			timer = null;
		}
	}
	
	public void cancelDeactivationTimer() {
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Guckt, ob es im Button einen Button gibt, bei dem das gegebene Clickevent in der Box liegt
	 * Wenn es so ist, ist TRUE zurückgegeben
	 */
	public boolean hasButtonAtMouseEvent(IDocMouseEvent e) {
		// Every button is checked without stopping at the first hit; an empty set returns false.
		boolean has = false;
		for (BasicSmartButton btn : buttons) {
			if (btn.contains(e.getX(), e.getY())) {
				has = true;
			}
		}
		return has;
	}

	public SmartButtonsLayer getItsSmartButtonLayer() {
		return itsSmartButtonLayer;
	}

	public void setItsSmartButtonLayer(SmartButtonsLayer itsSmartButtonLayer) {
		this.itsSmartButtonLayer = itsSmartButtonLayer;
	}
}
