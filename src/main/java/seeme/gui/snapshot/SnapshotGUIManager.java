/*
 * Builds a Swing toolbar for browsing and editing the snapshots of the current model, and keeps
 * its buttons in step with the model's SnapshotManager. init must run first: it creates every
 * component and collapses the bar, so only the expand button shows. Button actions either send
 * snapshot messages through the model's message controller or call the SnapshotManager directly,
 * and then call refreshToolbar. That method enables next and previous from the current index and
 * reloads the name field. The first expansion registers a SnapshotMessageListener and this object
 * as model focus listener, so later snapshot messages and focus changes also trigger
 * refreshToolbar.
 */
package seeme.gui.snapshot;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.annotation.Resource;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

import seeme.commons.message.IMessage;
import seeme.commons.model.IModel;
import seeme.commons.swing.DecoratedIcon;
import seeme.commons.swing.SwingTools;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.DeleteSnapshotMessage;
import seeme.controller.message.EditSnapshotNameMessage;
import seeme.controller.message.MakeSnapshotMessage;
import seeme.controller.message.RestoreSnapshotMessage;
import seeme.gui.GUIFactory;
import seeme.gui.SeeMeMessage;
import seeme.gui.SeeMeModel;
import seeme.gui.SnapShotDialog;
import seeme.gui.event.IEventCenter;
import seeme.gui.event.ModelFocusListener;
import seeme.model.structure.Model;
import seeme.model.structure.snapshotable.SnapshotManager;
import seeme.system.SeeMeContextFactory;

/**
 * Features a snapshot toolbar GUI for the SeeMe GUI.
 */

public class SnapshotGUIManager implements ModelFocusListener {
	
    private static final Logger LOGGER = Logger.getLogger(SnapshotGUIManager.class);

	/**
	 * Name shown in the text field, and set only by refreshCurrentSnapshotName. showSnapshot and
	 * editSnapshotName read it as the loaded snapshot's name; editSnapshotName does so without
	 * refreshing it first.
	 */
	private String currentSnapshotName = "";
	
	/**
	 * True while the bar shows its full button set. Only setSnapshotExpanded writes it, and
	 * updateSnapshotButtons skips the refresh while it is false.
	 */
	boolean snapshotExpanded = false;
	
	
	
	private final class CollapseSnapshotMenuAction extends AbstractAction {
		private static final long serialVersionUID = -1454409445665841074L;
		@Override
		public void actionPerformed(final ActionEvent ae) {
			setSnapshotExpanded(false);
		}
	}
	
	private final class ExpandSnapshotMenuAction extends AbstractAction {
		private static final long serialVersionUID = -1454409445665841074L;
		@Override
		public void actionPerformed(final ActionEvent ae) {
			setSnapshotExpanded(true);
		}
	}
	
	private final class NextSnapshotAction extends AbstractAction {
		private static final long serialVersionUID = -1454409445665841074L;
		@Override
		public void actionPerformed(final ActionEvent ae) {
			showNextSnapshot();
		}
	}

	/**
	 * Follows the same steps as showNextSnapshot in the other direction: it may save edits into
	 * the snapshot being left, sends the show-previous message, then refreshes the buttons.
	 */
	private final class PreviousSnapshotAction extends AbstractAction {
		private static final long serialVersionUID = -1454409445665841074L;
		@Override
		public void actionPerformed(final ActionEvent ae) {
			if (overwriteChanges) overwriteSnapshot();
			final Model model = SeeMeContextFactory.getContext().getController().getModel();
			final IMessage message = model.getMessageFactory().createShowPreviousSnapshotMessage();
			model.getMessageController().process(message);
			refreshToolbar();
		}
	}
	
	private final class EditSnapshotNameAction extends AbstractAction {
		private static final long serialVersionUID = -1454409445665841074L;
		@Override
		public void actionPerformed(final ActionEvent ae) {
			editSnapshotName();
		}
	}

	private final class NewSnapshotAction extends AbstractAction {
		private static final long serialVersionUID = -1454409445665841074L;
		@Override
		public void actionPerformed(final ActionEvent ae) {
			newSnapshot();
		}
	}

	private final class OverwriteSnapshotAction extends AbstractAction {
		private static final long serialVersionUID = -1454409445665841074L;
		@Override
		public void actionPerformed(final ActionEvent ae) {
			overwriteSnapshot();
		}
	}

