/*
 * Lays out the inspector's content panel: a publish bar, a labelled session-phase combo box,
 * scrollable topics and prompts tables, and a request-comment button. init creates every component
 * and must run after commentAction and tracker have been injected, because it builds the button
 * and the PublishComponent from them. The getters return null until init has run, and
 * BrainstormingInspector reads the tables and the combo box from them.
 */
package tordalor.brainstorming.gui.inspector;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.annotation.Resource;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

import seeme.brainstorming.BrainstormingSession.SessionState;

import tordalor.brainstorming.SyncServiceTracker;
import tordalor.brainstorming.action.RequestCommentAction;
import tordalor.brainstorming.util.ResourceHelper;

public class BrainstormingInspectorBody extends JPanel {

	private static final long serialVersionUID = 4247453916919549095L;

	private JTable topicsTable;
	private JTable promptsTable;
	private JPanel extrasPanel;
	private JComboBox stateComboBox;
	
	public PublishComponent publishComponent;

	@Resource
	private RequestCommentAction commentAction;
	
	@Resource
	private SyncServiceTracker tracker;

	public void init() {
		stateComboBox = new JComboBox<SessionState>();
		stateComboBox.setRenderer(createStateRenderer());

		this.topicsTable = new JTable();
		this.promptsTable = new JTable();		
		this.extrasPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

		// With "wrap 2", the phase label and the combo box share one row, and every other
		// component uses "span 2" to fill a full row; the tables are fixed at a height of 200 and
		// the bars at 40.
		MigLayout layout = new MigLayout("wrap 2, insets 5, fill");
		setLayout(layout);
		
		JScrollPane promptsScrollPane = new JScrollPane(this.promptsTable);
		JScrollPane topicsScrollPane = new JScrollPane(this.topicsTable);
		JButton requestCommentButton = new JButton(commentAction);
		// Horizontal scrolling is turned off so the table columns fit the panel's width, and the
		// vertical scrollbar is always shown so that the width does not change as rows are added.
		topicsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		topicsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		promptsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		promptsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.publishComponent = new PublishComponent(tracker);
		validate();
		
		add(publishComponent, "span 2, growx, height 40!");
		add(new JLabel(ResourceHelper.getMessage("brainstorming.phase.label")));
		add(stateComboBox, "growx");
		add(topicsScrollPane, "span 2, growx, height 200!");
		add(promptsScrollPane, "span 2, growx, height 200!");
		add(requestCommentButton, "span 2, growx, height 40!");
	}

	/**
	 * Shows each phase as a localized message whose key is the enum's simple class name and its
	 * constant, for example "SessionState.ACTIVE", rather than the raw enum text.
	 */
	private ListCellRenderer createStateRenderer() {
		return new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				SessionState state = (SessionState) value;
				value = ResourceHelper
						.getMessage(state.getDeclaringClass().getSimpleName() + "." + state.name());
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		};
	}


	public JTable getTopicsTable() {
		return this.topicsTable;
	}

	public JTable getPromptsTable() {
		return this.promptsTable;
	}

	public JPanel getExtrasPanel() {
		return this.extrasPanel;
	}

	public JComboBox getStateComboBox() {
		return stateComboBox;
	}
}
