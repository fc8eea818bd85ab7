package seeme.system;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

import seeme.gui.SeeMeModel;
import seeme.model.structure.Model;

/**
 * Undo and redo by model states: every undo step records the model's state after a change; undo
 * and redo put an earlier or later state back into the same model object.
 */
public class UndoRedoManager {

	private static final Logger LOGGER = Logger.getLogger(UndoRedoManager.class);

	/** Most states kept per model. */
	private static final int MAX_STEPS = 100;

	/** The states of one model and the index of the one shown. */
	private static class History {
		private final List<byte[]> states = new ArrayList<byte[]>();
		private int current = -1;
	}

	private final Map<Model, History> histories = new WeakHashMap<Model, History>();

	private History getHistory(Model model) {
		History h = histories.get(model);
		if (h == null) {
			h = new History();
			byte[] initial = model.getInitialState();
			h.states.add(initial != null ? initial : model.captureState());
			h.current = 0;
			histories.put(model, h);
		}
		return h;
	}

	/**
	 * Records the model's state after a change; later states are dropped. An unchanged state adds
	 * no step.
	 */
	public void createUndoStep(Model model) {
		History h = getHistory(model);
		byte[] state = model.captureState();
		if (Arrays.equals(state, h.states.get(h.current))) {
			return;
		}
		while (h.states.size() > h.current + 1) {
			h.states.remove(h.states.size() - 1);
		}
		h.states.add(state);
		if (h.states.size() > MAX_STEPS) {
			h.states.remove(0);
		}
		h.current = h.states.size() - 1;
		changed(model);
	}

	public boolean canUndo(Model model) {
		return getHistory(model).current > 0;
	}

	public boolean canRedo(Model model) {
		History h = getHistory(model);
		return h.current < h.states.size() - 1;
	}

	/** Puts back the state before the last step. */
	public boolean undo(Model model) {
		if (!canUndo(model)) {
			return false;
		}
		History h = getHistory(model);
		h.current--;
		restore(model, h.states.get(h.current));
		return true;
	}

	/** Puts back the state of the step undone last. */
	public boolean redo(Model model) {
		if (!canRedo(model)) {
			return false;
		}
		History h = getHistory(model);
		h.current++;
		restore(model, h.states.get(h.current));
		return true;
	}

	private void restore(Model model, byte[] state) {
		model.restoreState(state);
		model.fireModelChanged();
		model.repaint();
		changed(model);
	}

	/** Marks the current model dirty when it is the one changed. */
	private void changed(Model model) {
		SeeMeContext context = SeeMeContextFactory.getContext();
		if (context != null && context.getSeeMeProjectManager() != null
				&& context.getSeeMeProjectManager().getCurrentModel() != null
				&& context.getSeeMeProjectManager().getCurrentModel().getModel() == model) {
			context.getSeeMeProjectManager().currentModelChanged();
		}
	}

	/** @return the size of the model file in bytes */
	public long getModelSize(SeeMeModel seeMeModel) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(seeMeModel.getModel());
			out.close();
			return bytes.size();
		} catch (IOException e) {
			LOGGER.warn("cannot measure model", e);
			return 0;
		}
	}
}
