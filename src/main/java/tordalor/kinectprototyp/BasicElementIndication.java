/*
 * Paints a coloured outline around a model element's first shape. In the plain case it draws one
 * stroke 4 units wide times the zoom. When paintEdge or extraHighlighting is set, it draws a
 * 5-unit stroke on the shape plus a thinner ring slightly larger than the shape, and widens the
 * component's rect to enclose that ring.
 */
package tordalor.kinectprototyp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;

public class BasicElementIndication extends IndicationComponent{
	private static final long serialVersionUID = 7049137101489047907L;
	Color indicationColor;	

	public BasicElementIndication(Element e,Color indicationColor) {
		super(e);
		this.indicationColor=indicationColor;
	}

	@Override
	public void paint(Graphics2D g2D, Transformation trans) {
		super.initPainting(g2D,trans);
		if (shapes == null || shapes.isEmpty())
			return;
		shape = shapes.get(0);
		if (shape == null) return;
		g2D.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.clip(getClippingArea());

		if (paintEdge || extraHighlighting) {
			g2D.setColor(indicationColor);
			strokeWidth = (float) (5.0 * trans.getZoom());
			g2D.setStroke(new BasicStroke(strokeWidth));
			g2D.draw(shape);
			strokeWidth = (float) (2.0 * trans.getZoom());
			g2D.setStroke(new BasicStroke(strokeWidth));

			GeneralPath p = new GeneralPath(shape);
			
			
			// The ring is 11 units larger than the element along each axis: a width of 100 gives a
			// factor of 111 / 100 = 1.11.
			double zoomfaktorX=  (element.getWidth()+11.0)  /(element.getWidth())     ;
			double zoomfaktorY=  (element.getHeight()+11.0) /(element.getHeight())     ;
			
			AffineTransform zoom= new AffineTransform();
			zoom.setToScale(zoomfaktorX,zoomfaktorY);
			p.transform(zoom);
			
			
			// Scaling works about the origin and moves the path away, so it is shifted back until
			// its bounds share the shape's centre.
			double translateX=shape.getBounds().getCenterX()-p.getBounds().getCenterX();
			double translateY=shape.getBounds().getCenterY()-p.getBounds().getCenterY();
			
			AffineTransform translation = new AffineTransform();
			translation.setToTranslation(translateX, translateY);
			p.transform(translation);

			// The rect gets 10 extra on every side so the ring's stroke falls inside it.
			Rectangle bounds = new Rectangle(
					(int) p.getBounds().getX() - 10  ,
					(int) p.getBounds().getY() - 10 ,					
					p.getBounds().width  + 20,
					p.getBounds().height + 20);
			
			setRect(bounds);
			g2D.draw(p);

		} else {
			strokeWidth = (float) (4.0 * trans.getZoom());
			g2D.setStroke(new BasicStroke(strokeWidth));
			g2D.setColor(indicationColor);
			g2D.draw(shape);
		}

		super.resetGraphics(g2D);

	}
}
