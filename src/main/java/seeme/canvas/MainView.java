package seeme.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import seeme.canvas.event.GridController;
import seeme.canvas.layer.LayerManager;
import seeme.canvas.tools.Transformation;
import seeme.commons.model.ModelChangeListener;
import seeme.commons.profile.DefaultProfile;
import seeme.commons.profile.IProfile;
import seeme.model.structure.Model;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * The editor's canvas (bean {@code mainView}): paints the shown model, then the layers of the
 * layer manager over it.
 */
public class MainView extends Canvas {

	private static final long serialVersionUID = 1L;

	/** Space right and below the model, in document units. */
	private static final int MARGIN = 200;

	private static final Color GRID_COLOR = new Color(190, 190, 190);

	private Model model;

	private IProfile profile;

	private final ModelChangeListener resizer = event -> revalidate();

	public MainView() {
		setOpaque(true);
		setBackground(Color.WHITE);
		setFocusable(true);
	}

	public Model getModel() {
		return model;
	}

	/** Shows the model (called by the Controller). */
	public void setModel(Model model) {
		if (this.model != null) {
			this.model.removeChangeListener(resizer);
		}
		this.model = model;
		if (model != null) {
			model.addChangeListener(resizer);
		}
		revalidate();
		repaint();
	}

	/** The profile the elements are drawn with; null gives the default look. */
	public void setProfile(IProfile profile) {
		this.profile = profile;
		repaint();
	}

	public IProfile getProfile() {
		return profile != null ? profile : DefaultProfile.INSTANCE;
	}

	/** The bottom-left corner of the visible area in view pixels. */
	public Point2D getViewBottomLeft() {
		Rectangle vr = getVisibleRect();
		return new Point2D.Double(vr.x, vr.getMaxY());
	}

	/** Covers the model with a margin (and what the Canvas needs), times the zoom. */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (model != null) {
			Rectangle2D.Double b = model.getBounds();
			if (b != null) {
				d.width = Math.max(d.width, (int) Math.ceil((b.getMaxX() + MARGIN) * getZoom()));
				d.height = Math.max(d.height, (int) Math.ceil((b.getMaxY() + MARGIN) * getZoom()));
			}
		}
		return d;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			Rectangle clip = g2.getClipBounds();
			if (clip == null) {
				clip = new Rectangle(0, 0, getWidth(), getHeight());
			}
			g2.setColor(Color.WHITE);
			g2.fill(clip);
			Transformation trans = getTransformation();
			SeeMeContext ctx = SeeMeContextFactory.getContext();
			if (ctx != null && ctx.getController() != null) {
				paintGrid(g2, clip, ctx.getController().getGridController());
			}
			if (model != null) {
				model.paint(g2, trans, getProfile());
			}
			LayerManager lm = ctx != null ? ctx.getLayerManager() : null;
			if (lm != null) {
				lm.paint(g2, trans);
			}
		} finally {
			g2.dispose();
		}
	}

	/** One dot per grid point inside the clip, if the grid is on and the dots are not too dense. */
	private void paintGrid(Graphics2D g2, Rectangle clip, GridController gc) {
		if (gc == null || !gc.isGridActive() || gc.getGrid() <= 0) {
			return;
		}
		double step = gc.getGrid() * getZoom();
		if (step < 4) {
			return;
		}
		g2.setColor(GRID_COLOR);
		for (double x = Math.floor(clip.x / step) * step; x <= clip.getMaxX(); x += step) {
			for (double y = Math.floor(clip.y / step) * step; y <= clip.getMaxY(); y += step) {
				g2.fillRect((int) Math.round(x), (int) Math.round(y), 1, 1);
			}
		}
	}
}
