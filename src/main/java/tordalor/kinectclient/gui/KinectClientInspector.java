/*
 * Builds the Kinect client settings panel inside a nested grid-bag panel. Row 0 holds an address
 * label, field and Connect button. Row 1 holds the test-layer and reset-layer buttons. Row 2 holds
 * an XPos button and a text field. Row 3 holds a scrolling list spanning three columns. Every
 * button is given its own action command and registered with the same listener from
 * KinectClient.getInstance().getKcc(). The text fields and list are public fields.
 */
package tordalor.kinectclient.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import plugins.KinectClient;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.inspector.AbstractInspector;

public class KinectClientInspector extends AbstractInspector {

    JButton ConnectBtn;

    JLabel IPAdessLabel;

    public JTextField IPAdessTxt;

    public JList<String> list;

    JButton showHideLayerBtn;

    public JTextField IPAdessTxt2;

    public void initInspector() {

    	// One constraints object serves every cell. A field not set again before an add, such as
    	// fill or gridwidth, keeps its previous value.
    	GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		
		constraints.weighty = 0;
		constraints.weightx = 0;
		
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		
    	JPanel jp = new JPanel();
    	
    	jp.setMaximumSize(new Dimension(100, 100));
    	
    	// The outer body has a single cell holding jp, anchored west and stretched horizontally.
    	inspectorBody.setLayout(new GridBagLayout());	
    	inspectorBody.add(jp, constraints);
    	
        title = "KinectClient-Settings";

		jp.setLayout(new GridBagLayout());
		
		// Grid coordinates start again at (0,0) because from here on they refer to jp's grid, not
		// inspectorBody's.
		constraints.fill = GridBagConstraints.NONE;

		constraints.gridx = 0;
		constraints.gridy = 0;
        
		constraints.weighty = 0;
		constraints.weightx = 0;
		
		IPAdessLabel = new JLabel(SeeMeResourceGrabber.getText(
                KinectClient.class, "label.IPAdress"));
		
        jp.add(IPAdessLabel, constraints);

        constraints.gridx = 1;
		constraints.gridy = 0;
        
		constraints.weighty = 0;
		constraints.weightx = 0;
		
		// Only the text field stretches to its cell width; fill goes back to NONE before the
		// button is added.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		IPAdessTxt = new JTextField();
		IPAdessTxt.setText("203.0.113.112");
        jp.add(IPAdessTxt, constraints);

        constraints.fill = GridBagConstraints.NONE;
        
        constraints.gridx = 2;
		constraints.gridy = 0;
        
		constraints.weighty = 0;
		constraints.weightx = 0;
		
        ConnectBtn = new JButton(SeeMeResourceGrabber.getText(
                KinectClient.class, "button.Connect"));
        ConnectBtn.setActionCommand("Connect");
        // Every button shares this listener object; only the action command string differs between
        // them.
        ConnectBtn.addActionListener(KinectClient.getInstance().getKcc());
        jp.add(ConnectBtn, constraints);

        
        constraints.fill = GridBagConstraints.NONE;
        
        constraints.gridx = 1;
		constraints.gridy = 1;
        
		constraints.weighty = 0;
		constraints.weightx = 0;
		
        JButton ResetLayerBtn = new JButton(SeeMeResourceGrabber.getText(
                KinectClient.class, "button.ResetLayer"));
        ResetLayerBtn.setActionCommand("ResetLayer");
        ResetLayerBtn.addActionListener(KinectClient.getInstance().getKcc());
        jp.add(ResetLayerBtn, constraints);
        
        constraints.gridx = 0;
		constraints.gridy = 1;
        
		constraints.weighty = 0;
		constraints.weightx = 0;
		
        showHideLayerBtn = new JButton("AddTestLayer");
        // The button label and its action command are different strings.
        showHideLayerBtn.setActionCommand("SwitchTestLayer");
        showHideLayerBtn.addActionListener(KinectClient.getInstance().getKcc());
        jp.add(showHideLayerBtn, constraints);
        
        constraints.gridx = 0;
		constraints.gridy = 2;
        
		constraints.weighty = 0;
		constraints.weightx = 0;
		
        JButton xPosBtn = new JButton("XPos");
        xPosBtn.setActionCommand("XPos");
        xPosBtn.addActionListener(KinectClient.getInstance().getKcc());
        jp.add(xPosBtn, constraints);

        constraints.gridx = 1;
		constraints.gridy = 2;
        
		constraints.weighty = 0;
		constraints.weightx = 0;
		
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		// Second text field in row 2, column 1, next to the XPos button, with "1" as its initial
		// text.
		IPAdessTxt2 = new JTextField();
		IPAdessTxt2.setText("1");
        jp.add(IPAdessTxt2, constraints);
        
        constraints.fill = GridBagConstraints.NONE;

        constraints.gridx = 0;
		constraints.gridy = 3;
        
		// Spans all three columns. weighty 1 gives this row all extra vertical space, since every
		// earlier cell had weight 0.
		constraints.gridwidth = 3;
		
		constraints.weighty = 1;
		
        String[] s = {
                "asdasd",
                "asdasd"};
        list = new JList<>();
        list.setListData(s);
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
        // Horizontal wrap with a visible row count of -1 lays out as many items per line as the
        // width allows. The scroll pane's preferred size is fixed at 250x80.
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(-1);
        
        JScrollPane listScroller = new JScrollPane(this.list);
        listScroller.setPreferredSize(new Dimension(250, 80));
        
        jp.add(listScroller, constraints);
    }
}
