package seeme.model.structure;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import seeme.canvas.tools.Transformation;
import seeme.commons.model.IElement;
import seeme.model.structure.attributeable.AttributeComponent;
import seeme.model.structure.attributeable.Specifing;
import seeme.model.structure.embedable.EmbedableComponent;
import seeme.model.structure.geometric.Geometric;
import seeme.model.structure.geometric.GeometricStandard;
import seeme.model.structure.geometric.GeometricText;
import seeme.model.structure.identifiable.Identifiable;

/**
 * A node of a model: its geometry, its place in the element tree, its specifications and its
 * look. Equality is identity.
 */
public class Element implements IElement, Identifiable, Serializable {
	private static final long serialVersionUID = 7519468411806303466L;

	/** Smallest width and height a resize leaves. */
	protected static final double MIN_SIZE = 20;

	protected String type;
	protected double x;
	protected double y;
	protected double width;
	protected double height;
	private Long id;
	private String uuid;
	private transient Model model;
	protected EmbedableComponent embedable;
	protected AttributeComponent attributes;
	protected Geometric geometric;
	protected Presentation presentation;
	private boolean deleted;
	protected boolean visible = true;
	private boolean hidden;
	private boolean transparent;
	private int alignment;
	private List<Double> segmentLines = new ArrayList<Double>();
	private List<Double> verticalSegmentLines = new ArrayList<Double>();

	/**
	 * Creates the element and registers it with the model, which gives it its id.
	 */
	protected Element(Model model, String type) {
		this.type = type;
		this.model = model;
		this.uuid = UUID.randomUUID().toString();
		this.embedable = new EmbedableComponent(this);
		this.attributes = new AttributeComponent();
		this.geometric = new GeometricStandard(this);
		this.presentation = new Presentation(Defaults.getColor(type));
		this.id = model.register(this);
	}

	// ------------------------------------------------------------------ geometry

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/** Moves the element (with its children) to this x. */
	public void setX(double x) {
		move(x - getX(), 0);
	}

	/** Moves the element (with its children) to this y. */
	public void setY(double y) {
		move(0, y - getY());
	}

	/** Sets the width; names and conditions sitting in their slots stay there. */
	public void setWidth(double width) {
		List<TextContainer> slotted = getSlottedTexts();
		this.width = width;
		for (TextContainer tc : slotted) {
			tc.snapToSlot();
		}
	}

	/** Sets the height; names and conditions sitting in their slots stay there. */
	public void setHeight(double height) {
		List<TextContainer> slotted = getSlottedTexts();
		this.height = height;
		for (TextContainer tc : slotted) {
			tc.snapToSlot();
		}
	}

	private List<TextContainer> getSlottedTexts() {
		List<TextContainer> result = new ArrayList<TextContainer>();
		for (Element child : embedable.getChilds()) {
			if (child instanceof TextContainer && ((TextContainer) child).isInSlot()) {
				result.add((TextContainer) child);
			}
		}
		return result;
	}

	/** @return a new rectangle each call */
	public Rectangle2D.Double getBounds() {
		return new Rectangle2D.Double(x, y, width, height);
	}

	/** @return the bounds of what is drawn, a new rectangle each call */
	public Rectangle2D.Double getVisibleBounds() {
		Rectangle2D b = geometric.getShape(Geometric.IDENTITY).getBounds2D();
		return new Rectangle2D.Double(b.getX() - 2, b.getY() - 2, b.getWidth() + 4, b.getHeight() + 4);
	}

	public Point2D.Double getPosition() {
		return new Point2D.Double(getX(), getY());
	}

	/** Moves the element with its children so that its position is x, y. */
	public void setPosition(double x, double y) {
		move(x - getX(), y - getY());
	}

	public void setPosition(Point2D.Double p) {
		setPosition(p.x, p.y);
	}

	/** Moves the element and all its children. */
	public void move(double dx, double dy) {
		x += dx;
		y += dy;
		for (Element child : new ArrayList<Element>(embedable.getChilds())) {
			child.move(dx, dy);
		}
	}

	/**
	 * @return the point on the border of the element seen from its centre under this angle
	 */
	public Point2D getAnchorPoint(double angle) {
		Rectangle2D.Double b = getBounds();
		Shape outline = geometric.getOutline(b);
		double cx = b.getCenterX();
		double cy = b.getCenterY();
		double far = b.getWidth() + b.getHeight() + 1;
		double in = 0;
		double out = far;
		for (int i = 0; i < 30; i++) {
			double mid = (in + out) / 2;
			if (outline.contains(cx + Math.cos(angle) * mid, cy + Math.sin(angle) * mid)) {
				in = mid;
			} else {
				out = mid;
			}
		}
		return new Point2D.Double(cx + Math.cos(angle) * in, cy + Math.sin(angle) * in);
	}

	// ------------------------------------------------------------------ tree

	public Element getParent() {
		return embedable.getParent();
	}

	public boolean hasParent() {
		return embedable.getParent() != null;
	}