	private final class DeleteSnapshotAction extends AbstractAction {
		private static final long serialVersionUID = -1454409445665841074L;
		@Override
		public void actionPerformed(final ActionEvent ae) {
			deleteSnapshot();
		}
	}

	private final class ShowSnapshotAction extends AbstractAction {
		private static final long serialVersionUID = -1454409445665841074L;
		@Override
		public void actionPerformed(final ActionEvent ae) {
			showSnapshot();
		}
	}

	/**
	 * Controls whether to overwrite the current snapshot selection
	 * if you switch between snapshots with the next and previous buttons.
	 */
	boolean overwriteChanges = false;
	
	/**
	 * Created in initSnapshotToolbar. setSnapshotExpanded relies on the expand button being this
	 * toolbar's component at index 0.
	 */
	JToolBar snapshotToolbar;
	
	/**
	 * Buttons for expanding and collapsing the snapshot menu.
	 */
	JButton expandToolbarBtn, collapseToolbarBtn;
	
	/**
	 * Buttons to jump to the next or previous snapshot.
	 */
	JButton nextSnapshotBtn, previousSnapshotBtn;
	
	/**
	 * Buttons to assign a new name to a snapshot.
	 */
	JButton changeSnapshotNameBtn;
	JButton newSnapshotBtn;
	
	/**
	 * Saves all changes, previously done while the snapshot was
	 * activated, to the current snapshot.
	 */
	JButton overwriteSnapshotBtn;
	
	/**
	 * Removes the selected snapshot.
	 */
	JButton deleteSnapshotBtn;
	
	/**
	 * Opens the selected snapshot.
	 */
	JButton showSnapshotBtn;

	/**
	 * Displays and allows the currently selected snapshots name to be edited.
	 */
	JTextField editSnapshotNameTF;
	
	/**
	 * Overwrites current snapshot with the changes 
	 */
	JCheckBox overwriteCB;
	
	@Resource
	private IEventCenter eventCenter;
	
	/**
	 * Must be called before any other method here, since all of them use the components this
	 * builds.
	 */
	public void init() {
		initSnapshotToolbar();
	}
	
	public void showNextSnapshot() {
		// With the save-editing box ticked, edits made on the current snapshot are written back
		// before moving on; otherwise they are not stored into it.
		if (overwriteChanges) overwriteSnapshot();
		final IMessage message = getModel().getMessageFactory().createShowNextSnapshotMessage();
		getModel().getMessageController().process(message);
		refreshToolbar();
	}
	
	/**
	 * Example with three sorted snapshots: index 1 enables both buttons, index 2 enables only
	 * previous, and index 0 only next. With no loaded snapshot (index -1) next is enabled so the
	 * first one can be reached. With none stored, both are off.
	 */
	public void refreshToolbar() {
		final SnapshotManager sm = getModel().getSnapshotManager();
		/*
		 * Is there a currently loaded snapshot?
		 */
		if (sm.getCurrentSnapshotIndex() > -1) {
			/*
			 * If yes, are we at the last snapshot?
			 */
			if (sm.getAllSnapshotsSorted().size() > 0 && sm.getCurrentSnapshotIndex() < sm.getAllSnapshotsSorted().size() -1) 
				nextSnapshotBtn.setEnabled(true);
			else
				nextSnapshotBtn.setEnabled(false);
			if (sm.getAllSnapshotsSorted().size() > 0 && sm.getCurrentSnapshotIndex() > 0) 
				previousSnapshotBtn.setEnabled(true);
			else
				previousSnapshotBtn.setEnabled(false);
		/*
		 * If no, next button gets activated as soon as there's any snapshot.
		 */
		} else {
			if (sm.getAllSnapshotsSorted().size() > 0) {
				nextSnapshotBtn.setEnabled(true);
				previousSnapshotBtn.setEnabled(false);
			} else {
				nextSnapshotBtn.setEnabled(false);
				previousSnapshotBtn.setEnabled(false);
			}
		}
		// The name field is reloaded on every refresh, so text typed but not yet applied through
		// the change-name button is replaced.
		refreshCurrentSnapshotName();
	}
	
