/*
 * Draws a free comment as a speech balloon whose nose tip is supplied by the element itself rather
 * than computed from a parent. getShape() unites a rounded box, widened by BALLOON on each side,
 * with one nose triangle, and drawTransparent() fills and outlines it through drawBalloon() before
 * painting the text and resize knobs on top. No selection feedback is drawn, and readObject()
 * queues a patch that gives preview containers a GeometricPreview.
 */
package seeme.model.structure.geometric;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.apache.log4j.Logger;

import seeme.canvas.tools.Transformation;
import seeme.commons.io.export.ITaggedGraphics2D;
import seeme.commons.io.serialization.IPatch;
import seeme.commons.io.serialization.PatchCollector;
import seeme.commons.profile.IProfile;
import seeme.commons.swing.SwingTools;
import seeme.model.ctx.ModelContextFactory;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.FreeCommentContainer;
import seeme.model.structure.TextContainer;

/**
 * Ersatz fuer den GeometricStandard um Comments zu zeichnen.
 */
public class GeometricFreeComment extends GeometricText {
	private static final long serialVersionUID = 2973403449787914991L;

	private static final Logger LOGGER = Logger.getLogger(GeometricFreeComment.class);

	public static final double BALLOON = 16.0;

	public GeometricFreeComment(Element aKompositum) {
		super(aKompositum);
		LOGGER.debug("created.");
	}

	/**
	 * Fills the shape with the profile paint for the background colour and outlines it in a darker
	 * shade, both made transparent by alphaComposite; tagged graphics also receive the element
	 * with the fill.
	 */
	protected void drawBalloon(Transformation transformation, Graphics2D g2D, IProfile profile,
			int alphaComposite) {

		final TextContainer tc = (TextContainer) getKompositum();
		g2D.setStroke(getStandardStroke(transformation, profile));

		final Color backgroundColor = tc.getBackgroundColor();
		g2D.setPaint(profile.getElementPaint(makeTransparent(backgroundColor, alphaComposite),
				transformation, kompositum));

		final Shape s = getShape(transformation);
		if (g2D instanceof ITaggedGraphics2D) {
			final ITaggedGraphics2D tagged = (ITaggedGraphics2D) g2D;
			tagged.fill(s, kompositum);
		} else {
			g2D.fill(s);
		}

		g2D.setPaint(profile.getElementBorderColor(makeTransparent(SwingTools.darker(backgroundColor,
				90), alphaComposite), kompositum));
		g2D.draw(s);
	}

	/**
	 * The element must be a FreeCommentContainer, otherwise the cast fails; the tip position is
	 * whatever that container stores.
	 */
	public java.awt.geom.Point2D.Double getNoseTip() {
		FreeCommentContainer fcc =((FreeCommentContainer)kompositum);
		return fcc.getNoseTip();
	}

	@Override
	public void drawTransparent(Transformation transformation, Graphics2D g2D, IProfile profile,
			int alphacomposite) {

		// Skipped while comment drawing is off in the model settings, except for preview
		// containers.
		if (!ElementTypes.isPreviewContainer(getKompositum())
				&& !ModelContextFactory.getContext().getModelSettings().isDrawingComments()) {
			return;
		}

		final TextContainer tc = (TextContainer) kompositum;

		// The balloon goes first, then the text colour and multiline text, then the resize knobs,
		// so each is drawn over the previous one.
		drawBalloon(transformation, g2D, profile, alphacomposite);

		g2D.setPaint(profile.getTextColor(makeTransparent(tc.getTextColor(), alphacomposite),
				(TextContainer) kompositum));
		drawMultilineText(transformation, g2D, profile, tc, false);

		drawResizeKnobs(transformation, g2D, profile);
	}

	@Override
	public GeneralPath getShape(Transformation transformation) {
		final TextContainer tc = (TextContainer) getKompositum();

		final Rectangle2D.Double rect = kompositum.getBounds();
		// A name tag adds 10 units above the bounds so the balloon includes it.
		if (tc.isHasNameTag()) {
			rect.y -= 10;
			rect.height += 10;
		}
		final double abstand = BALLOON;
		// Same geometry as the attached comment: for example, bounds (100,50,80,20) give a box at
		// x 84, width 112, with fully rounded ends because the arc height equals the height.
		final RoundRectangle2D.Double rec = new RoundRectangle2D.Double(rect.getX() - abstand, rect
				.getY(), rect.getWidth() + 2 * abstand, rect.getHeight(), abstand, rect.getHeight());
		final Point2D.Double noseTip = getNoseTip();
	
		final GeneralPath poly2 = new GeneralPath();
		// TODO maxmimiere anzahl verbinder
		poly2.moveTo((float)(rect.x + rect.getWidth() * 0.1), (float)(rect.getY() + rect.getHeight() * 0.4));
		poly2.lineTo((float) noseTip.getX(), (float) noseTip.getY());
		poly2.lineTo((float)(rect.x + rect.getWidth() * 0.4), (float)(rect.getY() + rect.getHeight() * 0.4));
		poly2.closePath();

		// The union gives a single outline for box and nose before it is converted to view
		// coordinates.
		Area area = new Area(rec);
		area.add(new Area(poly2));
		return (GeneralPath) transformation.toView(new GeneralPath(area));
	}


	/**
	 * Left empty, so selection or hover highlighting is never drawn for free comments.
	 */
	@Override
	protected void drawFeedback(Transformation transformation, Graphics2D g2D) {
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		class UsePreviewContainerGeometric implements IPatch {
			public void patch() throws IOException, ClassNotFoundException {
				Element e = GeometricFreeComment.this.getKompositum();
				// Vorschau-Container bekommen ihre eigene Geometrie
				if (GeometricFreeComment.this.getClass() == GeometricFreeComment.class && ElementTypes.isPreviewContainer(e)) {
					e.setGeometricComponent(new GeometricPreview(e));
				}
			}
		}
		PatchCollector.add(new UsePreviewContainerGeometric());
	}

}
