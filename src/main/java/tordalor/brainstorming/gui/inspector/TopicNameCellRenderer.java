/*
 * Renders a cell holding a SeeMeBrainstormingTopic as the name in its data; any other value, null
 * included, is shown by the default renderer as given.
 */
package tordalor.brainstorming.gui.inspector;

import javax.swing.table.DefaultTableCellRenderer;

import tordalor.brainstorming.SeeMeBrainstormingTopic;

/**
 * Shows a topic's name.
 */
public class TopicNameCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	protected void setValue(Object value) {
		super.setValue(value instanceof SeeMeBrainstormingTopic ? ((SeeMeBrainstormingTopic) value).getData().getName() : value);
	}
}
