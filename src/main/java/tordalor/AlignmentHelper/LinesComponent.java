/*
 * Draws one dashed blue line from (x1, y1) to (x2, y2), given in model coordinates and mapped to
 * view at paint time. Its setters also keep the inherited x, y, width and height bounds up to
 * date.
 */
package tordalor.AlignmentHelper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

import org.apache.log4j.Logger;

import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;

public class LinesComponent extends LayerComponent {
	private static final Logger LOGGER = Logger.getLogger(LinesComponent.class);
	private static final long serialVersionUID = 6565460315476521841L;
	private double y1 = 0, y2 = 0, x1 = 0, x2 = 0;
	
	public LinesComponent() {
		LOGGER.info(this);
	}
	
	/**
	 * setX2 derives width from the current x, so calling setX1 after setX2 leaves width stale.
	 * Example: setX1(10), setX2(50) gives width 40, and a later setX1(30) keeps width 40.
	 */
	public void setX1(double x1) {
		this.x1 = x1;
		this.x = x1;
	}
	
	public void setX2(double x2) {
		this.x2 = x2;
		this.width = x2-this.x;
	}
		
	public void setY1(double y1) {
		this.y1 = y1;
		this.y = y1;
	}
	
	public void setY2(double y2) {
		this.y2 = y2;
		this.height = y2 - this.y;
	}
	
	public void paint(Graphics2D g, Transformation trans) {
		g.setColor(Color.BLUE);
		// The stroke applies after toView, so the 2-pixel width and the 10-on, 10-off dashes stay
		// the same at every zoom.
		g.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {10.0f, 10.0f}, 0.0f));

		double transX1 = trans.toView(x1);
		double transX2 = trans.toView(x2);
		double transY1 = trans.toView(y1);
		double transY2 = trans.toView(y2);
		
		// The int casts truncate fractional view coordinates toward zero.
		g.drawLine( (int) transX1, (int) transY1, (int) transX2, (int) transY2);
	}
	public boolean isPermeable() { return false; }
}
