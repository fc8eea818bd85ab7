/*
 * Draws the state cell of a topic row as a combo box that shows the topic's current state,
 * coloured to match the row's selection. A fresh combo box is built on each paint, with its
 * entries labelled by localized messages whose keys are made from the enum's simple class name and
 * the state name. Values that are not topics fall back to ordinary text rendering.
 */
package tordalor.brainstorming.gui.inspector;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import seeme.brainstorming.BrainstormingTopic.TopicState;

import tordalor.brainstorming.SeeMeBrainstormingTopic;
import tordalor.brainstorming.util.ResourceHelper;

public class TopicStateCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 3851078705295230064L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Only topic values get the combo box; the state shown comes from the topic's data at the
		// time of painting, so the cell follows model changes on repaint.
		if(value instanceof SeeMeBrainstormingTopic){
			SeeMeBrainstormingTopic topic = (SeeMeBrainstormingTopic) value;
			JComboBox cb = new JComboBox<>(TopicState.values());
			// The foreground and background come from the table, so a selected row looks the same
			// in this column as it does in the others.
			if (isSelected) {
				cb.setForeground(table.getSelectionForeground());
				cb.setBackground(table.getSelectionBackground());
			} else {
				cb.setForeground(table.getForeground());
				cb.setBackground(table.getBackground());
			}
			cb.setSelectedItem(topic.getData().getState());
			cb.setRenderer(createRenderer());
			return cb;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	/**
	 * Maps each state to a localized label, for example a key of "TopicState." followed by the
	 * constant name.
	 */
	private ListCellRenderer createRenderer() {
		return new DefaultListCellRenderer() {
			private static final long serialVersionUID = 7746846537900624105L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				TopicState state = (TopicState) value;
				value = ResourceHelper
						.getMessage(state.getDeclaringClass().getSimpleName() + "." + state.name());
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		};
	}
}
