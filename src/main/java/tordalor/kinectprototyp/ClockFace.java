/*
 * Shows a round dial on its own canvas layer where one Kinect user picks one of
 * ClockFaceManager.getCount() sectors, each labelled with a letter and colour from the manager. A
 * release inside the ring turns the angle into a sector index, writes the user's Kinect ID into
 * that slot of the main layer's userList and passes the stored button point to the main layer. Any
 * release cancels the timer and removes the layer; otherwise a timer started in the constructor
 * removes it after three seconds. paint and mouseReleased use the same centre and sector width, so
 * drawn sectors and hit areas line up.
 */
package tordalor.kinectprototyp;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import plugins.ExtendedLogging;
import plugins.KinectPrototyp;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.system.SeeMeContextFactory;

import tordalor.ExtendedLogging.LoggingElement;

public class ClockFace extends LayerComponent {
	private static final Logger LOGGER = Logger.getLogger(ClockFace.class);
	
	
	private static final long serialVersionUID = 8020287223837689205L;

	private static final int CLOCKFACE_SIZE = 200;

	/**
	 * Milliseconds before the timer removes the clock-face layer unaided.
	 */
	private static final long DEACTIVATION_DELAY = 3000;

	/**
	 * When this is 2, the timer also removes the smart buttons layer.
	 */
	private int choose = 1;
	private SmartButtonsLayer sbl = null;

	private Timer timer;

	private ClockFaceManager cfm;

	private SmartButtonsMainLayer sbml;

	private CanvasLayer<LayerComponent> cfl;

	public SmartButtonsLayer getSbl() {
		return sbl;
	}

	public void setSbl(SmartButtonsLayer sbl) {
		this.sbl = sbl;
	}

	public int getChoose() {
		return choose;
	}

	public void setChoose(int choose) {
		this.choose = choose;
	}

	public void showClockFace(IDocMouseEvent e) {
	}