	private void initSnapshotToolbar() {
		
		snapshotToolbar = GUIFactory.createToolBar();

		expandToolbarBtn = new JButton();
		expandToolbarBtn.setPreferredSize(new Dimension(100, 24));
		expandToolbarBtn.setRolloverEnabled(true);
		expandToolbarBtn.setBorderPainted(true);
		
		// The etched border is installed but not painted for the expand and collapse buttons,
		// unlike the navigation buttons below, which paint theirs.
		EtchedBorder border = (EtchedBorder) BorderFactory.createEtchedBorder();
		expandToolbarBtn.setBorder(border);
		expandToolbarBtn.setBorderPainted(false);
		expandToolbarBtn.addMouseListener(new SwingTools.MouseOverBorder());
		expandToolbarBtn.addMouseListener(new SwingTools.MouseClickOnLeave());
		expandToolbarBtn.setMargin(new Insets(0,0,0,0));
		expandToolbarBtn.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-Expand"));
		DecoratedIcon decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getAnyIcon("snap.gif"));
		decoratedIcon.setDecoration(SeeMeResourceGrabber.getAnyIcon("tri_right.gif")); 
		expandToolbarBtn.setIcon(decoratedIcon);
		expandToolbarBtn.setText(SeeMeResourceGrabber.getText("SnapshotMenu"));
		expandToolbarBtn.addActionListener(new ExpandSnapshotMenuAction());
		
		collapseToolbarBtn = new JButton();
		collapseToolbarBtn.setBorderPainted(true);
		