	public boolean hasChilds() {
		return !embedable.getChilds().isEmpty();
	}

	/** @return a copy of the children */
	public Vector<Element> getAllChilds() {
		return new Vector<Element>(embedable.getChilds());
	}

	/** @return the visible children, a new list */
	public List<Element> getAllVisibleChilds() {
		List<Element> result = new ArrayList<Element>();
		for (Element child : embedable.getChilds()) {
			if (child.isVisible()) {
				result.add(child);
			}
		}
		return result;
	}

	/** @return the children of that type, a new list */
	public List<Element> getSpecialChilds(String key) {
		List<Element> result = new ArrayList<Element>();
		for (Element child : embedable.getChilds()) {
			if (key.equals(child.getType())) {
				result.add(child);
			}
		}
		return result;
	}

	public void embed(Element parent) {
		embedable.embed(parent);
	}

	/** Embeds the element into that parent and puts it at x, y. */
	public void embed(Element parent, double x, double y) {
		embedable.embed(parent);
		setPosition(x, y);
	}

	/**
	 * Re-embeds the element where it lies now; relations anchored at its decorations follow.
	 */
	public void embedIfPossible() {
		if (isCanvasConnector() || deleted) {
			return;
		}
		embedable.embed();
		for (Element child : embedable.embedIfPossible_additionalChilds()) {
			for (Element ap : child.getSpecialChilds("ANCHORPOINT")) {
				Relation r = ((AnchorPoint) ap).getRelation();
				if (r != null && r != this) {
					r.embedable.embed();
				}
			}
		}
	}

	/** @return the tree component of this element */
	public EmbedableComponent getEmbedableComponent() {
		return embedable;
	}

	/**
	 * @return whether {@link EmbedableComponent#embed()} moves the element into the container it
	 *         lies in; other elements stay with the parent they got
	 */
	public boolean isEmbeddedByPosition() {
		return ElementTypes.isBasicElement(this) || ElementTypes.isBasicModifier(this) || ElementTypes.isConnector(this)
				|| ElementTypes.isFreeText(this) || ElementTypes.isAnchorPoint(this);
	}

	// ------------------------------------------------------------------ identity and state

	public Long getID() {
		return id;
	}

	/** Gives the element a new id and uuid (used when copies join a model). */
	void renew(Model newModel) {
		model = newModel;
		id = newModel.register(this);
		uuid = UUID.randomUUID().toString();
	}

	public String getUUID() {
		return uuid;
	}

	public Model getModel() {
		return model;
	}

	void setModel(Model model) {
		this.model = model;
	}

	public String getType() {
		return type;
	}

	/** Changes the kind; an element still in the old kind's colour takes the new one's. */
	public void setType(String type) {
		if (presentation.getBgColor1() != null && presentation.getBgColor1().equals(Defaults.getColor(this.type))) {
			presentation.setBgColor1(Defaults.getColor(type));
		}
		this.type = type;
	}

	public boolean isCanvasConnector() {
		return false;
	}

	public boolean isDeleted() {
		return deleted;
	}

