/*
 * Lays out and paints one brain table in document units: a background, a header band with the
 * topic name, then the prompts and cards one line each, all clipped to the table, and finally a
 * border. The bounds must be set with setBrainTableBounds before isHeaderHit or paint, which both
 * read them. The texts and the selection flag come from the data provider given to paint.
 */
package tordalor.brainstorming.canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.tools.Transformation;
import seeme.commons.geo.DoubleDimension2D;

import tordalor.brainstorming.IBrainTableLayout;
import tordalor.brainstorming.IBrainTableStateDataProvider;

/**
 * A brain table: the topic's name in a header band, below it the prompts (italic) and the cards,
 * one line each, cut off at the table's edges.
 */
public class BrainTableLayout implements IBrainTableLayout {

	private static final double HEADER_HEIGHT = 26;
	private static final double PADDING = 6;
	private static final double LINE_HEIGHT = 16;
	private static final Dimension2D DEFAULT_SIZE = new DoubleDimension2D(240, 180);
	private static final Color BACKGROUND = new Color(255, 251, 220);
	private static final Color HEADER = new Color(246, 210, 110);
	private static final Color PROMPT = new Color(50, 80, 150);
	private static final Font HEADER_FONT = new Font(Font.DIALOG, Font.BOLD, 13);
	private static final Font PROMPT_FONT = new Font(Font.DIALOG, Font.ITALIC, 12);
	private static final Font CARD_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

	/**
	 * The caller's rectangle is kept as given, not copied, so a later change to it moves what is
	 * painted.
	 */
	private Rectangle2D bounds;

	public void setBrainTableBounds(Rectangle2D bounds) {
		this.bounds = bounds;
	}

	public boolean isHeaderHit(Point2D point) {
		// Example: with the table top at y = 100, points inside the bounds with y from 100 up to
		// but not including 126 hit the header.
		return bounds.contains(point) && point.getY() < bounds.getY() + HEADER_HEIGHT;
	}

	public Dimension2D getDefaultSize() {
		return DEFAULT_SIZE;
	}

	public void paint(IBrainTableStateDataProvider data, Transformation trans, Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		// Scaling by the view size of one document unit lets the bounds and the constants here be
		// given in document units.
		g2.scale(trans.toView(1), trans.toView(1));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The old clip is kept so it can be restored before the border is drawn, so the border is
		// not cut by the table's own clip.
		Shape clip = g2.getClip();
		g2.clip(bounds);
		g2.setColor(BACKGROUND);
		g2.fill(bounds);
		g2.setColor(HEADER);
		g2.fill(new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), HEADER_HEIGHT));
		float x = (float) (bounds.getX() + PADDING);
		float y = (float) (bounds.getY() + HEADER_HEIGHT - 8);
		g2.setColor(Color.BLACK);
		g2.setFont(HEADER_FONT);
		g2.drawString(data.getTopicName() == null ? "" : data.getTopicName(), x, y);
		y += PADDING;
		g2.setColor(PROMPT);
		g2.setFont(PROMPT_FONT);
		for (String prompt : data.getPromptTexts()) {
			y += LINE_HEIGHT;
			g2.drawString(prompt, x, y);
		}
		g2.setColor(Color.BLACK);
		g2.setFont(CARD_FONT);
		for (String card : data.getCardTexts()) {
			y += LINE_HEIGHT;
			g2.drawString("\u2022 " + card, x, y);
		}
		g2.setClip(clip);
		// A selected table gets a border twice as wide as an unselected one.
		g2.setStroke(new BasicStroke(data.isSelected() ? 2f : 1f));
		g2.setColor(Color.DARK_GRAY);
		g2.draw(bounds);
		// Only the copy made by create is disposed, so the caller's graphics keep their scale,
		// clip and colour.
		g2.dispose();
	}
}
