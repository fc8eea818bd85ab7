/*
 * Mouse listener for the prompts table: a click in the second column builds a popup with one
 * action, which removes that row's prompt by id through the service and marks the model changed,
 * and shows it just below the clicked cell.
 */
package tordalor.brainstorming.gui.inspector;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.SeeMeBrainstormingPrompt;
import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.util.ResourceHelper;

/**
 * A click in the actions column of the prompts table opens the menu that removes the prompt.
 */
public class PromptsTableMouseAdapter extends MouseAdapter {

	private final SeeMeBrainstormingService service;

	public PromptsTableMouseAdapter(SeeMeBrainstormingService service) {
		this.service = service;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The listener must be attached to a JTable; any other component fails this cast.
		JTable prompts = (JTable) e.getComponent();
		int row = prompts.rowAtPoint(e.getPoint());
		int column = prompts.columnAtPoint(e.getPoint());
		// Only column 1, the actions column of PromptsTableModel, reacts; a click below the last
		// row gives -1 and is ignored.
		if (row < 0 || column != 1) {
			return;
		}
		// Every column of PromptsTableModel returns the prompt, so the column index here only has
		// to be valid.
		final SeeMeBrainstormingPrompt prompt = (SeeMeBrainstormingPrompt) prompts.getModel().getValueAt(row, column);
		JPopupMenu popup = new JPopupMenu();
		popup.add(new AbstractAction(ResourceHelper.getMessage("remove.prompt.action.label")) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event) {
				service.removePrompt(prompt.getObjectId());
				SeeMeContextFactory.getContext().getSeeMeProjectManager().currentModelChanged();
			}
		});
		Rectangle cell = prompts.getCellRect(row, column, false);
		// The popup opens at the cell's lower-left corner in table coordinates.
		popup.show(prompts, cell.x, cell.y + cell.height);
	}
}
