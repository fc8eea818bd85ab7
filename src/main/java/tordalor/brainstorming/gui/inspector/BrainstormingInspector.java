/*
 * Builds the inspector window for the editor's brainstorming session, with a session-phase combo
 * box, a topics table and a prompts table for the selected topic. initInspector needs setService
 * to have been called first, and it needs the injected body and table models; it registers session
 * observers so that topic selection and removal keep the topics table and the prompts model in
 * step. Phase changes made in the combo box go straight to the service. Further components can be
 * placed in the body's extras panel.
 */
package tordalor.brainstorming.gui.inspector;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.annotation.Resource;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import seeme.brainstorming.BrainstormingSession.SessionState;
import seeme.gui.inspector.AbstractInspector;

import tordalor.brainstorming.BrainstormingPropertyChangeEvent;
import tordalor.brainstorming.BrainstormingPropertyChangeListener;
import tordalor.brainstorming.SeeMeBrainstormingObject;
import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.SeeMeBrainstormingSession;
import tordalor.brainstorming.SeeMeBrainstormingSession.SessionObserver;
import tordalor.brainstorming.SeeMeBrainstormingTopic;
import tordalor.brainstorming.util.ResourceHelper;

public class BrainstormingInspector extends AbstractInspector {

	private SeeMeBrainstormingService service;

	@Resource
	private BrainstormingInspectorBody body;

	@Resource(name = "topicsTableModel")
	private TopicsTableModel topicsModel;

	@Resource(name = "promptsTableModel")
	private PromptsTableModel promptsModel;

	public void setService(SeeMeBrainstormingService service) {
		this.service = service;
	}

	/**
	 * Must run after setService and after the body's init, since it reads the tables and the combo
	 * box that init creates.
	 */
	public void initInspector() {
		SeeMeBrainstormingSession session = service.getEditorBrainstormingSession();
		session.registerSessionObserver(topicsModel);
		ComboBoxModel<SessionState> sessionStateModel = new DefaultComboBoxModel<SessionState>(
				SessionState.values());

		final JTable topics = body.getTopicsTable();
		final JTable prompts = body.getPromptsTable();
		
		JComboBox sessionStateComboBox = body.getStateComboBox();
		sessionStateComboBox.setModel(sessionStateModel);
		// Only SELECTED events are forwarded, so each phase change reaches the service once rather
		// than also on the matching DESELECTED event; failures are printed and the combo box stays
		// usable.
		sessionStateComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED)
					return;
				try {
					SessionState sessionState = (SessionState) e.getItem();
					service.setSessionState(sessionState);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		// The listener is attached before this call, so selecting ACTIVE here goes through it to
		// the service whenever the selection changes.
		sessionStateComboBox.setSelectedItem(SessionState.ACTIVE);

		// Mirrors a topic's Selected property into the GUI: selecting it highlights its row and
		// shows its prompts, and deselecting it clears the row and also clears the prompts, but
		// only if that topic is the one being shown. Topics that the topics model does not
		// contain, where the row index is -1, are ignored.
		BrainstormingPropertyChangeListener promptsSelector = new BrainstormingPropertyChangeListener() {

			@Override
			public void onPropertyChanged(BrainstormingPropertyChangeEvent event) {
					if(event.getProperty() != SeeMeBrainstormingObject.SeeMeObjectProperty.Selected)
						return;
					if(!(event.getSource() instanceof SeeMeBrainstormingTopic))
						return;
					SeeMeBrainstormingTopic topic = (SeeMeBrainstormingTopic) event.getSource();
					int rowIndex = topicsModel.getRowIndex(topic);
					if(rowIndex == -1)
						return;
					if(topic.isSelected()){
						topics.setRowSelectionInterval(rowIndex, rowIndex);
						promptsModel.setTopic(topic);
					} else {
						topics.removeRowSelectionInterval(rowIndex, rowIndex);
						if(promptsModel.getTopic() == topic)
							promptsModel.setTopic(null);
					}					
			}			
		};		
				
		// Keeps the selection listener attached only to topics that are present: it is added when
		// a topic arrives and removed when the topic goes, and a removed topic that was being
		// shown in the prompts table is cleared from it.
		session.registerSessionObserver(new SessionObserver() {
			@Override
			public void onTopicRemoved(SeeMeBrainstormingTopic topic) {
				if(promptsModel.getTopic() == topic)
					promptsModel.setTopic(null);
				topic.removePropertyChangeListener(promptsSelector);
			}
			
			@Override
			public void onTopicAdded(SeeMeBrainstormingTopic topic) {
				topic.addPropertyChangeListener(promptsSelector);					
			}
		});

		setMinimumSize(new Dimension(300, 500));
		setTitle(ResourceHelper.getMessage("inspector.title"));
		getInspectorBody().setLayout(new MigLayout("insets 0, fill"));
		getInspectorBody().add(body, "grow, width 300::");

		// Column indexes here assume that the topics model has at least three columns (name,
		// state, actions), with only the state column given an editor.
		topics.setModel(topicsModel);
		topics.setRowSelectionAllowed(true);
		topics.setRowHeight(26);
		topics.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		topics.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		topics.getColumnModel().getColumn(0).setCellRenderer(new TopicNameCellRenderer());
		topics.getColumnModel().getColumn(1).setCellRenderer(new TopicStateCellRenderer());
		topics.getColumnModel().getColumn(2).setCellRenderer(new ActionsCellRenderer());
		topics.getColumnModel().getColumn(1).setCellEditor(new TopicStateCellEditor());
		topics.addMouseListener(new TopicsTableMouseAdapter(service));

		// The prompts table uses two columns, a name and an actions column, and clicks on it are
		// handled by PromptsTableMouseAdapter.
		prompts.setModel(promptsModel);
		prompts.setRowSelectionAllowed(true);
		prompts.setRowHeight(26);
		prompts.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		prompts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		prompts.getColumnModel().getColumn(0).setCellRenderer(new PromptNameTableCellRenderer());
		prompts.getColumnModel().getColumn(1).setCellRenderer(new ActionsCellRenderer());
		prompts.addMouseListener(new PromptsTableMouseAdapter(service));
	}

	/**
	 * Both methods revalidate the inspector body so that the layout reflows after the extras panel
	 * changes.
	 */
	public void removeComponent(JComponent c) {
		this.body.getExtrasPanel().remove(c);
		getInspectorBody().revalidate();
	}

	public void addComponent(JComponent c) {
		this.body.getExtrasPanel().add(c);
		getInspectorBody().revalidate();
	}
}
