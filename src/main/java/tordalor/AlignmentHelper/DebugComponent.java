/*
 * Paints a debug overlay with one label and one box per visible element. Each label is the
 * element's toString without its package prefix, drawn in white at four one-pixel offsets and then
 * in black on top so it stays readable on any background. Each element also gets a red outline of
 * its bounds and a red horizontal line across its vertical middle. Model values are mapped to view
 * pixels with trans.toView.
 */
package tordalor.AlignmentHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.system.SeeMeContextFactory;

public class DebugComponent extends LayerComponent {
	private static final long serialVersionUID = 5998707823803554870L;
	
	public void paint(Graphics2D g, Transformation trans) {
		List<Element> allElements = SeeMeContextFactory.getContext().getController().getModel().getAllVisibleElements();
		for( Element e : allElements) {
			g.setFont(new Font("Arial", Font.BOLD, 16));
			g.setColor(Color.WHITE);
			// replaceFirst takes a regular expression, so the dots match any character; only the
			// first match is removed.
			String ausgabe = e.toString().replaceFirst("seeme.model.structure.", "");
			// Labels sit 10 pixels right of and 20 below the element's top-left corner in view
			// space.
			g.drawString(ausgabe, (int)trans.toView(e.getX())+10-1, (int)trans.toView(e.getY())+20);
			g.drawString(ausgabe, (int)trans.toView(e.getX())+10+1, (int)trans.toView(e.getY())+20);
			g.drawString(ausgabe, (int)trans.toView(e.getX())+10, (int)trans.toView(e.getY())+20-1);
			g.drawString(ausgabe, (int)trans.toView(e.getX())+10, (int)trans.toView(e.getY())+20+1);
			Rectangle rect = new Rectangle((int)trans.toView(e.getX()), (int)trans.toView(e.getY()), (int)trans.toView(e.getWidth()), (int)trans.toView(e.getHeight()));
			g.setColor(Color.RED);
			g.draw(rect);
			// The middle line runs at y + height/2 from the left edge to x + width.
			g.drawLine((int)trans.toView(e.getX()), (int)trans.toView(e.getY()+(e.getHeight()/2)), (int)trans.toView(e.getX() + e.getWidth()), (int)trans.toView(e.getY()+(e.getHeight()/2)));
 			g.setColor(Color.BLACK);
			g.drawString(ausgabe, (int)trans.toView(e.getX())+10, (int)trans.toView(e.getY())+20);
		}
    }
	public boolean isPermeable() { return false; }
}
