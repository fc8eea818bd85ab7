/*
 * Table model of the session's topics, driven by the session observer calls: an added topic is
 * appended and listened to, a removed one is dropped and no longer listened to, and a Data change
 * on a listed topic repaints its row. Editing column 1 sets the topic's state through its GUI view
 * and marks the model changed. Rows keep the order in which the topics arrived.
 */
package tordalor.brainstorming.gui.inspector;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import seeme.brainstorming.BrainstormingTopic.TopicState;
import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.BrainstormingPropertyChangeEvent;
import tordalor.brainstorming.BrainstormingPropertyChangeListener;
import tordalor.brainstorming.SeeMeBrainstormingGUITopic;
import tordalor.brainstorming.SeeMeBrainstormingObject.SeeMeObjectProperty;
import tordalor.brainstorming.SeeMeBrainstormingSession.SessionObserver;
import tordalor.brainstorming.SeeMeBrainstormingTopic;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * The session's topics, one a row; every column holds the topic (name, state, actions), the
 * renderers show its parts. The state column is editable.
 */
public class TopicsTableModel extends AbstractTableModel implements SessionObserver, BrainstormingPropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "topics.column.name", "topics.column.state", "topics.column.actions" };

	/**
	 * Each listed topic carries this model as a property change listener; the two are added and
	 * removed together.
	 */
	private final List<SeeMeBrainstormingTopic> topics = new ArrayList<SeeMeBrainstormingTopic>();

	public int getRowCount() {
		return topics.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return ResourceHelper.getMessage(COLUMNS[column]);
	}

	public Object getValueAt(int row, int column) {
		return topics.get(row);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the state column is editable; the name and actions columns are read-only.
		return column == 1;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Picking the current state again changes nothing and does not mark the model changed; a
		// value that is not a TopicState is ignored.
		if (column == 1 && value instanceof TopicState && value != topics.get(row).getData().getState()) {
			// The state is set through the view obtained with as, since the plain topic interface
			// offers no setter for it.
			topics.get(row).as(SeeMeBrainstormingGUITopic.class).setState((TopicState) value);
			SeeMeContextFactory.getContext().getSeeMeProjectManager().currentModelChanged();
		}
	}

	/** -1 when the topic is not listed. */
	public int getRowIndex(SeeMeBrainstormingTopic topic) {
		return topics.indexOf(topic);
	}

	public void onTopicAdded(SeeMeBrainstormingTopic topic) {
		// A topic already listed is skipped, so a repeated notice adds neither a second row nor a
		// second listener.
		if (!topics.contains(topic)) {
			topics.add(topic);
			topic.addPropertyChangeListener(this);
			fireTableRowsInserted(topics.size() - 1, topics.size() - 1);
		}
	}

	public void onTopicRemoved(SeeMeBrainstormingTopic topic) {
		int row = topics.indexOf(topic);
		if (row >= 0) {
			topics.remove(row);
			topic.removePropertyChangeListener(this);
			fireTableRowsDeleted(row, row);
		}
	}

	public void onPropertyChanged(BrainstormingPropertyChangeEvent event) {
		// Only Data events for a listed topic update a row; a Selected event, or any event from a
		// topic not in the list, is ignored.
		int row = topics.indexOf(event.getSource());
		if (event.getProperty() == SeeMeObjectProperty.Data && row >= 0) {
			fireTableRowsUpdated(row, row);
		}
	}
}
