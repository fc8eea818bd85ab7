/*
 * Paints a small label for one sector slot: a black frame, a fill in that slot's colour and the
 * slot's letter in black, with colour and letter looked up by id in the plugin's clock-face
 * manager.
 */
package tordalor.kinectprototyp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import plugins.KinectPrototyp;

import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;

public class FeedbackComponent extends LayerComponent {
	
	
	
	int FEEDBACKCOMPONENTHEIGHT=40;
	
	int FEEDBACKCOMPONENTWIDTH=80;
	
	int fontSize=30;

	int id;
	
	int kinectID;

	Point2D.Double point;
	
 	/**
 	 * Extends the box leftward by this many units without moving its right edge.
 	 */
 	public int feedbackleftoffset;
 	
	public FeedbackComponent(int id, int kinectID ){
		super();
		this.id=id;
		this.kinectID=kinectID;
		
	}
	
	public  FeedbackComponent(int id, int width, int height, int fontSize){
		super();
		this.id = id;
		this.width = width;
		this.height = height;
		this.fontSize=fontSize;
	}

	public FeedbackComponent(int id, Point2D.Double p, int kinectID) {
		this(id, kinectID);
		this.point=p;
	}

	@Override
	public boolean isPermeable() {
		return false;
	}

	@Override
	public void paint(Graphics2D g, Transformation trans) {
		
		g.setColor(Color.black);
		// The black rectangle is 2 larger than the fill on each side, which gives a frame: with x
		// = 100 and an offset of 20, the frame starts at 78 and the fill at 80.
		g.fillRect( (int)(x-feedbackleftoffset)-2,(int) y-2, (int) (width+feedbackleftoffset)+4, (int) height+4);

		g.setColor((KinectPrototyp.getInstance().getCfm().getColor(id)));
		g.fillRect((int)(x-feedbackleftoffset),(int) y, (int) width+(feedbackleftoffset), (int) height);
		
	    Font f = new Font("Arial",Font.BOLD,fontSize);
	    Font standard = g.getFont();
	    g.setFont(f);
	    
	    String userString = KinectPrototyp.getInstance().getCfm().getUser(id);
	    g.setColor(Color.black);
	    
	    g.drawString(userString,(int) (x+10-(feedbackleftoffset) ), (int) (y+height-10));
	    Font f2 = new Font("Arial",Font.BOLD,12);
	    
	    // Puts back the caller's font for later painting.
	    g.setFont(standard);

	}
	

}