		border = (EtchedBorder) BorderFactory.createEtchedBorder();
		collapseToolbarBtn.setBorder(border);
		collapseToolbarBtn.setBorderPainted(false);
		collapseToolbarBtn.addMouseListener(new SwingTools.MouseOverBorder());
		collapseToolbarBtn.addMouseListener(new SwingTools.MouseClickOnLeave());
		collapseToolbarBtn.setMargin(new Insets(0,0,0,0));
		collapseToolbarBtn.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-Collapse"));
		decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getAnyIcon("snap.gif"));
		decoratedIcon.setDecoration(SeeMeResourceGrabber.getAnyIcon("tri_left.gif")); 
		collapseToolbarBtn.setIcon(decoratedIcon);
		// Empty text keeps the collapse button icon-only, while the expand button carries the menu
		// label.
		collapseToolbarBtn.setText("");
		collapseToolbarBtn.addActionListener(new CollapseSnapshotMenuAction());
	
		nextSnapshotBtn = new JButton();
		nextSnapshotBtn.setPreferredSize(new Dimension(24, 24));
		nextSnapshotBtn.setRolloverEnabled(true);
		
		border = (EtchedBorder) BorderFactory.createEtchedBorder();
		nextSnapshotBtn.setBorder(border);
		nextSnapshotBtn.setBorderPainted(true);
		nextSnapshotBtn.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-Next"));
		nextSnapshotBtn.addActionListener(new NextSnapshotAction());
		decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getAnyIcon("NextSnapshot.png"));
		nextSnapshotBtn.setIcon(decoratedIcon);

		previousSnapshotBtn = new JButton();
		previousSnapshotBtn.setPreferredSize(new Dimension(24, 24));
		previousSnapshotBtn.setRolloverEnabled(true);
		
		border = (EtchedBorder) BorderFactory.createEtchedBorder();
		previousSnapshotBtn.setBorder(border);
		previousSnapshotBtn.setBorderPainted(true);
		previousSnapshotBtn.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-Previous"));
		previousSnapshotBtn.addActionListener(new PreviousSnapshotAction());
		decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getAnyIcon("PreviousSnapshot.png"));
		previousSnapshotBtn.setIcon(decoratedIcon);

		editSnapshotNameTF = new JTextField();
		editSnapshotNameTF.setPreferredSize(new Dimension(150, 20));
		
		changeSnapshotNameBtn = new JButton();
		changeSnapshotNameBtn.setPreferredSize(new Dimension(24, 24));
		changeSnapshotNameBtn.setRolloverEnabled(true);
		
		border = (EtchedBorder) BorderFactory.createEtchedBorder();
		changeSnapshotNameBtn.setBorder(border);
		changeSnapshotNameBtn.setBorderPainted(true);
		changeSnapshotNameBtn.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-ChangeName"));
		changeSnapshotNameBtn.addActionListener(new EditSnapshotNameAction());
		decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getAnyIcon("EditSnapshot.png"));
		changeSnapshotNameBtn.setIcon(decoratedIcon);
	
		newSnapshotBtn = new JButton();
		newSnapshotBtn.setPreferredSize(new Dimension(24, 24));
		newSnapshotBtn.setRolloverEnabled(true);
		
		border = (EtchedBorder) BorderFactory.createEtchedBorder();
		newSnapshotBtn.setBorder(border);
		newSnapshotBtn.setBorderPainted(true);
		newSnapshotBtn.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-New"));
		newSnapshotBtn.addActionListener(new NewSnapshotAction());
		decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getAnyIcon("NewSnapshot.png"));
		newSnapshotBtn.setIcon(decoratedIcon);

		overwriteSnapshotBtn = new JButton();
		overwriteSnapshotBtn.setPreferredSize(new Dimension(24, 24));
		overwriteSnapshotBtn.setRolloverEnabled(true);
		
		border = (EtchedBorder) BorderFactory.createEtchedBorder();
		overwriteSnapshotBtn.setBorder(border);
		overwriteSnapshotBtn.setBorderPainted(true);
		overwriteSnapshotBtn.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-Overwrite"));
		overwriteSnapshotBtn.addActionListener(new OverwriteSnapshotAction());
		decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getAnyIcon("OverwriteSnapshot.png"));
		overwriteSnapshotBtn.setIcon(decoratedIcon);

		deleteSnapshotBtn = new JButton();
		deleteSnapshotBtn.setPreferredSize(new Dimension(24, 24));
		deleteSnapshotBtn.setRolloverEnabled(true);
		
		border = (EtchedBorder) BorderFactory.createEtchedBorder();
		deleteSnapshotBtn.setBorder(border);
		deleteSnapshotBtn.setBorderPainted(true);
		deleteSnapshotBtn.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-Remove"));
		deleteSnapshotBtn.addActionListener(new DeleteSnapshotAction());
		decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getAnyIcon("RemoveSnapshot.png"));
		deleteSnapshotBtn.setIcon(decoratedIcon);

		showSnapshotBtn = new JButton();
		showSnapshotBtn.setPreferredSize(new Dimension(24, 24));
		showSnapshotBtn.setRolloverEnabled(true);
		
		border = (EtchedBorder) BorderFactory.createEtchedBorder();
		showSnapshotBtn.setBorder(border);
		showSnapshotBtn.setBorderPainted(true);
		showSnapshotBtn.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-Show"));
		showSnapshotBtn.addActionListener(new ShowSnapshotAction());
		decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getAnyIcon("ShowSnapshot.png"));
		showSnapshotBtn.setIcon(decoratedIcon);

		overwriteCB = new JCheckBox(SeeMeResourceGrabber.getText("SnapshotToolbar-SaveEditing"));
		overwriteCB.setToolTipText(SeeMeResourceGrabber.getText("SnapshotToolbar-SaveEditingTooltip"));
		// The checkbox only flips overwriteChanges; the save itself happens later, in
		// showNextSnapshot or PreviousSnapshotAction.
		overwriteCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				overwriteChanges  = ((JCheckBox) e.getSource()).isSelected();
			}
		});
		
		// The adding order sets the layout and the indices setSnapshotExpanded uses. The expand
		// button must stay first, because every other component is shown or hidden as a group
		// opposite to it.
		snapshotToolbar.add(expandToolbarBtn);
		snapshotToolbar.add(collapseToolbarBtn);
		snapshotToolbar.add(previousSnapshotBtn);
		snapshotToolbar.add(nextSnapshotBtn);
		snapshotToolbar.add(showSnapshotBtn);
		snapshotToolbar.add(editSnapshotNameTF);
		snapshotToolbar.add(changeSnapshotNameBtn);
		snapshotToolbar.add(deleteSnapshotBtn);
		snapshotToolbar.add(overwriteSnapshotBtn);
		snapshotToolbar.add(newSnapshotBtn);
		snapshotToolbar.add(overwriteCB);
		
		// The bar starts collapsed. No message listener is registered yet and no refresh runs,
		// since updateSnapshotButtons requires the expanded state.
		setSnapshotExpanded(false);
	}
	
	/**
	 * Caches the name of the last snapshot that was created.
	 * Is just used as the default value for a new snapshot name when overwriting
	 * a given name or creating a new snapshot.
	 */
	String lastSnapthotname = "Snapshot 01";
	
	/**
	 * Opens a new snapshot name dialog and creates a new snapshot
	 * on request.
	 */
	public void newSnapshot() {
	  // Each call fetches a fresh default name for the dialog. The counter behind it is advanced
	  // below only when a new, non-clashing name was used.
	  lastSnapthotname = SnapShotDialog.createNextDefaultName();

	  NewSnapshotDialog nsd = new NewSnapshotDialog(SeeMeContextFactory.getContext().getSeeMeFrame(), 3, lastSnapthotname); 
	  nsd.setVisible(true);
	  // Nothing happens when the dialog reports no change.
	  if (nsd.isChanged()) {
		  String name = nsd.getSnapshotName();
		  // A clashing name, matched ignoring case, is replaced only after confirmation: the old
		  // snapshot is deleted and a new one is made under the same name.
		  if (nameAlreadyExists(name)) {
				int indexOld=-1;
				if (SeeMeMessage.getConfirm(SeeMeResourceGrabber.getText("SnapShotNameOverwrite")+": "+name+"?")) {
					// indexOf compares exactly, so a clash that differs only in case yields -1 and
					// the reorder step below is skipped. For example, typing "snap" when "Snap"
					// exists gives -1.
					indexOld = getModel().getSnapshotManager().getAllSnapshotsSorted().indexOf(name);
					IMessage deleteMessage = new DeleteSnapshotMessage(name);
					getModel().getMessageController().process(deleteMessage);

					IMessage makeMessage = new MakeSnapshotMessage(name);
					getModel().getMessageController().process(makeMessage);
					
					// Passes the old sorted position to reorderItem after the delete and make
					// messages have been processed.
					if (indexOld>=0) getModel().getSnapshotManager().reorderItem(indexOld);
				}
		  } else {
				IMessage makeMessage = new MakeSnapshotMessage(name);
				getModel().getMessageController().process(makeMessage);
				SnapShotDialog.defaultNameCounter++;
		  }
	  }
	}
	
	public void showSnapshot() {
		// The name is reloaded from the manager first, so the restore targets the snapshot at the
		// current index rather than any unapplied text in the field. The restore message is sent
		// only if that name is in getAllSnapshots.
		refreshCurrentSnapshotName();
		// get current snapshot name
		if (getModel().getSnapshotManager().getAllSnapshots().contains(currentSnapshotName)) {
			RestoreSnapshotMessage rsm = new RestoreSnapshotMessage(currentSnapshotName);
			getModel().getMessageController().process(rsm);
		}
		refreshToolbar();
	}
	
	public void overwriteSnapshot() {
		// Calls SnapshotManager.overwriteSnapshot directly rather than sending a message. With no
		// loaded snapshot (index -1) only the refresh runs.
		final int index = getModel().getSnapshotManager().getCurrentSnapshotIndex();
		if (index >= 0) {
			String name = getModel().getSnapshotManager().getSnapnameOfIndex(index);
			getModel().getSnapshotManager().overwriteSnapshot(name);
		}
		refreshToolbar();
	}

	public void deleteSnapshot() {
		refreshCurrentSnapshotName();

		Model model = getModel();
		// The message is built from the current index before that index is checked, but it is
		// processed only when the index is 0 or more.
		DeleteSnapshotMessage dsm = new DeleteSnapshotMessage(model.getSnapshotManager().getSnapnameOfIndex(model.getSnapshotManager().getCurrentSnapshotIndex()));
		if (model.getSnapshotManager().getCurrentSnapshotIndex() >= 0) model.getMessageController().process(dsm);

		refreshToolbar();
	}

	/**
	 * Looks the model up through the global context on every call, so each action works on
	 * whichever model the controller holds at that moment.
	 */
	private Model getModel() {
		return SeeMeContextFactory.getContext().getController().getModel();
	}

	/**
	 * This method checks whether a snapshot may still be created. It tests the input
	 * on a length of zero (empty name), whether a name for the snapshot already exists
	 * and requires oversaving as well as user acknowledgement in that case.  
	 * @param snapshotName The desired name of the snapshot
	 * @return True if the snapshot may be written, false if not
	 */
	public boolean checkSnapshotName(String snapshotName) {
		// Empty names leave makeSnapshot true. It becomes false only when an existing name is
		// found and the user declines the overwrite prompt.
		boolean makeSnapshot = true;
		boolean overwriteSnapshot = false;
		
		if (snapshotName.length() != 0) { // if name valid
			if (nameAlreadyExists(snapshotName)) { // if name already exists
				if (SeeMeMessage.getConfirm(SeeMeResourceGrabber.getText("SnapShotNameOverwrite")+": "+snapshotName+"?")) {
					overwriteSnapshot = true; // needs overwrite message first
				} else {
					makeSnapshot = false; // cancel makeSnapshot message
				}
			} 
		}
		return makeSnapshot;
	}
	
	/**
	 * Checks if a name for the snapshot already exists.
	 * @param name The desired name of the snapshot
	 * @return True if the name already exists
	 */
	public boolean nameAlreadyExists(String name) {
		boolean exits = false;
		// Compares every stored name ignoring case and keeps scanning after a match; an empty
		// collection gives false.
		Iterator<String> iterator = getModel().getSnapshotManager().getAllSnapshots().iterator();
		while (iterator.hasNext()) {
			if (name.equalsIgnoreCase(iterator.next())) {
				exits = true;
			}
		}
		return exits;
	}
	
	public JToolBar getSnapshotToolbar() {
		return snapshotToolbar;
	}

	public void editSnapshotName() {
		// Only text that differs from the current name beyond letter case triggers a rename;
		// changing "Snap" to "SNAP" does nothing.
		if (!currentSnapshotName.equalsIgnoreCase(editSnapshotNameTF.getText())) {
			// The new name must not clash, ignoring case, with any stored snapshot. Otherwise an
			// error is shown and focus returns to the field for correction.
			if (!nameAlreadyExists(editSnapshotNameTF.getText())) {
				final EditSnapshotNameMessage esnm = new EditSnapshotNameMessage(currentSnapshotName, editSnapshotNameTF.getText());
				getModel().getMessageController().process(esnm);
				refreshToolbar();
			} else {
				SeeMeMessage.displayError("Name already exists!");
				editSnapshotNameTF.requestFocus();
			}
		}
	}
	
	/**
	 * Created once, on the first expansion, and stays null while the bar has never been expanded.
	 */
	private SnapshotMessageListener sml;
	
	/**
	 * Shows or hides the toolbar buttons for snapshot menu; the
	 * expand button gets the opposite visibility.
	 * @param newStatus The new status.
	 */
	public void setSnapshotExpanded(boolean newStatus) {
		// The null check makes registration happen only on the first expansion, so collapsing and
		// re-expanding adds no duplicate listeners. The listener is attached to the model current
		// at that moment; modelFocused attaches it to later ones.
		if (newStatus && sml == null) {
			sml = new SnapshotMessageListener(this);
			SeeMeContextFactory.getContext().getEventCenter().addModelFocusListener(this);
			getModel().getMessageController().addListener(sml);
		}
		this.snapshotExpanded = newStatus;
		snapshotToolbar.getComponentAtIndex(0).setVisible(!newStatus);
		// Covers indices 1 to count-1, that is the collapse button, the navigation buttons, the
		// name field, the edit buttons and the checkbox.
		for (int i = 1; i <= snapshotToolbar.getComponentCount() -1; i++) {
			snapshotToolbar.getComponentAtIndex(i).setVisible(newStatus);
		}
		updateSnapshotButtons();
	}
	
	private void refreshCurrentSnapshotName() {
		final SnapshotManager sm = getModel().getSnapshotManager();
		// The name getSnapnameOfIndex returns for the current index, including index -1, is shown
		// as is. Only the value "Weg" is replaced by a fixed text before it reaches the field and
		// currentSnapshotName.
		String snapshotName = sm.getSnapnameOfIndex(sm.getCurrentSnapshotIndex());
		if (snapshotName.equals("Weg")) {
			snapshotName = "Kein Snapshot ausgew\u00e4hlt";
		}
		editSnapshotNameTF.setText(snapshotName);
		currentSnapshotName = snapshotName;
	}
	
	private void updateSnapshotButtons() {
		if (snapshotExpanded) refreshToolbar();
	}

	/**
	 * Refresh toolbar and add the snapshot message listener to
	 * the model controller
	 */
	@Override
	public void modelFocused(SeeMeModel next) {
		// sml is set here, because this object becomes a focus listener in the same step of
		// setSnapshotExpanded that creates it. The listener is added to each newly focused model's
		// controller.
		next.getModel().getMessageController().addListener(sml);
		refreshToolbar();
		LOGGER.debug("Model focused");
	}
	
	/**
	 * Model replacement triggers no toolbar update; the method is empty.
	 */
	@Override
	public void modelReplaced(SeeMeModel seeMeModel, IModel previous, boolean focussed) {
		
	}


}
