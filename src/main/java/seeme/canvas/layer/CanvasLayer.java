package seeme.canvas.layer;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.tools.Transformation;

/**
 * A layer painted over the model. Layers with a higher priority are painted later and get the
 * mouse events first (see {@link LayerManager}). The default handlers hand an event to the topmost
 * component containing the point and consume it when that component is not permeable.
 */
public class CanvasLayer<T extends LayerComponent> {

	/** Higher is painted on top and asked first. */
	public int priority;

	private String name;

	/** true: the components' rectangles are view pixels, else document units. */
	protected boolean viewCoordinateSystem = false;

	/** Changed from other threads while the view paints, hence copy-on-write. */
	protected List<T> components = new CopyOnWriteArrayList<T>();

	public CanvasLayer() {
		this(0);
	}

	public CanvasLayer(int priority) {
		this.priority = priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setViewCoordinateSystem(boolean viewCoordinateSystem) {
		this.viewCoordinateSystem = viewCoordinateSystem;
	}

	public void addLayerComponent(T component) {
		if (component != null && !components.contains(component)) {
			components.add(component);
		}
	}

	public void removeLayerComponent(T component) {
		components.remove(component);
	}

	/** Paints every component, each on its own copy of the graphics. */
	public void paint(Graphics2D g, Transformation trans) {
		for (T c : components) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				c.paint(g2, trans);
			} finally {
				g2.dispose();
			}
		}
	}

	public void mousePressed(IDocMouseEvent e) {
		T c = componentAt(e);
		if (c != null) {
			c.mousePressed(e);
			consumeIfSolid(c, e);
		}
	}

	public void mouseReleased(IDocMouseEvent e) {
		T c = componentAt(e);
		if (c != null) {
			c.mouseReleased(e);
			consumeIfSolid(c, e);
		}
	}

	public void mouseClicked(IDocMouseEvent e) {
		T c = componentAt(e);
		if (c != null) {
			c.mouseClicked(e);
			consumeIfSolid(c, e);
		}
	}

	public void mouseDragged(IDocMouseEvent e) {
		T c = componentAt(e);
		if (c != null) {
			c.mouseDragged(e);
			consumeIfSolid(c, e);
		}
	}

	public void mouseMoved(IDocMouseEvent e) {
		T c = componentAt(e);
		if (c != null) {
			c.mouseMoved(e);
			consumeIfSolid(c, e);
		}
	}

	public void mouseWheelMoved(IDocMouseEvent e) {
		T c = componentAt(e);
		if (c != null) {
			consumeIfSolid(c, e);
		}
	}

	/** Touch input; nothing by default. */
	public void performTouch(IDocMouseEvent e) {
	}

	@Override
	public String toString() {
		return "CanvasLayer[" + name + ", " + priority + "]";
	}

	private T componentAt(IDocMouseEvent e) {
		Point2D p = viewCoordinateSystem ? e.getOriginalPoint() : e.getPoint();
		List<T> all = new ArrayList<T>(components);
		// the last added is painted last, so it is the topmost
		for (int i = all.size() - 1; i >= 0; i--) {
			T c = all.get(i);
			if (c.contains(p)) {
				return c;
			}
		}
		return null;
	}

	private void consumeIfSolid(T c, IDocMouseEvent e) {
		if (!c.isPermeable()) {
			e.consume();
		}
	}
}
