/*
 * Swing inspector that lets the user pick one metric from a list and shows its figures in a text
 * area, switching between a list view and a result view with a single button. initInspector places
 * the list in row 0 and the button in row 1 of a GridBagLayout and keeps one constraints object,
 * which the listener reuses to put the result pane or the list back in row 0. The listener tells
 * which view is showing by comparing the button's label with the localized CalculateBtn text. It
 * reads figures through the API object held by the plugin class, so that plugin's init must have
 * run first.
 */
package tordalor.seemetrics;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

import plugins.MetricMeasurements;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.inspector.AbstractInspector;
import seeme.system.SeeMeContextFactory;

public class SeemetricsInspector extends AbstractInspector {

	private static final long serialVersionUID = -6307343297798472271L;

	private final static Logger LOGGER = Logger
			.getLogger(SeemetricsInspector.class);
	
	private JList templateList;
	
	public JScrollPane scrollPane;
	
	
	private JScrollPane scrollingResult;
	public JTextArea resultTA;
	
	
	private GridBagConstraints constraints;
	
	private JButton calculateButton;
	
	/**
	 * The label last chosen in the list, or null when nothing was selected.
	 */
	public String selectedoption;
	
	/**
	 * Sets the inherited title and fills the inherited inspectorBody; the result pane is only
	 * created here, and the listener adds and removes it.
	 */
	public void initInspector() {

		title = "Metrics";
		

		inspectorBody.setLayout(new GridBagLayout());
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 1;
		constraints.anchor =  GridBagConstraints.NORTHEAST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		
		
		// These labels have to stay identical to the strings the listener compares against, or
		// choosing one shows an empty result.
		String metric_labels[] = {
				"Element Count",
				"Connectivity",
		};
		
		
		templateList = new JList(metric_labels);
		templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
	    scrollPane = new JScrollPane(templateList);
		
		
	    inspectorBody.add(scrollPane,constraints);
		
		resultTA = new JTextArea();
		scrollingResult = new JScrollPane(resultTA);

		
		// The button takes row 1; the shared constraints then go back to row 0, so every pane
		// added later sits above the button.
		constraints.gridy = 1;
		constraints.anchor =  GridBagConstraints.PAGE_END;
		calculateButton = new JButton(SeeMeResourceGrabber.getText(MetricMeasurements.class, "CalculateBtn"));
		inspectorBody.add(calculateButton,constraints);
		constraints.gridy = 0;
		calculateButton.addActionListener(new btnListener());
		
		
	}
	
public class btnListener implements ActionListener
	{
		
		public void actionPerformed(ActionEvent actevnt)
		{
			String str = calculateButton.getText();
			// A button reading CalculateBtn means the list is showing; any other label means the
			// result is showing and the click goes back.
			if(str.equals(SeeMeResourceGrabber.getText(MetricMeasurements.class, "CalculateBtn")))
			{
				// The result pane is added in row 0 before the selection is checked, which is why
				// the empty case has to remove it again.
				inspectorBody.add(scrollingResult, constraints);
				
				selectedoption = (String) templateList.getSelectedValue();
				
				// With nothing selected, the result pane is taken off again and the method returns
				// before the list is removed, the button is relabelled and the view is repainted.
				if(selectedoption==null)
				{
					inspectorBody.remove(scrollingResult);
					return;
				}
				else if(selectedoption=="Element Count")
				{
					MetricMeasurements.getInstanceAPI().ElementCount();
					MetricMeasurements.getInstanceAPI().RelationCount();
					
					
					
					// Every figure here is computed by its own call, and each call walks the
					// current model again.
					resultTA.setText("\n"+"No. of Elements: "+MetricMeasurements.getInstanceAPI().ElementCount()+"\n"
							+"Role(s): "+MetricMeasurements.getInstanceAPI().RoleCount()+"\n"
							+"Entities: "+MetricMeasurements.getInstanceAPI().EntityCount()+"\n"
							+"Activities: "+MetricMeasurements.getInstanceAPI().ActivityCount()+"\n"
							+"MetaBasicElements: "+MetricMeasurements.getInstanceAPI().MetaBasicElementCount()+"\n"
							+"\n"+"No. of Relations: "+MetricMeasurements.getInstanceAPI().RelationCount()+"\n"
							+"Embedded Relations: "+MetricMeasurements.getInstanceAPI().EmbeddedRelationCount()+"\n"
							+"Embedded Depth: "+MetricMeasurements.getInstanceAPI().EmbeddedDepth()+"\n"
							+"Relations with Arcs: "+MetricMeasurements.getInstanceAPI().StandardRelationCount()+"\n"
							+"\n"+"No of Comments: "+MetricMeasurements.getInstanceAPI().commentCount()+"\n"
							+"\n"+"\n"
					);
					
				}
				
				else if(selectedoption=="Connectivity")
				{
				resultTA.setText("Connectivity is "+MetricMeasurements.getInstanceAPI().connectivity()+"\n"
						+"\n"+"\n"+"\n"
				);
					
				}
				
				// With the list removed, only the result pane and the button remain in the body.
				inspectorBody.remove(scrollPane);
				
				calculateButton.setText(SeeMeResourceGrabber.getText(MetricMeasurements.class, "BackBtn")); // button now leads back to the list
			}
			else
			{
				// Swaps the result pane for the list in row 0 and restores the calculate label, so
				// the next click computes again.
				inspectorBody.remove(scrollingResult);
				inspectorBody.add(scrollPane, constraints);
				calculateButton.setText(SeeMeResourceGrabber.getText(MetricMeasurements.class,"CalculateBtn"));
			}
			// Both views end here so that the changed layout is laid out again and drawn; the
			// empty-selection case returns before reaching it.
			SeeMeContextFactory.getContext().getMainView().revalidate();
			SeeMeContextFactory.getContext().getMainView().repaint();
		}
	}
	
}
