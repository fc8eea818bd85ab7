package seeme.model.structure;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import seeme.canvas.tools.Transformation;
import seeme.commons.io.serialization.PatchCollector;
import seeme.commons.model.IModel;
import seeme.commons.model.ModelChangeListener;
import seeme.commons.model.event.ModelEvent;
import seeme.commons.model.message.IMessageFactory;
import seeme.commons.profile.IProfile;
import seeme.controller.MessageController;
import seeme.controller.MessageFactory;
import seeme.model.structure.geometric.Geometric;
import seeme.model.structure.identifiable.Identifiable;
import seeme.model.structure.snapshotable.SnapshotManager;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * A diagram: the element tree below its canvas connector, the dividers, the snapshots and the
 * selection. A model file is the Java serialization of the model; listeners, the message
 * controller, the selection and caches are transient and made again when needed.
 */
public class Model implements IModel, Serializable {
	private static final long serialVersionUID = -5716442383226706307L;

	private static final Logger LOGGER = Logger.getLogger(Model.class);

	private long nextId;
	private List<Element> elements = new ArrayList<Element>();
	private List<Divider> dividers = new ArrayList<Divider>();
	private CanvasConnector canvasConnector;
	private String name = "";
	private String modelComment = "";
	private boolean realModel = true;
	private Defaults defaults = new Defaults();
	private SnapshotManager snapshotManager = new SnapshotManager();
	private LinkedHashMap<String, String> extensionData = new LinkedHashMap<String, String>();

	private transient MessageController messageController;
	private transient IMessageFactory messageFactory;
	private transient List<ModelChangeListener> changeListeners;
	private transient List<Element> selection;
	private transient boolean embeddingsLocked;
	private transient byte[] initialState;

	public Model() {
		canvasConnector = new CanvasConnector(this);
		markInitialState();
	}

	/** Gives a new element its id; every element but the canvas connector joins the list. */
	Long register(Element e) {
		if (!(e instanceof CanvasConnector)) {
			elements.add(e);
		}
		return Long.valueOf(++nextId);
	}

	// ------------------------------------------------------------------ controller

	public MessageController getMessageController() {
		if (messageController == null) {
			messageController = new MessageController(this);
		}
		return messageController;
	}

	public IMessageFactory getMessageFactory() {
		if (messageFactory == null) {
			messageFactory = new MessageFactory();
		}
		return messageFactory;
	}

	private List<ModelChangeListener> getChangeListeners() {
		if (changeListeners == null) {
			changeListeners = new CopyOnWriteArrayList<ModelChangeListener>();
		}
		return changeListeners;
	}

	public void addChangeListener(ModelChangeListener listener) {
		if (!getChangeListeners().contains(listener)) {
			getChangeListeners().add(listener);
		}
	}

	public void removeChangeListener(ModelChangeListener listener) {
		getChangeListeners().remove(listener);
	}

	public void fireModelChanged() {
		fireModelChanged(new ModelEvent(this));
	}

	public void fireModelChanged(ModelEvent event) {
		for (ModelChangeListener listener : getChangeListeners()) {
			listener.modelChanged(event);
		}
	}

	/** Repaints the editor's view, if there is one. */
	public void repaint() {
		SeeMeContext context = SeeMeContextFactory.getContext();
		if (context != null && context.getMainView() != null) {
			context.getMainView().repaint();
		}
	}

	public void repaint(Rectangle docArea) {
		repaint();
	}

	// ------------------------------------------------------------------ elements

	public CanvasConnector getCanvasConnector() {
		return canvasConnector;
	}

	/** @return all elements (nested ones too, not the canvas connector), a new list */
	public List<Element> getAllElements() {
		return new ArrayList<Element>(elements);
	}

	/** @return all visible elements, nested ones too, a new list */
	public List<Element> getAllVisibleElements() {
		List<Element> result = new ArrayList<Element>();
		for (Element e : elements) {
			if (e.isVisible()) {
				result.add(e);
			}
		}
		return result;
	}

	public Collection<Relation> getAllRelations() {
		List<Relation> result = new ArrayList<Relation>();
		for (Element e : elements) {
			if (e instanceof Relation) {
				result.add((Relation) e);
			}
		}
		return result;
	}

	public Identifiable getIdentifiable(long id) {
		if (canvasConnector.getID().longValue() == id) {
			return canvasConnector;
		}
		for (Element e : elements) {
			if (e.getID().longValue() == id) {
				return e;
			}
		}
		return null;
	}

