package seeme.model.structure.embedable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import seeme.model.structure.Element;
import seeme.model.structure.Model;

/**
 * Keeps an element's place in the element tree: its parent and its children. The chain of parents
 * ends at the canvas connector.
 */
public class EmbedableComponent implements Serializable {
	private static final long serialVersionUID = 5386542815472474950L;

	private final Element kompositum;
	private Element parent;
	private final List<Element> childs = new ArrayList<Element>();
	/** Set while a depth is computed: a cycle through relations counts as 0. */
	private transient boolean computing;

	public EmbedableComponent(Element kompositum) {
		this.kompositum = kompositum;
	}

	public Element getKompositum() {
		return kompositum;
	}

	/** @return the parent, null for the canvas connector and for deleted elements */
	public Element getParent() {
		return parent;
	}

	/** @return the live list of children */
	public List<Element> getChilds() {
		return childs;
	}

	/**
	 * Embeds the element into the container it lies in (see {@link Model#findContainer(Element)}).
	 * Elements that belong to their parent (texts, relation points, modifiers, decorations of
	 * relations) stay where they are once embedded.
	 */
	public void embed() {
		Model model = kompositum.getModel();
		if (model == null || kompositum.isCanvasConnector()) {
			return;
		}
		if (parent != null && !kompositum.isEmbeddedByPosition()) {
			return;
		}
		embed(model.findContainer(kompositum));
	}

	/**
	 * Moves the element from its old parent into the given one.
	 */
	public void embed(Element newParent) {
		if (newParent == null || newParent == parent || newParent == kompositum) {
			return;
		}
		if (parent != null) {
			parent.getEmbedableComponent().childs.remove(kompositum);
		}
		parent = newParent;
		newParent.getEmbedableComponent().childs.add(kompositum);
	}

	/**
	 * @return further children to consider when the element is re-embedded
	 */
	public Vector<Element> embedIfPossible_additionalChilds() {
		return new Vector<Element>();
	}

	/**
	 * Deletes the children, leaves the parent and removes the element from its model.
	 */
	public void delete() {
		for (Element child : new ArrayList<Element>(childs)) {
			child.getModel().deleteElement(child);
		}
		if (parent != null) {
			parent.getEmbedableComponent().childs.remove(kompositum);
		}
		parent = null;
		kompositum.getModel().removeElement(kompositum);
	}

	/** @return the depth used to order drawing: one more than the parent's */
	public int getDrawDepth() {
		if (computing || parent == null) {
			return 0;
		}
		computing = true;
		try {
			return parent.getDrawDepth() + 1;
		} finally {
			computing = false;
		}
	}

	/** @return the number of ancestors (0 for the canvas connector) */
	public int getDepth() {
		if (computing || parent == null) {
			return 0;
		}
		computing = true;
		try {
			return parent.getDepth() + 1;
		} finally {
			computing = false;
		}
	}
}
