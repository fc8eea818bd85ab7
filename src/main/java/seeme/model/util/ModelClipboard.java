package seeme.model.util;

import java.util.ArrayList;
import java.util.List;

import seeme.controller.message.DeleteElementsMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;

/**
 * Copy and paste of the selected elements with everything in them and the relations between
 * them, across models too.
 */
public final class ModelClipboard {

	private static final double OFFSET = 20;

	private static byte[] state;
	private static List<Long> ids;
	private static int pasteCount;

	private ModelClipboard() {
	}

	/**
	 * @return ids of the selected elements that stand on their own (no texts, points or relations:
	 *         those come with their elements), without the ones inside another selected one
	 */
	private static List<Long> selectedIds(Model model) {
		List<Element> selected = model.getAllSelectedElements();
		List<Long> result = new ArrayList<Long>();
		for (Element e : selected) {
			if (!e.isEmbeddedByPosition() || ElementTypes.isRelationPoint(e)) {
				continue;
			}
			boolean nested = false;
			for (Element p = e.getParent(); p != null; p = p.getParent()) {
				nested |= selected.contains(p);
			}
			if (!nested) {
				result.add(e.getID());
			}
		}
		return result;
	}

	/** Copies the selection; false when nothing can be copied. */
	public static boolean copy(Model model) {
		List<Long> selected = selectedIds(model);
		if (selected.isEmpty()) {
			return false;
		}
		state = model.captureState();
		ids = selected;
		pasteCount = 0;
		return true;
	}

	/** Copies and then deletes the selection. */
	public static boolean cut(Model model) {
		if (!copy(model)) {
			return false;
		}
		model.getMessageController().process(new DeleteElementsMessage(model.getAllSelectedElements()));
		pasteCount = -1;
		return true;
	}

	/** Inserts the copied elements, each paste 20 further down right, and selects them. */
	public static boolean paste(Model model) {
		if (state == null) {
			return false;
		}
		pasteCount++;
		insert(model, state, ids, OFFSET * pasteCount);
		return true;
	}

	/** Copies the selection beside itself without touching the clipboard. */
	public static boolean duplicate(Model model) {
		List<Long> selected = selectedIds(model);
		if (selected.isEmpty()) {
			return false;
		}
		insert(model, model.captureState(), selected, OFFSET);
		return true;
	}

	private static void insert(Model model, byte[] from, List<Long> which, double offset) {
		List<Element> copies = model.insertCopies(from, which, offset);
		model.setSelectedElements(copies);
		model.fireModelChanged();
		model.repaint();
	}
}
