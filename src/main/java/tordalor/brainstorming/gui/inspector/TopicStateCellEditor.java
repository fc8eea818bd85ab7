/*
 * Cell editor for the topic state column: a combo box of every TopicState whose entries are drawn
 * with localised labels and which starts on the state of the topic held by the edited cell.
 */
package tordalor.brainstorming.gui.inspector;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import seeme.brainstorming.BrainstormingTopic.TopicState;

import tordalor.brainstorming.SeeMeBrainstormingTopic;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * Edits a topic's state with a combo box.
 */
public class TopicStateCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public TopicStateCellEditor() {
		// The combo items are the enum values themselves, so the value the editor hands back is a
		// TopicState, the type TopicsTableModel.setValueAt accepts.
		super(new JComboBox<TopicState>(TopicState.values()));
		((JComboBox<?>) getComponent()).setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Each label is looked up as "TopicState." plus the constant's name, so every
				// constant needs its own message key.
				return super.getListCellRendererComponent(list, ResourceHelper.getMessage("TopicState." + value), index,
						isSelected, cellHasFocus);
			}
		});
	}

	/** The cell holds the topic; the combo box shows its state. */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The topic is unwrapped to its state so the combo box selects the matching item; any
		// other value is passed on unchanged.
		Object state = value instanceof SeeMeBrainstormingTopic ? ((SeeMeBrainstormingTopic) value).getData().getState() : value;
		return super.getTableCellEditorComponent(table, state, isSelected, row, column);
	}
}
