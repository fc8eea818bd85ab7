/*
 * Builds the publish bar: a label for a key, a combo box listing sync service descriptors taken
 * from the tracker, and a button that runs PublishAction with that label. The combo box uses the
 * tracker itself as its model, so the entries follow the tracker's contents, and the first entry
 * is preselected when one exists. Each constructed instance replaces the one held in a static
 * field, which getInstance returns, so the most recently built bar is the one that is reachable
 * from elsewhere.
 */
package tordalor.brainstorming.gui.inspector;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import tordalor.brainstorming.SyncServiceTracker;
import tordalor.brainstorming.action.PublishAction;
import tordalor.brainstorming.sync.SeeMeBrainstormingSyncServiceDescriptor;

public class PublishComponent extends JPanel {

	public JLabel keyLabel;
	public JButton publishButton;
	private static PublishComponent instance;
	
	public static PublishComponent getInstance() {
		return instance;
	}

	public PublishComponent(SyncServiceTracker tracker) {
		super(new FlowLayout());

		JComboBox<SeeMeBrainstormingSyncServiceDescriptor> serviceComboBox = new JComboBox<SeeMeBrainstormingSyncServiceDescriptor>(tracker);
		Dimension size = serviceComboBox.getPreferredSize();
		// The width is fixed at 200 pixels for both the preferred and the minimum size, while the
		// height stays at the combo box's own preferred height.
		serviceComboBox.setPreferredSize(new Dimension(200, size.height));
		serviceComboBox.setMinimumSize(new Dimension(200, size.height));
		serviceComboBox.setRenderer(createRenderer());
		if(serviceComboBox.getItemCount() > 0)
			serviceComboBox.setSelectedIndex(0);
		
		keyLabel = new JLabel();
		this.add(keyLabel);
		this.add(serviceComboBox);
		// PublishAction receives this label, so the action itself can update the key that is
		// displayed.
		this.publishButton = new JButton(new PublishAction(keyLabel));
		this.add(this.publishButton);
		
		instance = this;
	}

	/**
	 * Shows each descriptor by its name, and null entries such as an empty selection are passed
	 * through to the default renderer unchanged.
	 */
	private ListCellRenderer<? super SeeMeBrainstormingSyncServiceDescriptor> createRenderer() {
		return new DefaultListCellRenderer() {

			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if (value != null ) {
					SeeMeBrainstormingSyncServiceDescriptor v = (SeeMeBrainstormingSyncServiceDescriptor) value;
					value = v.getName(); 
				}

				return super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
			}
		};
	}

	public JLabel getKeyLabel() {
		return keyLabel;
	}

	/**
	 * This only replaces the field; the label that was added to the panel stays the one on
	 * display.
	 */
	public void setKeyLabel(JLabel keyLabel) {
		this.keyLabel = keyLabel;
	}
}
