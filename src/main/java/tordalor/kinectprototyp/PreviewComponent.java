/*
 * Paints a translucent preview of an element's shape at the position and size stored in the
 * component, together with the element's NAME text. The constructor copies the element's bounds
 * and first background colour. paint rebuilds the shape from those copied values on every call,
 * draws the text first and then fills the shape over it with the alpha composite. It restores the
 * composite, colour and font it changed.
 */
package tordalor.kinectprototyp;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.commons.profile.IProfile;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;
import seeme.model.structure.attributeable.Specifing;
import seeme.system.SeeMeContextFactory;

public class PreviewComponent extends LayerComponent {

	Element elem;
	float alpha;
	GeneralPath gp;
	GeneralPath tp;
	Color color;

	/**
	 * Taken from the main view when the component is created; drawMultilineText places its text
	 * rectangle with this field, not with the transformation passed to paint.
	 */
	Transformation trans = SeeMeContextFactory.getContext().getMainView().getTransformation();
	/**
	 * Stays null when the element has no NAME specification, and paint then skips the text.
	 */
	TextContainer tc = null;

	public PreviewComponent(Element elem, float alpha) {
		if (elem != null) {
			this.elem = elem;
			this.width = elem.getWidth();
			this.height = elem.getHeight();
			this.x = elem.getX();
			this.y = elem.getY();
			this.color = elem.getBgColor1();
			Specifing ss = elem.getSpecification("NAME");
			if (ss != null) {
				tc = ss.getDisplay();
			}
		}
		else {
			// Without an element only the colour is set; x, y, width and height keep their
			// defaults, and paint falls back to a plain rectangle.
			this.color = Color.black;
		}
		this.alpha = alpha;
	}

	@Override
	public void paint(Graphics2D g, Transformation trans) {

		// zeichne Shape

		Rectangle2D.Double rec = new Rectangle2D.Double(x, y, width, height);
		// With an element, the element's own shape is produced for the copied rectangle; otherwise
		// the rectangle is only converted to view coordinates.
		gp = elem != null ? elem.getShape(trans, rec) : new GeneralPath(trans.toView2D(rec));
		
		// The text is drawn before the fill, so the translucent fill lies over it.
		if (tc != null && !tc.getText().equals("")) {
			this.drawMultilineText(trans, g,
					SeeMeContextFactory.getContext().getProfileManager().getViewProfile(), tc, false);
		}

		Composite original = g.getComposite();

		// alpha
		AlphaComposite ac1 = java.awt.AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
		g.setComposite(ac1);

		Color clrtmp = g.getColor();
		g.setColor(color);
		g.fill(gp);

		// The outline uses the colour the Graphics2D had on entry, not the element colour.
		g.setColor(clrtmp);
		g.draw(gp);
		g.setComposite(original);
	}

	public boolean isPermeable() {
		return false;
	}

	protected void drawMultilineText(Transformation transformation, Graphics2D g2D, IProfile profile, TextContainer tc,
			boolean underlined) {
		String fontName = tc.getFontName();
		int fontStyle = tc.getFontStyle();
		String text = tc.getVisibleText();
		float pitch = tc.getPitch();
		double fs = tc.getFontSize();

		fs = profile.getTextSize(fs, transformation, tc);
		// Example: a profile size of 12 at zoom 1.5 gives an 18-point font; the cast truncates, so
		// 12 at zoom 1.3 gives 15.
		int size = (int) (fs * transformation.getZoom());

		Font font = new Font(fontName, fontStyle, size);
		Font tmp = g2D.getFont();
		Color tmpc = g2D.getColor();

		g2D.setFont(font);
		g2D.setColor(tc.getTextColor());

		// calculate top-left corner and width height for text-position
		// from relative position and size of textcontainer & hostelement
		LineMetrics lm = font.getLineMetrics(text, new FontRenderContext(null, false, false));

		// The text container's offset from its host element is added to the preview's own x and y,
		// so the text moves with the preview.
		double distx = tc.getX() - elem.getX();
		double disty = tc.getY() - elem.getY();

		Rectangle2D.Double rect = new Rectangle2D.Double(trans.toView(x + distx), trans.toView(y + disty),
				trans.toView(tc.getWidth()), trans.toView(tc.getHeight()));

		// draw text for first line here
		double i = lm.getHeight();

		String[] lines = text.split("\n");

		double offset = lm.getDescent();

		int alignment = tc.getFontAlignment();

		// Each baseline lies i below the rectangle top, lifted by the font descent; i starts at
		// one line height and grows by line height times pitch, so a pitch of 1.5 leaves half a
		// line between lines.
		for (int line = 0; line < lines.length; line++) {
			String tok = lines[line];
			double x = rect.getX();
			double y = rect.getY() + i;

			double j = font.getStringBounds(tok, new FontRenderContext(null, false, false)).getWidth();

			double rectwidth = rect.getWidth();
			// Alignment values other than 1 and 2 leave the text left-aligned.
			switch (alignment) {
			case 0: {
				// Align left
				break;
			}

			case 1: {
				// Align center
				x = x + rectwidth / 2 - j / 2;
				break;
			}
			case 2: {
				// Align right
				x = x + rectwidth - j;
				break;
			}
			}

			g2D.drawString(tok, (int) x, (int) (y - offset));

			i += lm.getHeight() * pitch;
		}

		g2D.setColor(tmpc);
		g2D.setFont(tmp);
	}

}
