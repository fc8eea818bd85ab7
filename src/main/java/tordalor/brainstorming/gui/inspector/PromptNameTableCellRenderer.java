/*
 * Renders a cell holding a SeeMeBrainstormingPrompt as the prompt's text; any other value, null
 * included, goes to the default renderer unchanged.
 */
package tordalor.brainstorming.gui.inspector;

import javax.swing.table.DefaultTableCellRenderer;

import tordalor.brainstorming.SeeMeBrainstormingPrompt;

/**
 * Shows a prompt's text.
 */
public class PromptNameTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	protected void setValue(Object value) {
		super.setValue(value instanceof SeeMeBrainstormingPrompt ? ((SeeMeBrainstormingPrompt) value).getData().getText() : value);
	}
}
