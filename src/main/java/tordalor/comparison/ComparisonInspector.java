/*
 * Builds an inspector panel with two stacked full-width buttons: one puts a comparison highlight
 * profile on the main view, and the other clears the view's profile by passing null. Both buttons
 * look up the main view from the shared context at click time, so they act on whichever view is
 * current then.
 */
package tordalor.comparison;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.apache.log4j.Logger;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.inspector.AbstractInspector;
import seeme.system.SeeMeContextFactory;

import tordalor.profiles.ComparisonHighlight;

public class ComparisonInspector extends AbstractInspector {

	private static final long serialVersionUID = 1348049421161335646L;

	private static final Logger LOGGER = Logger.getLogger(ComparisonInspector.class);

	private JButton activateHighlightButton;
	private JButton deactivateHighlightButton;

	@Override
	public void initInspector() {
		this.title = SeeMeResourceGrabber.getText("comparsionInspector.compareModels");
		inspectorBody.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridwidth = 5;
		// A weightx of 1 combined with horizontal fill lets the buttons take up the panel's spare
		// width.
		constraints.weightx = 1;
		// gridy starts as GridBagConstraints.RELATIVE, which is -1, so adding one places the first
		// button in row 0.
		constraints.gridy = constraints.gridy + 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		activateHighlightButton = new JButton(SeeMeResourceGrabber.getText("comparisonInspector.activateHighlight"));
		activateHighlightButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click creates a new profile rather than reusing one.
				SeeMeContextFactory.getContext().getMainView().setProfile(ComparisonHighlight.createProfile());
			}
			
		});
		this.inspectorBody.add(activateHighlightButton, constraints);

		deactivateHighlightButton = new JButton(SeeMeResourceGrabber.getText("comparisonInspector.deactivateHighlight"));
		deactivateHighlightButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				SeeMeContextFactory.getContext().getMainView().setProfile(null);
			}
			
		});
		// Row 0 becomes row 1, which puts the second button below the first, while the other
		// settings on the reused constraints carry over.
		constraints.gridy = constraints.gridy + 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		this.inspectorBody.add(deactivateHighlightButton, constraints);
	}

	@Override
	public void refresh() {
		// Only repaints, without recomputing any labels or button state.
		this.repaint();
	}

}
