/*
 * Renders an actions column as centred text that shows the same localised label in every row.
 */
package tordalor.brainstorming.gui.inspector;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import tordalor.brainstorming.util.ResourceHelper;

/**
 * The cell that opens a row's actions menu when clicked.
 */
public class ActionsCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public ActionsCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	protected void setValue(Object value) {
		// The cell's value, a topic or a prompt in the shown table models, is dropped in favour of
		// one message.
		super.setValue(ResourceHelper.getMessage("actions.cell.text"));
	}
}
