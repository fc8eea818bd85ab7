/*
 * Table model over the prompts of one topic: setTopic moves this listener from the old topic to
 * the new one and takes a snapshot of its prompts, and each later Prompts change takes a new
 * snapshot and fires a full data change. Every column returns the whole prompt object, from which
 * the renderers and the mouse adapter take what they need.
 */
package tordalor.brainstorming.gui.inspector;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import tordalor.brainstorming.BrainstormingPropertyChangeEvent;
import tordalor.brainstorming.BrainstormingPropertyChangeListener;
import tordalor.brainstorming.SeeMeBrainstormingObject.SeeMeObjectProperty;
import tordalor.brainstorming.SeeMeBrainstormingPrompt;
import tordalor.brainstorming.SeeMeBrainstormingTopic;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * The prompts of one topic, one a row; both columns (text, actions) hold the prompt.
 */
public class PromptsTableModel extends AbstractTableModel implements BrainstormingPropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "prompts.column.text", "prompts.column.actions" };

	private SeeMeBrainstormingTopic topic;
	/**
	 * A copy of the topic's prompts that is replaced on each refresh rather than changed in place.
	 */
	private List<SeeMeBrainstormingPrompt> prompts = new ArrayList<SeeMeBrainstormingPrompt>();

	/** Shows the prompts of the topic and follows them; null shows none. */
	public void setTopic(SeeMeBrainstormingTopic topic) {
		// Detaching first keeps events from the old topic out of this table; setting the same
		// topic again removes and re-adds the listener.
		if (this.topic != null) {
			this.topic.removePropertyChangeListener(this);
		}
		this.topic = topic;
		if (topic != null) {
			topic.addPropertyChangeListener(this);
		}
		refresh();
	}

	public SeeMeBrainstormingTopic getTopic() {
		return topic;
	}

	private void refresh() {
		prompts = topic == null ? new ArrayList<SeeMeBrainstormingPrompt>()
				: new ArrayList<SeeMeBrainstormingPrompt>(topic.getPrompts());
		fireTableDataChanged();
	}

	public void onPropertyChanged(BrainstormingPropertyChangeEvent event) {
		// Events for any other property leave the rows as they are.
		if (event.getProperty() == SeeMeObjectProperty.Prompts) {
			refresh();
		}
	}

	public int getRowCount() {
		return prompts.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		// Column headers are message keys, looked up anew on each call.
		return ResourceHelper.getMessage(COLUMNS[column]);
	}

	public Object getValueAt(int row, int column) {
		return prompts.get(row);
	}
}
