/*
 * Handles mouse input on the topics table: the topic under the pointer is marked selected, and a
 * release on the view's third column opens an actions menu below that cell. The menu offers edit,
 * add prompt, conversion into four element kinds, and close, with each action built from the
 * service and the topic's id. mouseReleased sends its events to mouseClicked, which returns early
 * for genuine click events, so the work runs once for each press and release.
 */
package tordalor.brainstorming.gui.inspector;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.SeeMeBrainstormingTopic;
import tordalor.brainstorming.action.AddPromptToTopicAction;
import tordalor.brainstorming.action.CloseTopicAction;
import tordalor.brainstorming.action.ConvertBrainTableToElementAction;
import tordalor.brainstorming.action.EditTopicAction;
import tordalor.brainstorming.util.ResourceHelper;

public class TopicsTableMouseAdapter extends MouseAdapter {

	private final SeeMeBrainstormingService service;
	public TopicsTableMouseAdapter(SeeMeBrainstormingService service){
		this.service = service;
	}
	
	public SeeMeBrainstormingService getService() {
		return service;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Swing follows each release with a click, and the release has already been handled.
		if (e.getID() == MouseEvent.MOUSE_CLICKED)
			return;
		JTable topics = (JTable) e.getComponent();
		Point p = new Point(e.getX(), e.getY());
		int col = topics.columnAtPoint(p);
		int row = topics.rowAtPoint(p);
		// Clicks below the last row give -1 or an index past the end, and those return with no
		// effect.
		if(row < 0 || row >= topics.getRowCount())
			return;
		// The view column is mapped to its model index through its name, so the lookup still finds
		// the right model column after the user moves columns.
		int mcol = topics.getColumn(topics.getColumnName(col)).getModelIndex();
		SeeMeBrainstormingTopic topic = (SeeMeBrainstormingTopic) topics.getModel().getValueAt(row, mcol);
		
		// Selecting the topic fires its Selected property, which the inspector's listener turns
		// into a row highlight and a refresh of the prompts table.
		topic.setSelected(true);
		// The switch uses the view column, so the menu opens when the pointer is over the third
		// displayed column, wherever that column came from in the model.
		switch(col){
		case 2:
			String topicId = topic.getObjectId();
			JPopupMenu popup = new JPopupMenu();
			popup.add(new EditTopicAction(getService(), topicId));
			popup.add(new AddPromptToTopicAction(getService(), topicId));
			JMenu convertMenu =  new JMenu(ResourceHelper.getMessage("convert.topic.to.menu.label"));
			convertMenu.add(new ConvertBrainTableToElementAction(getService(), topicId, "ACTIVITY"));
			convertMenu.add(new ConvertBrainTableToElementAction(getService(), topicId, "ENTITY"));
			convertMenu.add(new ConvertBrainTableToElementAction(getService(), topicId, "ROLE"));
			convertMenu.add(new ConvertBrainTableToElementAction(getService(), topicId, "METABASICELEMENT"));
			popup.add(convertMenu);
			popup.add(new CloseTopicAction(getService(), topicId));
			Rectangle cellRect = topics.getCellRect(row, col, false);
			// The menu is anchored at the cell's lower-left corner, so it appears just below the
			// actions cell.
			popup.show(e.getComponent(), cellRect.x, cellRect.y + cellRect.height);
			break;
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		mouseClicked(e);
	}
}
