/*
 * Builds the Swing inspector panel for the STWT support settings, laid out with MigLayout. All
 * four buttons route their clicks to the shared controller, which tells them apart by their
 * action-command strings. The checkbox bypasses the controller and writes straight to a static
 * Settings flag. The constructor only stores the controller, so the public widget fields stay null
 * until initInspector runs.
 */
package tordalor.stwtsupport.gui;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import plugins.STWTSupport;

import seeme.gui.inspector.AbstractInspector;

import tordalor.stwtsupport.STWTSupportController;
import tordalor.stwtsupport.Settings;

/**
 * 
 * Provides basic Inspector UI for the STWT support settings
 * 
 */

public class STWTSupportInspector extends AbstractInspector {

	/**
	 * Shared action listener for the threshold, layer and zoom-area buttons.
	 */
	STWTSupportController controller;

	JButton btnChangeTreshold;
	public JTextField tfTresholdValue;

	JButton btnChangeLayer;

	JLabel IPAdessLabel;

	public JTextField IPAdessTxt;

	public JList<String> list;

	JButton showHideLayerBtn;

	public JButton addRectangleBtn;

	public JButton clearRectangleBtn;

	public JCheckBox autoSizeTextcb;

	JPanel jpPathPreview;

	public STWTSupportInspector(STWTSupportController controller) {
		this.controller = controller;

	}

	public void initInspector() {

		title = "STWT Support";
		inspectorBody.setMinimumSize(new Dimension(150, 600));
		inspectorBody.setLayout(new MigLayout());

		// Seeded once from the manager's current dragTreshold; the field does not track later
		// changes to that value.
		tfTresholdValue = new JTextField(STWTSupport.getInstance()
				.getManager().dragTreshold + "");

		btnChangeTreshold = new JButton("change");
		btnChangeTreshold.setActionCommand("changeTreshold");
		btnChangeTreshold.addActionListener(controller);

		inspectorBody.add(tfTresholdValue);
		inspectorBody.add(btnChangeTreshold);

		btnChangeLayer = new JButton("Edit/Present");
		btnChangeLayer.setActionCommand("changeLayer");
		btnChangeLayer.addActionListener(controller);

		// The wrap closes the first row after three cells: field, change button and layer button.
		// Later rows use span 3 to match that width.
		inspectorBody.add(btnChangeLayer, "wrap");

		JLabel path = new JLabel("Pfad");
		inspectorBody.add(path, "wrap, span 3");

		addRectangleBtn = new JButton("New ZoomArea");
		addRectangleBtn.setActionCommand("newZoomArea");
		addRectangleBtn.addActionListener(controller);

		inspectorBody.add(addRectangleBtn, "");

		clearRectangleBtn = new JButton("ClearZoomAreas");
		clearRectangleBtn.setActionCommand("clearZoomAreas");
		clearRectangleBtn.addActionListener(controller);

		inspectorBody.add(clearRectangleBtn, "wrap");

		autoSizeTextcb = new JCheckBox("AutoSizeText");
		// Unselecting here fires no event because the listener is added afterwards, so
		// Settings.autoSizeText keeps its prior value until the user toggles the box.
		autoSizeTextcb.setSelected(false);
		autoSizeTextcb.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				JCheckBox jb = (JCheckBox) e.getSource();
				Settings.autoSizeText = jb.isSelected();
			}
		});

		inspectorBody.add(autoSizeTextcb, "wrap");

		jpPathPreview = new JPanel();
		// Spans all three columns and grows to fill the space left over.
		inspectorBody.add(jpPathPreview, "wrap, span 3, grow");
		jpPathPreview.add(new JLabel("asdasd"));
		
		
	}

}