	public Identifiable getIdentifiable(String uuid) {
		if (uuid == null) {
			return null;
		}
		if (uuid.equals(canvasConnector.getUUID())) {
			return canvasConnector;
		}
		for (Element e : elements) {
			if (uuid.equals(e.getUUID())) {
				return e;
			}
		}
		return null;
	}

	/**
	 * @return the container e lies in: for an anchor point the topmost element under it, else the
	 *         topmost basic element or basic modifier holding e's centre that is bigger than e;
	 *         the canvas connector when there is none
	 */
	public Element findContainer(Element e) {
		Rectangle2D.Double b = e.getBounds();
		Point2D.Double c = new Point2D.Double(b.getCenterX(), b.getCenterY());
		List<Element> order = getPaintOrder();
		for (int i = order.size() - 1; i >= 0; i--) {
			Element cand = order.get(i);
			if (cand == e || isInside(cand, e)) {
				continue;
			}
			if (e instanceof AnchorPoint) {
				if ((ElementTypes.isBasicElement(cand) || ElementTypes.isModifier(cand) || ElementTypes.isConnector(cand)
						|| ElementTypes.isEntityOnRelation(cand) || ElementTypes.isSpecifier(cand))
						&& !isInside(cand, ((AnchorPoint) e).getRelation()) && cand.isHit(c)) {
					return cand;
				}
			} else if ((ElementTypes.isBasicElement(cand) || ElementTypes.isBasicModifier(cand))
					&& cand.getBounds().contains(c)
					&& cand.getWidth() * cand.getHeight() > b.width * b.height) {
				return cand;
			}
		}
		return canvasConnector;
	}

