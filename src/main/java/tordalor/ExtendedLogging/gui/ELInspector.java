/*
 * Builds the inspector panel: a heading label and four buttons laid out with GridBagLayout. Each
 * button carries an action command and sends its clicks to the controller returned by
 * ExtendedLogging.getExtendedLoggingInstance(). The save, load, reset and print work therefore
 * happens in that controller, not in this panel.
 */
package tordalor.ExtendedLogging.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;

import plugins.ExtendedLogging;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.inspector.AbstractInspector;

public class ELInspector extends AbstractInspector {
	
	JButton SaveLogBtn;
	JButton ResetLogBtn;
	JButton LoadLogBtn;
	JButton PrintLogBtn;

	public void initInspector() {
		inspectorBody.setLayout(new GridBagLayout());
		title = "EL-Settings";
		// One constraints object is reused for every add; GridBagLayout copies it on each add, so
		// each field has to be set before that component's add. The HORIZONTAL fill set here
		// applies to every component.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		// The label spans three columns of row 0, above both button columns.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.weighty = 0;
		constraints.weightx = 0;
		JLabel LogLabel = new JLabel(SeeMeResourceGrabber.getText(ExtendedLogging.class,"label.LogLabel"));
		this.inspectorBody.add(LogLabel,constraints);
		
		// The resulting grid is Save (column 0) and Load (column 1) in row 1, with Print (column
		// 0) and Reset (column 1) in row 2. Reset is added before Print but sits to its right.
		constraints.gridx = 0;
		constraints.gridwidth = 1;
		constraints.gridy = 1;
		constraints.weighty = 0;
		constraints.weightx = 0;
		this.SaveLogBtn = new JButton(SeeMeResourceGrabber.getText(ExtendedLogging.class,"button.ButtonSaveLog"));
		// All four buttons share one listener, so this command string is what tells their clicks
		// apart.
		this.SaveLogBtn.setActionCommand("saveLog");
		this.SaveLogBtn.addActionListener(ExtendedLogging.getExtendedLoggingInstance().getController());
		this.inspectorBody.add(this.SaveLogBtn,constraints);

		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridy = 1;
		constraints.weighty = 0;
		constraints.weightx = 0;
		this.LoadLogBtn = new JButton(SeeMeResourceGrabber.getText(ExtendedLogging.class,"button.ButtonLoadLog"));
		this.LoadLogBtn.setActionCommand("loadLog");
		this.LoadLogBtn.addActionListener(ExtendedLogging.getExtendedLoggingInstance().getController());
		this.inspectorBody.add(this.LoadLogBtn,constraints);
		
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridy = 2;
		constraints.weighty = 0;
		constraints.weightx = 0;
		this.ResetLogBtn = new JButton(SeeMeResourceGrabber.getText(ExtendedLogging.class,"button.ButtonResetLog"));
		this.ResetLogBtn.setActionCommand("resetLog");
		this.ResetLogBtn.addActionListener(ExtendedLogging.getExtendedLoggingInstance().getController());
		this.inspectorBody.add(this.ResetLogBtn,constraints);
		
		constraints.gridx = 0;
		constraints.gridwidth = 1;
		constraints.gridy = 2;
		constraints.weighty = 0;
		constraints.weightx = 0;
		this.PrintLogBtn = new JButton(SeeMeResourceGrabber.getText(ExtendedLogging.class,"button.ButtonPrintLog"));
		this.PrintLogBtn.setActionCommand("printLog");
		this.PrintLogBtn.addActionListener(ExtendedLogging.getExtendedLoggingInstance().getController());
		this.inspectorBody.add(this.PrintLogBtn,constraints);
	}
}
