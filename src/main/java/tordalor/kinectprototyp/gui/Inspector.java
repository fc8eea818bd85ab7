/*
 * Builds the plugin's inspector panel as a grid: row 0 holds a label, a text field prefilled with
 * ClockFaceManager.getCount(), and a button; row 1 holds a mode button. Both buttons register the
 * KinectPrototyp singleton's controller as listener, each with its own action command.
 */
package tordalor.kinectprototyp.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import plugins.KinectPrototyp;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.inspector.AbstractInspector;

import tordalor.kinectprototyp.ClockFaceManager;

public class Inspector extends AbstractInspector {
	private static final long serialVersionUID = 2895392317803308110L;
	public JTextField userAmountTxt;
	JButton userAmountBtn;
	JButton modeBtn;
	JLabel userAmountLabel;

	public void initInspector() {
		inspectorBody.setLayout(new GridBagLayout());
		// 1. Row
		title = "Kinect Prototyp";
		// One constraints object is reused for every cell, so fields not reset carry over: the
		// left inset of 10 set here applies to all four components.
		GridBagConstraints constraints = new GridBagConstraints();
		// 1.1 // user amount label
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 0.0;
		constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 10, 0, 0);
		userAmountLabel = new JLabel(
				SeeMeResourceGrabber.getText(KinectPrototyp.class, "label.useramount"));
		inspectorBody.add(userAmountLabel, constraints);
		// 1.2 // user amount text field
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		userAmountTxt = new JTextField();
		// The count is read once, when the panel is built; this code does not refresh it
		// afterwards.
		userAmountTxt.setText(String.valueOf(ClockFaceManager.getCount()));
		inspectorBody.add(userAmountTxt, constraints);
		// 1.3 // changeUserAmount Button
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.weighty = 0.0;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		userAmountBtn = new JButton(
				SeeMeResourceGrabber.getText(KinectPrototyp.class, "button.useramount"));
		userAmountBtn.setActionCommand("changeUserAmount");
		userAmountBtn.addActionListener(KinectPrototyp.getInstance().getController());
		inspectorBody.add(userAmountBtn, constraints);
		
		//modeBtn
		constraints.gridx = 0;
		constraints.gridy = 1;
		// Rows 0 and 1 both have weighty 1.0, so they split extra vertical space.
		constraints.weighty = 1.0;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		modeBtn = new JButton(
				"mode");
		// Both buttons share one listener, so their distinct command strings are what separate
		// them.
		modeBtn.setActionCommand("changeMode");
		modeBtn.addActionListener(KinectPrototyp.getInstance().getController());
		inspectorBody.add(modeBtn, constraints);
	}
}
