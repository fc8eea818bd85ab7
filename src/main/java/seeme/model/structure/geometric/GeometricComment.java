/*
 * Draws a comment as a speech balloon, which is a rounded box with a triangular nose pointing at
 * the element the comment is attached to. getShape() combines the widened rounded box with a nose
 * triangle whose tip comes from getNoseTip(). drawTransparent() fills and outlines that shape
 * through drawBalloon() and then paints the text and resize knobs on top. drawFeedback()
 * highlights the same shape, and readObject() queues a patch that can replace the geometry of
 * preview containers after loading.
 */
package seeme.model.structure.geometric;

import java.awt.AlphaComposite;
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
import java.util.Vector;

import org.apache.log4j.Logger;

import seeme.canvas.tools.Transformation;
import seeme.commons.geo.AnchorPoint2D;
import seeme.commons.geo.Mathematics;
import seeme.commons.io.export.ITaggedGraphics2D;
import seeme.commons.io.serialization.IPatch;
import seeme.commons.io.serialization.PatchCollector;
import seeme.commons.profile.IProfile;
import seeme.commons.swing.SwingTools;
import seeme.model.ctx.ModelContextFactory;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;
import seeme.model.structure.WayPoint;

/**
 * Ersatz fuer den GeometricStandard um Comments zu zeichnen.
 */
public class GeometricComment extends GeometricText {
	private static final long serialVersionUID = 2973403449787914991L;

	private static final Logger LOGGER = Logger.getLogger(GeometricComment.class);

	/**
	 * Horizontal padding added on each side of the text bounds; it is also used as the corner arc
	 * width of the balloon.
	 */
	public static final double BALLOON = 16.0;

	@Deprecated
	private Color colText;
	@Deprecated
	private Color box;
	@Deprecated
	private final int HEIGHT = 10;
	@Deprecated
	private final int WIDTH = 15;
	@Deprecated
	private Vector<?> stringList;
	@Deprecated
	private int posx;
	@Deprecated
	private int posy;
	@Deprecated
	private int imagewidth;
	@Deprecated
	private int imageheight;

	public GeometricComment(Element aKompositum) {
		super(aKompositum);
		LOGGER.debug("created.");
	}


