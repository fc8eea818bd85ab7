package seeme.model.structure.snapshotable;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import seeme.commons.model.event.SnapshotEvent;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Keeps the named snapshots of a model in their order. A snapshot records where every element is,
 * which ones are hidden, the divider points and (with an editor) zoom and view centre. Every change
 * fires a SnapshotEvent.
 */
public class SnapshotManager implements Serializable {
	private static final long serialVersionUID = -6094591788632052211L;

	/** Name returned for an index without snapshot. */
	public static final String NO_SNAPSHOT = "Weg";

	/** The recorded state of one snapshot. */
	private static class Snapshot implements Serializable {
		private static final long serialVersionUID = 2770046709318466212L;

		/** element id -> x, y, width, height, hidden (1/0) */
		private final LinkedHashMap<Long, double[]> elements = new LinkedHashMap<Long, double[]>();
		private final List<List<Point2D.Double>> dividers = new ArrayList<List<Point2D.Double>>();
		private double zoom = -1;
		private Point2D.Double viewCenter;
	}

	private final List<String> names = new ArrayList<String>();
	private final LinkedHashMap<String, Snapshot> snapshots = new LinkedHashMap<String, Snapshot>();
	private int currentIndex = -1;
	private transient Model model;

	/** Called by the model that owns this manager. */
	public void setModel(Model model) {
		this.model = model;
	}

	/** @return index of the snapshot shown last, -1 for none */
	public int getCurrentSnapshotIndex() {
		return currentIndex;
	}

	public List<String> getAllSnapshotsSorted() {
		return new ArrayList<String>(names);
	}

	public Collection<String> getAllSnapshots() {
		return new ArrayList<String>(names);
	}

	public int getNumberOfAvailableSnapshots() {
		return names.size();
	}

	/** @return the name at that index, "Weg" for -1 or an index out of range */
	public String getSnapnameOfIndex(int index) {
		return index >= 0 && index < names.size() ? names.get(index) : NO_SNAPSHOT;
	}

	/** Moves the newest snapshot to that index. */
	public void reorderItem(int index) {
		if (names.isEmpty() || index < 0 || index >= names.size()) {
			return;
		}
		String newest = names.remove(names.size() - 1);
		names.add(index, newest);
		currentIndex = index;
		fire();
	}

	/** Records the current state under an existing name. */
	public void overwriteSnapshot(String name) {
		if (snapshots.containsKey(name)) {
			snapshots.put(name, capture());
			fire();
		}
	}

	/** Records the current state as a new (last) snapshot, or again under an existing name. */
	public void makeSnapshot(String name) {
		if (!snapshots.containsKey(name)) {
			names.add(name);
		}
		snapshots.put(name, capture());
		currentIndex = names.indexOf(name);
		fire();
	}

	/** Shows the snapshot of that name. */
	public boolean restoreSnapshot(String name) {
		Snapshot s = snapshots.get(name);
		if (s == null) {
			return false;
		}
		apply(s);
		currentIndex = names.indexOf(name);
		fire();
		return true;
	}

	public boolean deleteSnapshot(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			return false;
		}
		names.remove(index);
		snapshots.remove(name);
		if (index == currentIndex) {
			currentIndex = -1;
		} else if (index < currentIndex) {
			currentIndex--;
		}
		fire();
		return true;
	}

	public boolean renameSnapshot(String oldName, String newName) {
		int index = names.indexOf(oldName);
		if (index < 0 || snapshots.containsKey(newName)) {
			return false;
		}
		names.set(index, newName);
		LinkedHashMap<String, Snapshot> copy = new LinkedHashMap<String, Snapshot>(snapshots);
		snapshots.clear();
		for (String key : copy.keySet()) {
			snapshots.put(key.equals(oldName) ? newName : key, copy.get(key));
		}
		fire();
		return true;
	}

	/** Shows the snapshot after (step 1) or before (step -1) the current one. */
	public boolean showRelative(int step) {
		int index = currentIndex + step;
		if (index < 0 || index >= names.size()) {
			return false;
		}
		return restoreSnapshot(names.get(index));
	}

	private void fire() {
		if (model != null) {
			model.fireModelChanged(new SnapshotEvent(model));
			model.repaint();
		}
	}

	private Snapshot capture() {
		Snapshot s = new Snapshot();
		for (Element e : model.getAllElements()) {
			s.elements.put(e.getID(), new double[] { e.getX(), e.getY(), e.getWidth(), e.getHeight(), e.isHidden() ? 1 : 0 });
		}
		for (Divider d : model.getDividers()) {
			List<Point2D.Double> points = new ArrayList<Point2D.Double>();
			for (Point2D.Double p : d.getPoints()) {
				points.add(new Point2D.Double(p.x, p.y));
			}
			s.dividers.add(points);
		}
		SeeMeContext context = SeeMeContextFactory.getContext();
		if (context != null && context.getMainView() != null) {
			s.zoom = context.getMainView().getZoom();
			s.viewCenter = context.getMainView().getViewCenter();
		}
		return s;
	}

	private void apply(Snapshot s) {
		applyTo(model.getCanvasConnector(), s);
		for (int i = 0; i < Math.min(s.dividers.size(), model.getDividers().size()); i++) {
			List<Point2D.Double> to = model.getDividers().get(i).getPoints();
			List<Point2D.Double> from = s.dividers.get(i);
			for (int j = 0; j < Math.min(to.size(), from.size()); j++) {
				to.get(j).setLocation(from.get(j));
			}
		}
		SeeMeContext context = SeeMeContextFactory.getContext();
		if (context != null && context.getMainView() != null) {
			if (s.zoom > 0 && context.getSeeMeFrame() != null) {
				context.getSeeMeFrame().setZoom(s.zoom);
			}
			if (s.viewCenter != null) {
				context.getMainView().setViewCenter(new Point2D.Double(s.viewCenter.x, s.viewCenter.y));
			}
		}
	}

	/** Parents first, so that moving a parent does not disturb its children's recorded places. */
	private void applyTo(Element e, Snapshot s) {
		double[] v = s.elements.get(e.getID());
		if (v != null) {
			if (!ElementTypes.isRelation(e)) {
				e.setPosition(v[0], v[1]);
				if (!ElementTypes.isRelationPoint(e) && !ElementTypes.isTextContainer(e)) {
					e.setWidth(v[2]);
					e.setHeight(v[3]);
				}
			}
			e.setHidden(v[4] != 0);
		}
		for (Element child : e.getAllChilds()) {
			applyTo(child, s);
		}
	}
}