	void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return whether the element is shown: not hidden, not switched invisible, and - for texts
	 *         and decorations that belong to their parent - while the parent is shown
	 */
	public boolean isVisible() {
		if (!visible || hidden || deleted) {
			return false;
		}
		Element p = getParent();
		return isEmbeddedByPosition() || this instanceof Relation || p == null || p.isCanvasConnector() || p.isVisible();
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isTransparent() {
		return transparent;
	}

	/** A transparent element is drawn faded. */
	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public boolean isSelected() {
		return model != null && model.isInSelection(this);
	}

	// ------------------------------------------------------------------ hit tests

	public boolean isHit(Point2D.Double p) {
		return isVisible() && geometric.isHit(p);
	}

	public boolean isMoveable(double dx, double dy) {
		return !isCanvasConnector();
	}

	/** @return whether p lies on the band along the element's border */
	public boolean isBorderHit(Point2D.Double p) {
		if (!isHit(p)) {
			return false;
		}
		Rectangle2D.Double b = getBounds();
		b.setRect(b.x + 5, b.y + 5, b.width - 10, b.height - 10);
		return b.width <= 0 || b.height <= 0 || !geometric.getOutline(b).contains(p);
	}

	/**
	 * @return the room left around a horizontal segment line at this distance from the top, 0 if
	 *         there is not enough
	 */
	public double enoughSpaceForSegment(double distance) {
		double min = seeme.model.util.ModelUtils.getMinimalSegmentDistance();
		double room = Math.min(distance, height - distance);
		for (Double d : segmentLines) {
			room = Math.min(room, Math.abs(d.doubleValue() - distance));
		}
		return room < min ? 0 : room;
	}

	/** @return distances from the top of the horizontal segment lines (live list) */
	public List<Double> getSegmentLines() {
		return segmentLines;
	}

	/** @return distances from the left of the vertical segment lines (live list) */
	public List<Double> getVerticalSegmentLines() {
		return verticalSegmentLines;
	}

	// ------------------------------------------------------------------ specifications

	public AttributeComponent getAttributeComponent() {
		return attributes;
	}

	/** @return a copy of the specifications */
	public Collection<Specifing> getAllSpecifications() {
		return new ArrayList<Specifing>(attributes.getSpecifications());
	}

	public Specifing getSpecification(String key) {
		return attributes.getSpecification(key);
	}

	public boolean hasName() {
		return getName() != null;
	}

	public Specifing getName() {
		return getSpecification("NAME");
	}

	/**
	 * Sets the name; the first name also gets its display in the name slot.
	 */
	public void setName(String name) {
		Specifing spec = getName();
		if (spec != null && spec.getDisplay() != null) {
			spec.setValue(name);
			return;
		}
		if (spec == null) {
			spec = attributes.createSpecification("NAME", name);
		}
		TextContainer tc = TextContainer.createTextContainer(this, getX(), getY(), spec, "FontOfName");
		tc.setFontAlignment(1);
		tc.placeInDefaultSlot();
	}

	// ------------------------------------------------------------------ resize

	/** @return whether the element can be resized with the knobs at all */
	public boolean isResizeableKind() {
		return ElementTypes.isBasicElement(this) || ElementTypes.isModifier(this) || ElementTypes.isEntityOnRelation(this);
	}

	private double[] resized(double dx, double dy, int handle) {
		double nx = x;
		double ny = y;
		double nw = width;
		double nh = height;
		if (handle == 1 || handle == 7 || handle == 8) {
			nx += dx;
			nw -= dx;
		} else if (handle == 3 || handle == 4 || handle == 5) {
			nw += dx;
		}
		if (handle == 1 || handle == 2 || handle == 3) {
			ny += dy;
			nh -= dy;
		} else if (handle == 5 || handle == 6 || handle == 7) {
			nh += dy;
		}
		return new double[] { nx, ny, nw, nh };
	}

	public boolean isResizeable(double dx, double dy, int handle) {
		double[] r = resized(dx, dy, handle);
		return isResizeableKind() && r[2] >= MIN_SIZE && r[3] >= MIN_SIZE;
	}

	public boolean isResizeableInXDirection(double dx, double dy, int handle) {
		return isResizeableKind() && resized(dx, 0, handle)[2] >= MIN_SIZE;
	}

	public boolean isResizeableInYDirection(double dx, double dy, int handle) {
		return isResizeableKind() && resized(0, dy, handle)[3] >= MIN_SIZE;
	}

	/**
	 * Moves the edges of the grabbed handle (1..8 clockwise from top-left) by dx, dy. Anchor points
	 * stay inside the new bounds, texts other than the name (the resize message moves it) in their
	 * slots.
	 */
	public void resize(double dx, double dy, int handle) {
		List<TextContainer> slotted = getSlottedTexts();
		double[] r = resized(dx, dy, handle);
		x = r[0];
		y = r[1];
		width = r[2];
		height = r[3];
		for (Element ap : getSpecialChilds("ANCHORPOINT")) {
			ap.x = Math.max(x, Math.min(x + width, ap.x));
			ap.y = Math.max(y, Math.min(y + height, ap.y));
		}
		for (TextContainer tc : slotted) {
			if (!"NAME".equals(tc.getSpecificationKey())) {
				tc.snapToSlot();
			}
		}
	}

	/** Resizes as far as the smallest size allows. */
	public void resizeAsExpected(double dx, double dy, int handle) {
		double cdx = dx;
		double cdy = dy;
		if (!isResizeableInXDirection(dx, dy, handle)) {
			cdx = handle == 1 || handle == 7 || handle == 8 ? width - MIN_SIZE : MIN_SIZE - width;
		}
		if (!isResizeableInYDirection(dx, dy, handle)) {
			cdy = handle == 1 || handle == 2 || handle == 3 ? height - MIN_SIZE : MIN_SIZE - height;
		}
		resize(cdx, cdy, handle);
	}

	// ------------------------------------------------------------------ drawing

	public Presentation getPresentation() {
		return presentation;
	}

	public void setGeometricComponent(GeometricText geometric) {
		this.geometric = geometric;
	}

	public Geometric getGeometric() {
		return geometric;
	}

	/** @return the drawn shape in view coordinates */
	public Shape getShape(Transformation transformation) {
		return geometric.getShape(transformation);
	}

	/** @return the outline of this kind of element fitted into rect, in view coordinates */
	public GeneralPath getShape(Transformation transformation, Rectangle2D.Double rect) {
		return (GeneralPath) transformation.toView(geometric.getOutline(rect));
	}

	public Color getBgColor1() {
		return presentation.getBgColor1();
	}

	public int getDrawDepth() {
		return embedable.getDrawDepth();
	}

	public int getDepth() {
		return embedable.getDepth();
	}

	@Override
	public String toString() {
		return type + "#" + id;
	}
}
