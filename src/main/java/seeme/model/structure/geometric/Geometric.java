package seeme.model.structure.geometric;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import seeme.canvas.tools.Transformation;
import seeme.commons.profile.IProfile;
import seeme.model.structure.Element;

/**
 * Draws an element and tests hits on it. Shapes are built in document coordinates and converted
 * to view coordinates with the transformation.
 */
public abstract class Geometric implements Serializable {
	private static final long serialVersionUID = -7807311656649751006L;

	/** Transformation of zoom 1: view coordinates equal document coordinates. */
	public static final Transformation IDENTITY = new Transformation();

	/** Side of a resize knob in document units. */
	public static final double KNOB = 7;

	protected static Color HIGHLIGHT_COLOR = new Color(0, 102, 204);
	protected static Color XOR_MODE_COLOR = Color.WHITE;

	protected Element kompositum;
	/** 0 none, 1 highlighted (filled), 2 selected (outlined). */
	protected int feedbackStatus;

	protected Geometric(Element kompositum) {
		this.kompositum = kompositum;
	}

	public Element getKompositum() {
		return kompositum;
	}

	/** @return the drawn shape in view coordinates */
	public abstract Shape getShape(Transformation transformation);

	/**
	 * @return the outline of this kind of element fitted into rect, in document coordinates
	 */
	public Shape getOutline(Rectangle2D rect) {
		return new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public boolean isHit(Point2D.Double p) {
		return getShape(IDENTITY).contains(p);
	}

	/**
	 * Draws the element, faded when transparent, with its selection feedback.
	 */
	public void draw(Transformation transformation, Graphics2D g2D, IProfile profile) {
		feedbackStatus = kompositum.isSelected() ? 2 : 0;
		Graphics2D g = (Graphics2D) g2D.create();
		drawTransparent(transformation, g, profile, kompositum.isTransparent() ? 70 : 255);
		g.dispose();
		g = (Graphics2D) g2D.create();
		drawFeedback(transformation, g);
		g.dispose();
	}

	/** Fills the shape with the element's colour and draws its border. */
	public void drawTransparent(Transformation transformation, Graphics2D g2D, IProfile profile, int alpha) {
		Shape s = getShape(transformation);
		g2D.setPaint(profile.getElementPaint(makeTransparent(kompositum.getBgColor1(), alpha), transformation,
				kompositum));
		g2D.fill(s);
		g2D.setStroke(getStandardStroke(transformation, profile));
		g2D.setPaint(profile.getElementBorderColor(
				makeTransparent(kompositum.getPresentation().getBorderColor(), alpha), kompositum));
		g2D.draw(s);
		drawResizeKnobs(transformation, g2D, profile);
	}

	/** Status 1 fills the shape translucently, status 2 outlines it. */
	protected void drawFeedback(Transformation transformation, Graphics2D g2D) {
		if (feedbackStatus == 0) {
			return;
		}
		g2D.setColor(HIGHLIGHT_COLOR);
		if (feedbackStatus == 1) {
			g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
			g2D.fill(getShape(transformation));
		} else {
			g2D.setStroke(getFeedbackStroke(transformation));
			g2D.draw(getShape(transformation));
		}
	}

	/** Draws the eight resize knobs of a selected element that can be resized. */
	protected void drawResizeKnobs(Transformation transformation, Graphics2D g2D, IProfile profile) {
		if (!kompositum.isSelected() || !kompositum.isResizeableKind()) {
			return;
		}
		Graphics2D g = (Graphics2D) g2D.create();
		g.setStroke(new BasicStroke(1f));
		for (Rectangle2D.Double knob : getKnobs(kompositum.getBounds())) {
			Shape s = transformation.toView2D(knob);
			g.setColor(Color.WHITE);
			g.fill(s);
			g.setColor(HIGHLIGHT_COLOR);
			g.draw(s);
		}
		g.dispose();
	}

	/**
	 * @return the eight knobs around bounds, index 0..7 for knob 1..8 clockwise from top-left
	 */
	public static Rectangle2D.Double[] getKnobs(Rectangle2D b) {
		double[] xs = { b.getMinX(), b.getCenterX(), b.getMaxX(), b.getMaxX(), b.getMaxX(), b.getCenterX(), b.getMinX(), b.getMinX() };
		double[] ys = { b.getMinY(), b.getMinY(), b.getMinY(), b.getCenterY(), b.getMaxY(), b.getMaxY(), b.getMaxY(), b.getCenterY() };
		Rectangle2D.Double[] knobs = new Rectangle2D.Double[8];
		for (int i = 0; i < 8; i++) {
			knobs[i] = new Rectangle2D.Double(xs[i] - KNOB / 2, ys[i] - KNOB / 2, KNOB, KNOB);
		}
		return knobs;
	}

	protected Stroke getStandardStroke(Transformation transformation, IProfile profile) {
		return new BasicStroke((float) Math.max(0.5, transformation.toView(1.2)));
	}

	protected Stroke getFeedbackStroke(Transformation transformation) {
		return new BasicStroke((float) Math.max(1.5, transformation.toView(2.5)));
	}

	protected Color makeTransparent(Color color, int alpha) {
		if (color == null) {
			return new Color(0, 0, 0, 0);
		}
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() * alpha / 255);
	}
}