	/** @return whether e is ancestor or the same as element */
	private static boolean isInside(Element element, Element ancestor) {
		for (Element p = element; p != null; p = p.getParent()) {
			if (p == ancestor) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes e with its children; a relation takes its anchor points along, an anchor point its
	 * relation. A text container also drops its specification from its parent.
	 */
	public void deleteElement(Element e) {
		if (e == null || e.isDeleted() || e.isCanvasConnector()) {
			return;
		}
		if (e instanceof AnchorPoint) {
			Relation r = ((AnchorPoint) e).getRelation();
			if (r != null && !r.isDeleted()) {
				deleteElement(r);
				return;
			}
		}
		if (e instanceof TextContainer && e.getParent() != null && ((TextContainer) e).getSpecification() != null) {
			e.getParent().getAttributeComponent().removeSpecification(((TextContainer) e).getSpecification());
		}
		e.setDeleted(true);
		if (e instanceof Relation) {
			for (AnchorPoint ap : new AnchorPoint[] { ((Relation) e).getAnchorPoint1(), ((Relation) e).getAnchorPoint2() }) {
				if (ap != null && !ap.isDeleted()) {
					ap.setDeleted(true);
					ap.getEmbedableComponent().delete();
				}
			}
		}
		if (e instanceof WayPoint && ((WayPoint) e).getRelation() != null) {
			((WayPoint) e).getRelation().getWayPoints().remove(e);
		}
		e.getEmbedableComponent().delete();
	}

	/** Takes a deleted element out of the model's lists. */
	public void removeElement(Element e) {
		e.setDeleted(true);
		elements.remove(e);
		getSelection().remove(e);
	}

	/** Hides e and all elements in it, with the flag also the relations ending in them. */
	public void hideSuperElement(Element e, boolean withRelations) {
		setHiddenDeep(e, true, withRelations);
		repaint();
	}

	/** Shows all elements in e again, and the relations ending in them. */
	public void unhideAllSubelements(Element e) {
		for (Element child : e.getAllChilds()) {
			setHiddenDeep(child, false, true);
		}
	}

	private void setHiddenDeep(Element e, boolean hidden, boolean relations) {
		e.setHidden(hidden);
		if (relations && e instanceof AnchorPoint && ((AnchorPoint) e).getRelation() != null) {
			((AnchorPoint) e).getRelation().setHidden(hidden);
		}
		for (Element child : e.getAllChilds()) {
			setHiddenDeep(child, hidden, relations);
		}
	}

	/** While false, dragging does not change embeddings. */
	public void setEmbeddingsChangeable(boolean changeable) {
		embeddingsLocked = !changeable;
	}

	// ------------------------------------------------------------------ dividers

	/** @return the live list of dividers */
	public List<Divider> getDividers() {
		return dividers;
	}

	public boolean isDividerHit(Point2D.Double p) {
		return getHitDivider(p) != null;
	}

	/** @return the topmost divider hit at p, or null */
	public Divider getHitDivider(Point2D.Double p) {
		for (int i = dividers.size() - 1; i >= 0; i--) {
			if (dividers.get(i).isHit(p)) {
				return dividers.get(i);
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ hit tests

	/** @return the visible elements in drawing order: containers first, relations over their ends */
	public List<Element> getPaintOrder() {
		List<Element> order = getAllVisibleElements();
		final LinkedHashMap<Element, Integer> depth = new LinkedHashMap<Element, Integer>();
		for (Element e : order) {
			depth.put(e, Integer.valueOf(e.getDrawDepth()));
		}
		order.sort(new Comparator<Element>() {
			public int compare(Element a, Element b) {
				return depth.get(a).compareTo(depth.get(b));
			}
		});
		return order;
	}

	/** @return all elements hit at x, y, topmost first */
	public List<Element> getAllElementOnTarget(double x, double y) {
		Point2D.Double p = new Point2D.Double(x, y);
		List<Element> order = getPaintOrder();
		List<Element> result = new ArrayList<Element>();
		for (int i = order.size() - 1; i >= 0; i--) {
			if (order.get(i).isHit(p)) {
				result.add(order.get(i));
			}
		}
		return result;
	}

	/** @return the topmost element hit at x, y, or null */
	public Element getElementOnTarget(double x, double y) {
		List<Element> hits = getAllElementOnTarget(x, y);
		return hits.isEmpty() ? null : hits.get(0);
	}

	/** @return the resize knob of a selected element at x, y: 1..8 clockwise from top-left, 0 none */
	public int getResizeKnobHitIndex(double x, double y) {
		for (Element e : getSelection()) {
			if (e.isVisible() && e.isResizeableKind()) {
				Rectangle2D.Double[] knobs = Geometric.getKnobs(e.getBounds());
				for (int i = 0; i < knobs.length; i++) {
					if (knobs[i].contains(x, y)) {
						return i + 1;
					}
				}
			}
		}
		return 0;
	}

	/** @return the bounds of everything drawn; an empty rectangle for an empty model */
	public Rectangle2D.Double getBounds() {
		Rectangle2D.Double b = union(getAllVisibleElements());
		for (Divider d : dividers) {
			if (b == null) {
				b = d.getBounds();
			} else {
				b.add(d.getBounds());
			}
		}
		return b == null ? new Rectangle2D.Double() : b;
	}

	/** @return the bounds of the selected elements, null if nothing is selected */
	public Rectangle2D.Double getBoundsSelected() {
		return union(getSelection());
	}

	private static Rectangle2D.Double union(List<Element> list) {
		Rectangle2D.Double b = null;
		for (Element e : list) {
			if (e.isVisible()) {
				if (b == null) {
					b = e.getVisibleBounds();
				} else {
					b.add(e.getVisibleBounds());
				}
			}
		}
		return b;
	}

	// ------------------------------------------------------------------ selection

	private List<Element> getSelection() {
		if (selection == null) {
			selection = new ArrayList<Element>();
		}
		return selection;
	}

	private void selectionChanged(boolean notify) {
		if (notify) {
			fireModelChanged();
			repaint();
		}
	}

	/** @return the selected elements, a new list */
	public List<Element> getAllSelectedElements() {
		return new ArrayList<Element>(getSelection());
	}

	/** @return the dividers with a selected segment, a new list */
	public List<Divider> getSelectedDividers() {
		List<Divider> result = new ArrayList<Divider>();
		for (Divider d : dividers) {
			if (d.isAnySelected()) {
				result.add(d);
			}
		}
		return result;
	}

	/** Adds e to the selection. */
	public void addElement(Element e) {
		if (e != null && !e.isCanvasConnector() && !getSelection().contains(e)) {
			getSelection().add(e);
		}
		selectionChanged(true);
	}

	/** Selects only e. */
	public void setSelectedElement(Element e) {
		getSelection().clear();
		addElement(e);
	}

	public void setSelectedElements(List<Element> list) {
		getSelection().clear();
		for (Element e : list) {
			if (e != null && !e.isCanvasConnector() && !getSelection().contains(e)) {
				getSelection().add(e);
			}
		}
		selectionChanged(true);
	}

	public boolean isInSelection(Element e) {
		return selection != null && selection.contains(e);
	}

	public void deselectElement(Element e) {
		getSelection().remove(e);
		selectionChanged(true);
	}

	public void deselectElements() {
		deselectElements(true);
	}

	public void deselectElements(boolean notify) {
		getSelection().clear();
		selectionChanged(notify);
	}

	public void deselectAllDividers() {
		deselectAllDividers(true);
	}

	public void deselectAllDividers(boolean notify) {
		for (Divider d : dividers) {
			d.setSelected(false);
		}
		selectionChanged(notify);
	}

	/** Selects the outermost elements lying inside r (relations when both ends do). */
	public void selectElements(Rectangle2D r) {
		selectElements(r, true);
	}

	public void selectElements(Rectangle2D r, boolean notify) {
		for (Element e : getPaintOrder()) {
			if (ElementTypes.isRelationPoint(e) || (ElementTypes.isTextContainer(e) && !ElementTypes.isComment(e))) {
				continue;
			}
			if (lies(e, r) && !hasSelectedAncestor(e) && !getSelection().contains(e)) {
				getSelection().add(e);
			}
		}
		selectionChanged(notify);
	}

	/** @return whether e lies inside r; a relation (maybe flat) when all its points do */
	private static boolean lies(Element e, Rectangle2D r) {
		if (!(e instanceof Relation)) {
			return r.contains(e.getBounds());
		}
		for (Point2D.Double p : ((Relation) e).getPoints()) {
			if (!r.contains(p)) {
				return false;
			}
		}
		return true;
	}

	private boolean hasSelectedAncestor(Element e) {
		for (Element p = e.getParent(); p != null; p = p.getParent()) {
			if (getSelection().contains(p)) {
				return true;
			}
		}
		return false;
	}

	/** Selects the free texts and free comments inside r. */
	public void selectFreeTexts(Rectangle2D r) {
		selectFreeTexts(r, true);
	}

	public void selectFreeTexts(Rectangle2D r, boolean notify) {
		selectTexts(r, true);
		selectionChanged(notify);
	}

	/** Selects all text containers (names, conditions, cardinalities, ...) inside r. */
	public void selectTextContainerAndCardinalities(Rectangle2D r) {
		selectTexts(r, false);
		selectionChanged(true);
	}

	private void selectTexts(Rectangle2D r, boolean onlyFree) {
		for (Element e : getAllVisibleElements()) {
			if (ElementTypes.isTextContainer(e) && (!onlyFree || ElementTypes.isFreeText(e))
					&& r.contains(e.getBounds()) && !getSelection().contains(e)) {
				getSelection().add(e);
			}
		}
	}

	/** Selects the dividers lying inside r, whatever their width or height. */
	public void selectDividers(Rectangle2D r) {
		selectDividers(r, true);
	}

	public void selectDividers(Rectangle2D r, boolean notify) {
		for (Divider d : dividers) {
			Rectangle2D b = d.getBounds();
			if (r.contains(b.getMinX(), b.getMinY()) && r.contains(b.getMaxX(), b.getMaxY())) {
				d.setSelected(true);
			}
		}
		selectionChanged(notify);
	}

	// ------------------------------------------------------------------ painting

	/**
	 * Paints the dividers, then every visible element in drawing order with its selection
	 * feedback; dividers drawn on top come last.
	 */
	public void paint(Graphics2D g2, Transformation transformation, IProfile profile) {
		Graphics2D g = (Graphics2D) g2.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (Divider d : dividers) {
			if (!d.isDrawOnTop()) {
				d.draw(transformation, g);
			}
		}
		for (Element e : getPaintOrder()) {
			try {
				e.getGeometric().draw(transformation, g, profile);
			} catch (RuntimeException ex) {
				LOGGER.warn("cannot draw " + e, ex);
			}
		}
		for (Divider d : dividers) {
			if (d.isDrawOnTop()) {
				d.draw(transformation, g);
			}
		}
		g.dispose();
	}

	// ------------------------------------------------------------------ model data

	public SnapshotManager getSnapshotManager() {
		snapshotManager.setModel(this);
		return snapshotManager;
	}

	public List<String> getAllSnapshotsSorted() {
		return getSnapshotManager().getAllSnapshotsSorted();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRealModel() {
		return realModel;
	}

	public String getModelComment() {
		return modelComment;
	}

	public Defaults getDefaults() {
		return defaults;
	}

	/** @return data a plug-in keeps with the model file, or null */
	public String getExtensionData(String key) {
		return extensionData.get(key);
	}

	public void setExtensionData(String key, String value) {
		if (value == null) {
			extensionData.remove(key);
		} else {
			extensionData.put(key, value);
		}
	}

	// ------------------------------------------------------------------ states

	/** @return the serialized elements, dividers and snapshots */
	public byte[] captureState() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(new Object[] { canvasConnector, elements, dividers, Long.valueOf(nextId), snapshotManager });
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("cannot capture model state", e);
		}
	}

	/**
	 * Puts back a state made by {@link #captureState()}. The model object, its message controller
	 * and its listeners stay; the selection keeps the elements that still exist.
	 */
	@SuppressWarnings("unchecked")
	public void restoreState(byte[] state) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(state));
			Object[] s = (Object[]) in.readObject();
			canvasConnector = (CanvasConnector) s[0];
			elements = (List<Element>) s[1];
			dividers = (List<Divider>) s[2];
			nextId = ((Long) s[3]).longValue();
			snapshotManager = (SnapshotManager) s[4];
			relink();
			PatchCollector.runPatches();
		} catch (IOException e) {
			throw new IllegalStateException("cannot restore model state", e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("cannot restore model state", e);
		}
		List<Element> selected = getAllSelectedElements();
		getSelection().clear();
		for (Element e : selected) {
			Identifiable found = getIdentifiable(e.getID().longValue());
			if (found != null) {
				getSelection().add((Element) found);
			}
		}
	}

	/**
	 * Inserts copies of the elements with the given ids from a state made by
	 * {@link #captureState()} (of this or another model): each with everything in it, plus the
	 * relations between copied elements. The copies lie on the canvas moved by offset, get new
	 * ids and are embedded where they land.
	 * 
	 * @return the inserted top-level copies
	 */
	@SuppressWarnings("unchecked")
	public List<Element> insertCopies(byte[] state, List<Long> ids, double offset) {
		List<Element> copies;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(state));
			copies = (List<Element>) ((Object[]) in.readObject())[1];
			PatchCollector.runPatches();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read copies", e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("cannot read copies", e);
		}
		List<Element> roots = new ArrayList<Element>();
		for (Element e : copies) {
			if (ids.contains(e.getID()) && !(e instanceof Relation)) {
				roots.add(e);
			}
		}
		java.util.Set<Element> inside = new java.util.HashSet<Element>();
		for (Element root : roots) {
			addSubtree(root, inside);
		}
		for (Element e : copies) {
			if (e instanceof Relation && !inside.contains(e) && inside.contains(((Relation) e).getAnchorPoint1())
					&& inside.contains(((Relation) e).getAnchorPoint2())) {
				roots.add(e);
				addSubtree(e, inside);
			}
		}
		for (Element e : new ArrayList<Element>(inside)) {
			if (e instanceof AnchorPoint && !inside.contains(((AnchorPoint) e).getRelation())) {
				e.getParent().getEmbedableComponent().getChilds().remove(e);
				inside.remove(e);
			}
		}
		for (Element root : roots) {
			root.getEmbedableComponent().embed(canvasConnector);
			renewSubtree(root);
		}
		for (Element root : roots) {
			root.move(offset, offset);
		}
		for (Element root : roots) {
			if (!(root instanceof Relation)) {
				root.embedIfPossible();
			}
		}
		for (Element root : roots) {
			if (root instanceof Relation) {
				root.embedIfPossible();
			}
		}
		return roots;
	}

	private static void addSubtree(Element e, java.util.Set<Element> set) {
		set.add(e);
		for (Element child : e.getEmbedableComponent().getChilds()) {
			addSubtree(child, set);
		}
	}

	private void renewSubtree(Element e) {
		e.renew(this);
		for (Element child : e.getEmbedableComponent().getChilds()) {
			renewSubtree(child);
		}
	}

	/** @return the state the model had when it was made or read (for the first undo step) */
	public byte[] getInitialState() {
		return initialState;
	}

	/** Takes the current state as the one the first undo goes back to. */
	public void markInitialState() {
		initialState = captureState();
	}

	private void relink() {
		canvasConnector.setModel(this);
		for (Element e : elements) {
			e.setModel(this);
		}
		for (Divider d : dividers) {
			d.setModel(this);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		relink();
	}
}