	/**
	 * Fills the balloon with the profile's paint for the background colour, then strokes the
	 * outline in a darker shade of the same colour, with both made transparent by alphaComposite.
	 */
	protected void drawBalloon(Transformation transformation, Graphics2D g2D, IProfile profile,
			int alphaComposite) {
		final TextContainer tc = (TextContainer) getKompositum();
		g2D.setStroke(getStandardStroke(transformation, profile));

		final Color backgroundColor = tc.getBackgroundColor();
		g2D.setPaint(profile.getElementPaint(makeTransparent(backgroundColor, alphaComposite),
				transformation, kompositum));

		final Shape s = getShape(transformation);

		// Tagged graphics also receive the element with the fill, so export output can link the
		// shape to its model element.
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
	 * Picks the tip point according to the parent's type. On a relation,
	 * calcNosePointForCommentOnRelation() is used. On a relation point, its position is used.
	 * Otherwise the tip is the parent's anchor point in the direction from a reference point
	 * inside the parent to the comment's lower left corner.
	 */
	public Point2D.Double getNoseTip() {
		final Element parent = kompositum.getParent();

		final Rectangle2D.Double rect = getKompositum().getBounds();

		final Rectangle2D.Double obj = parent.getBounds();

		Point2D d;
		if (ElementTypes.isRelation(kompositum.getParent())) {
			d = calcNosePointForCommentOnRelation((Relation) kompositum.getParent());
		} else if (ElementTypes.isRelationPoint(kompositum.getParent())) {
			d = parent.getPosition();
		} else {
			// Meta basic elements use a reference point 10% below their top edge instead of their
			// centre. Example: parent bounds (0,0,100,50) give (50,5) instead of (50,25).
			if (ElementTypes.isMetaBasicElement(kompositum.getParent())) {
				d = parent.getAnchorPoint(Mathematics.lineAngle(
						new Point2D.Double((obj.getX() + (obj.getWidth() / 2)), obj.getY()
								+ obj.getHeight() * 0.1), new Point2D.Double(rect.getX(),
								rect.getY() + rect.getHeight())));
			} else {
				d = parent.getAnchorPoint(Mathematics.lineAngle(
						new Point2D.Double((obj.getX() + (obj.getWidth() / 2)), obj.getY()
								+ (obj.getHeight() / 2)), new Point2D.Double(rect.getX(), rect.getY()
								+ rect.getHeight())));
			}
		}
		// The cast needs whichever branch ran to have returned a Point2D.Double.
		return (java.awt.geom.Point2D.Double) d;
	}

	@Override
	public void drawTransparent(Transformation transformation, Graphics2D g2D, IProfile profile,
			int alphacomposite) {
		// Comments are skipped while the model settings turn comment drawing off; preview
		// containers are drawn regardless.
		if (!ElementTypes.isPreviewContainer(getKompositum())
				&& !ModelContextFactory.getContext().getModelSettings().isDrawingComments()) {
			return;
		}

		final TextContainer tc = (TextContainer) getKompositum();

		// The balloon is painted first so that the text and knobs drawn afterwards lie on top of
		// it.
		drawBalloon(transformation, g2D, profile, alphacomposite);

		g2D.setPaint(profile.getTextColor(makeTransparent(tc.getTextColor(), alphacomposite),
				(TextContainer) kompositum));
		drawMultilineText(transformation, g2D, profile, tc, false);

		drawResizeKnobs(transformation, g2D, profile);
	}

	/**
	 * With no way points, the tip is the midpoint between the two anchor points. Example: (0,0)
	 * and (100,40) give (50,20). Otherwise the tip is the first way point.
	 */
	private AnchorPoint2D calcNosePointForCommentOnRelation(Relation rel) {
		double noseposx;
		double noseposy;
		if (rel.getWayPoints().isEmpty()) {
			final double ap1x = rel.getAnchorPoint1().getX();
			final double ap1y = rel.getAnchorPoint1().getY();
			final double ap2x = rel.getAnchorPoint2().getX();
			final double ap2y = rel.getAnchorPoint2().getY();
			final double distx = ap2x - ap1x;
			final double disty = ap2y - ap1y;
			final double middistx = distx / 2;
			final double middisty = disty / 2;
			noseposx = ap1x + middistx;
			noseposy = ap1y + middisty;
		} else {
			noseposx = rel.getWayPoints().get(0).getX();
			noseposy = rel.getWayPoints().get(0).getY();
		}
		return new AnchorPoint2D(noseposx, noseposy);
	}

	@Override
	public GeneralPath getShape(Transformation transformation) {
		final TextContainer tc = (TextContainer) getKompositum();

		final Rectangle2D.Double rect = getKompositum().getBounds();
		// A name tag enlarges the area 10 units upward so that the balloon also covers the tag.
		if (tc.isHasNameTag()) {
			rect.y -= 10;
			rect.height += 10;
		}
		final double abstand = BALLOON;
		// The arc height equals the full height, so the left and right ends are fully rounded.
		// Example: bounds (100,50,80,20) give a box at x 84 with width 112.
		final RoundRectangle2D.Double rec = new RoundRectangle2D.Double(rect.getX() - abstand, rect
				.getY(), rect.getWidth() + 2 * abstand, rect.getHeight(), abstand, rect.getHeight());
		final Point2D.Double noseTip = getNoseTip();

		final GeneralPath poly = new GeneralPath();
		// TODO maxmimiere anzahl verbinder
		poly.moveTo((float)(rect.getX() + rect.getWidth() * 0.1), (float)(rect.getY() + rect.getHeight() * 0.4));
		// The nose is a triangle from (x + 0.1w, y + 0.4h) to the tip and back to (x + 0.4w, y +
		// 0.4h). With the bounds above this is (108,58) and (132,58).
		poly.lineTo((float) noseTip.getX(), (float) noseTip.getY());
		poly.lineTo((float)(rect.getX() + rect.getWidth() * 0.4), (float)(rect.getY() + rect.getHeight() * 0.4));
		poly.closePath();
		
		final GeneralPath poly2 = new GeneralPath();
		poly2.moveTo((float)(rect.getX() + rect.getWidth() * 0.25), (float)(rect.getY() + rect.getHeight() * 0.1));
		poly2.lineTo((float) noseTip.getX(), (float) noseTip.getY());
		poly2.lineTo((float)(rect.getX() + rect.getWidth() * 0.25), (float)(rect.getY() + rect.getHeight() * 0.7));
		poly2.closePath();

		// Joining the box and the nose as an Area merges them into one outline, so the stroke does
		// not cross the seam between them; the result is then converted to view coordinates.
		final Area area = new Area(rec);

		area.add(new Area(poly));
		return (GeneralPath) transformation.toView(new GeneralPath(area));

	}
	
	@Override
	protected void drawFeedback(Transformation transformation, Graphics2D g2D) {
		switch (feedbackStatus) {
		// Status 1 fills the whole balloon with the highlight colour in XOR mode, and status 2
		// only outlines it with the feedback stroke; any other status draws nothing.
		case 1:
			g2D.setColor(HIGHLIGHT_COLOR);
			g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
			g2D.setXORMode(XOR_MODE_COLOR);
			g2D.fill(getShape(transformation));
			// Returns from XOR mode to normal painting so that later drawing is not XORed.
			g2D.setPaintMode();

			break;
		case 2:
			g2D.setColor(HIGHLIGHT_COLOR);
			g2D.setStroke(getFeedbackStroke(transformation));
			g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
			g2D.setXORMode(XOR_MODE_COLOR);
			g2D.draw(getShape(transformation));
			g2D.setPaintMode();
			break;
		default:
			break;
		}
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		// Fields are restored first; the geometry swap is only queued here and runs when the
		// collected patches are applied.
		ois.defaultReadObject();
		class UsePreviewContainerGeometric implements IPatch {
			public void patch() throws IOException, ClassNotFoundException {
				Element e = GeometricComment.this.getKompositum();
				// Vorschau-Container bekommen ihre eigene Geometrie
				if (GeometricComment.this.getClass() == GeometricComment.class && ElementTypes.isPreviewContainer(e)) {
					e.setGeometricComponent(new GeometricPreview(e));
				}
			}
		}
		PatchCollector.add(new UsePreviewContainerGeometric());
	}

}
