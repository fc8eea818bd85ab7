/*
 * Layer component that paints a user's marker as a 20-pixel coloured square centred on x and y,
 * with the user ID drawn in black inside it.
 */
package tordalor.kinectclient;

import java.awt.Color;
import java.awt.Graphics2D;

import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;

public class FeedbackComponent extends LayerComponent {

	private static final long serialVersionUID = 1L;

	public static final Color[] userColors = {Color.RED, Color.BLUE, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.PINK, Color.YELLOW, Color.ORANGE, Color.WHITE};
	
	int userID;
	int x;
	int y;
	
	public FeedbackComponent(int userID, int x, int y) {
		this.userID = userID;
		this.x = x;
		this.y = y;
	}
	@Override
	public void paint(Graphics2D g, Transformation trans) {
		// IDs start at 1, so user 1 gets red, and the index wraps modulo 8, which gives user 9 red
		// again.
		g.setColor(userColors[(userID-1) % 8]);
		g.fillRect(x-10, y-10, 20, 20); 
		g.setColor(Color.black);
		if(userID <10)
			g.drawString(""+userID, x-2, y+4);
		else
			g.drawString(""+userID, x-6, y+4);
	}

	@Override
	public boolean isPermeable() {
		return false;
	}

}