	/**
	 * Called from both a release and the timer task; setting the field to null makes a second call
	 * do nothing.
	 */
	public void cancelDeactivationTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}


	int kinectUserID = 0;


	int clicksNeeded = 1;

	/**
	 * Handed to the main layer once a sector is picked.
	 */
	Point2D.Double buttonSetPoint;


	public ClockFace(Point2D.Double point, Point2D.Double point2, ClockFaceManager cfm, CanvasLayer<LayerComponent> cfl, SmartButtonsMainLayer sbml, int kinectID, int clicks) {
		this.kinectUserID = kinectID;
		this.sbml = sbml;
		this.clicksNeeded   = clicks;
		this.height = CLOCKFACE_SIZE;
		this.width  = CLOCKFACE_SIZE;
		// Centres the 200-unit square on the given point: (300, 200) gives x = 200, y = 100.
		this.x = point.getX() - width / 2;
		this.y = point.getY() - height / 2;

		this.buttonSetPoint = point2;

		TimerTask timerTask = new DeactivationTask(this);
		this.timer = new Timer();

		this.timer.schedule(timerTask, DEACTIVATION_DELAY);
		this.cfl = cfl;
		this.cfm = cfm;
		SeeMeContextFactory.getContext().getMainView().repaint();
	}

	@Override
	public boolean isPermeable() {
		return false;
	}

	@Override
	public void paint(Graphics2D g, Transformation trans) {
		int midX = (int) x + (int) width  / 2;
		int midY = (int) y + (int) height / 2;
		g.setStroke(new BasicStroke(3));


		// A 194-wide circle starting 3 in from the box sits inside the 200 square, with room for
		// the 3-wide stroke.
		int drawX = midX - 100+3;
		int drawY = midY - 100+3;
		int drawWidth = 194;
		int drawHeight = 194;


		// Only the grey fill is half transparent; the outline is drawn after the old composite is
		// restored.
		Composite oldComp = g.getComposite();
  		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
  		
  		g.setColor(Color.gray);
  		g.fillOval(drawX, drawY, drawWidth, drawHeight);
  		g.setColor(Color.black);
  		
  		g.setComposite(oldComp);
		g.drawOval(drawX, drawY, drawWidth, drawHeight);
		
		g.setStroke(new BasicStroke(1));
		g.setColor(Color.black);
		
		

		// Inner circle of radius 33; releases closer than 32 to the centre select nothing.
		drawX = midX - 33;
		drawY = midY - 33;
		drawWidth = 66;
		drawHeight = 66;

		g.drawOval(drawX, drawY, drawWidth, drawHeight);


		drawWidth = 194;
		drawHeight = 194;

		g.setStroke(new BasicStroke(3));



		// 12 sectors give 30 degrees each, 7 give 51.4, so the sectors always fill the circle.
		float schritt = 360f / ClockFaceManager.getCount();

		g.setFont(new Font("SansSerif", Font.BOLD, 14));
		FontRenderContext frc = g.getFontRenderContext();

		for (int i = 1; i <= ClockFaceManager.getCount() ; i++) {
			   
			// With 12 sectors the step is 30, so i = 1 gives 330 - 180 + 15 = 165, a divider 15
			// degrees right of the top, and its label at 165 + 15 = 180 sits at the top.
			int phi = (int) (Math.round(360 - ( i*schritt)) - 180 + (schritt/2));

			Point p1 = getPointOnCircle((drawWidth/2), phi);
			Point p2= getPointOnCircle((drawWidth/2)-62, phi);


			g.drawLine(p2.x,p2.y, p1.x,p1.y);



			Point p3 = getPointOnCircle(((drawWidth/2-30)+10), phi+(schritt/2));
			String str = cfm.getUser(i-1);
			Rectangle2D strBounds = g.getFont().getStringBounds(str, frc);

			int stringX = p3.x - (int)(strBounds.getWidth()/2);
			int stringY = p3.y + (int)(strBounds.getHeight()/2);

			
			g.setColor(Color.black);
			g.drawString(str, stringX+1, stringY+1);
			
			g.setColor(cfm.getColor(i-1));
			g.drawString(str, stringX, stringY);
			
			g.setColor(Color.black);
		}
	}

	/**
	 * Uses sine for x and cosine for y, with screen y growing downward, so 0 degrees points down,
	 * 90 right and 180 up.
	 */
	private Point getPointOnCircle(float r, float phi) {
		Point result = new Point();
		int midX = (int) x + (int) width  / 2;
		int midY = (int) y + (int) height / 2;
		int offsetX = (int) (r * Math.sin((phi) * (Math.PI/180)));
		int offsetY = (int) (r * Math.cos((phi) * (Math.PI/180)));
		result.x = midX + offsetX;
		result.y = midY + offsetY;
		return result;
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		int midX = (int) x + (int) width  / 2;
		int midY = (int) y + (int) height / 2;
		int offsetX = e.getMouseEvent().getX() - midX;
		int offsetY = e.getMouseEvent().getY() - midY;
		double r = Math.sqrt((offsetX*offsetX)+(offsetY*offsetY));
		// Puts sector 0 centred at the top, with indices growing clockwise. Adding 450 moves
		// atan2's zero from the right to the top, and half a sector is added so each index covers
		// its label. A release straight above the centre with 12 sectors gives (-90 + 450 + 15) %
		// 360 = 15, index 0; straight right gives 105, index 3.
		double phi = ( Math.toDegrees(Math.atan2(offsetY, offsetX)) + 450 + ((360.0 / ClockFaceManager.getCount())/2))  %360 ;
		int index = (int) (phi / (360.0 / ClockFaceManager.getCount()));

		// clicks inside the inner circle or outside the clock face select nothing
		if(r<32 || r>100) {
		} else {

			// userList is held by the main layer: each position is a sector slot, and its value is
			// the Kinect ID there, 0 for a free slot.
			ArrayList<Integer> userList = KinectPrototyp.getInstance().getSbml().userList;

			if(userList.size()>index ){

				int oldUserOfIndex= userList.get(index);
				int intUofOldUser = userList.indexOf(Integer.valueOf(this.kinectUserID));

				// If this user already owns a slot, that slot gets the picked slot's holder (0 when
				// it was free), so the two swap slots. If the slot is this user's own, its old entry
				// is cleared and set again below.
				if(intUofOldUser>=0){
					if(oldUserOfIndex==kinectUserID){
						userList.set(intUofOldUser, 0);
					}else{
						userList.set(intUofOldUser, oldUserOfIndex);
					}
				}
				userList.set(index, kinectUserID);

				LOGGER.error("Set intU"+index+" to KinectU: "+kinectUserID);
				
				
				sbml.userIDForClickPointRecieved(this.kinectUserID, buttonSetPoint);

				ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().log(new LoggingElement("Identify"+this.clicksNeeded+" ClockFace U"+index));
			}else {


				// The picked slot lies past the list's end, so the list is padded with zeros: size
				// 2 and index 4 add three zeros at 2, 3 and 4.
				for(int i=userList.size(); i<=index; i++)
					userList.add(0);


				// The user's earlier slot is looked up before the new ID is written, then cleared
				// to 0.
				int intUofOldUser = userList.indexOf(Integer.valueOf(this.kinectUserID));
				userList.set(index, kinectUserID);
				if(intUofOldUser>=0)
					userList.set(intUofOldUser, 0);

				LOGGER.error("Set intU"+index+" to KinectU: "+kinectUserID);
				sbml.userIDForClickPointRecieved(this.kinectUserID, buttonSetPoint);

				ExtendedLogging.getExtendedLoggingInstance().getLoggingManager().log(new LoggingElement("Identify"+this.clicksNeeded+" ClockFace U"+index));
			}
		}
		// Stops the pending timer so it does not remove the layer again later.
		cancelDeactivationTimer();

		SeeMeContextFactory.getContext().getLayerManager().removeLayer(cfl);
		SeeMeContextFactory.getContext().getMainView().repaint();
	}

	private class DeactivationTask extends TimerTask {

		protected DeactivationTask(ClockFace cf) {
		}

		@Override
		public void run() {
			cancelDeactivationTimer();
			SeeMeContextFactory.getContext().getLayerManager().removeLayer(cfl);

			SeeMeContextFactory.getContext().getMainView().repaint();
			if(choose==2){

				SeeMeContextFactory.getContext().getLayerManager().removeLayer(sbl);

			}
		}
	}
}
