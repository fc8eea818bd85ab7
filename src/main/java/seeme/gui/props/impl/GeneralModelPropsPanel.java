/*
 * Shows properties of the observed SeeMeModel in a two-column label/field grid and lets two
 * checkboxes write save options back to the model. changeObservedModel fills every field from the
 * model and from the shared SeeMeContext's repository, undo/redo and import managers. The
 * listeners on the cSOM and cImages checkboxes cast getObservedObject() to SeeMeModel and set the
 * matching flag. The constructor must create its late-initialized components before initComponents
 * adds them, because the order of the add calls fixes the rows.
 */
package seeme.gui.props.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import seeme.commons.Toolbox;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.SeeMeModel;
import seeme.gui.props.AbstractPropsPanel;
import seeme.io.export.IImporter;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Panel to show some SeeMeModel properties.
 */
public class GeneralModelPropsPanel extends AbstractPropsPanel {

	private static final long serialVersionUID = -8508932564414729106L;

	public static final String ID = GeneralModelPropsPanel.class.getName();

	// Variablendeklaration - nicht modifizieren
	private JLabel lName = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.name")); //$NON-NLS-1$
	private JTextComponent cName = createDisabledTextField();

	private JLabel lSize = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.size")); //$NON-NLS-1$
	private JTextComponent cSize = createDisabledTextField();

	private JLabel lDim = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.dimension")); //$NON-NLS-1$
	private JTextComponent cDim = createDisabledTextField();

	private JLabel lDirty = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.dirty")); //$NON-NLS-1$
	private JCheckBox cDirty = createDisabledCheckBox();

	private JLabel lPath = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.path")); //$NON-NLS-1$
	private JTextComponent cPath = createDisabledTextField();

	private JLabel lRep = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.repository")); //$NON-NLS-1$
	private JTextComponent cRep = createDisabledTextField();

	private JLabel lSnapno = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.noSnapshots")); //$NON-NLS-1$
	private JTextComponent cSnapno = createDisabledTextField();

	private JLabel lReal = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.real")); //$NON-NLS-1$
	private JCheckBox cReal = createDisabledCheckBox();

	private JLabel lSOM = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.som")); //$NON-NLS-1$
	/**
	 * Unlike cDirty and cReal, this is made with createCheckBox; the listener attached in the
	 * constructor writes its selection back to the model.
	 */
	private JCheckBox cSOM = createCheckBox();
	
	/**
	 * These six fields are assigned in the constructor rather than at declaration, so they must be
	 * set before initComponents runs.
	 */
	private JLabel lImages;
	private JCheckBox cImages;

	private JLabel lFormatTypeId;
	private JTextComponent cFormatTypeId;

	private JLabel lComment;
	private JTextComponent cComment;

	// Ende der Variablendeklaration

	public GeneralModelPropsPanel() {

		// Both checkbox listeners assume the observed object is a SeeMeModel; any other type
		// raises ClassCastException, and a null object fails on the setter call.
		cSOM.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				SeeMeModel obsMod = ((SeeMeModel) getObservedObject());
				obsMod.setSaveWithSom(cSOM.isSelected());
			}
		});

		lImages = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.snapImages")); //$NON-NLS-1$
		cImages = createCheckBox();
		cImages.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				SeeMeModel obsMod = ((SeeMeModel) getObservedObject());
				obsMod.setSaveWithSnapshotImages(cImages.isSelected());
			}
		});

		lFormatTypeId = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.format")); //$NON-NLS-1$
		cFormatTypeId = createDisabledTextField();

		lComment = new JLabel(SeeMeResourceGrabber.getText("elementPropsPanel.comment")); //$NON-NLS-1$
		cComment = createDisabledTextField();

		// Must follow the assignments above, otherwise add would receive null for lImages through
		// cComment.
		initComponents();

		itsTitle = "Allgemein";
		itsIcon = new ImageIcon(GeneralModelPropsPanel.class.getResource("properties.gif"));

	}
	
	/* (non-Javadoc)
	 * @see seeme.gui.props.AbstractPropsPanel#getID()
	 */
	@Override
	public String getID() {
		return ID;
	}

	private void initComponents()
	{
		// With "wrap 2", each label/field pair forms one row, so the order of the add calls below
		// is the row order.
		setLayout(new MigLayout("fillx, wrap 2"));

		add(lName, "align right"); //$NON-NLS-1$
		add(cName, "growx, align left"); //$NON-NLS-1$

		add(lSize, "align right"); //$NON-NLS-1$
		add(cSize, "growx, align left"); //$NON-NLS-1$

		add(lDim, "align right"); //$NON-NLS-1$
		add(cDim, "growx, align left"); //$NON-NLS-1$

		add(lDirty, "align right"); //$NON-NLS-1$
		add(cDirty, "growx, align left"); //$NON-NLS-1$

		add(lPath, "align right"); //$NON-NLS-1$
		add(cPath, "growx, align left"); //$NON-NLS-1$

		add(lRep, "align right"); //$NON-NLS-1$
		add(cRep, "growx, align left"); //$NON-NLS-1$

		add(lSnapno, "align right"); //$NON-NLS-1$
		add(cSnapno, "growx, align left"); //$NON-NLS-1$

		add(lReal, "align right"); //$NON-NLS-1$
		add(cReal, "growx, align left"); //$NON-NLS-1$

		add(lSOM, "align right"); //$NON-NLS-1$
		add(cSOM, "growx, align left"); //$NON-NLS-1$

		add(lImages, "align right"); //$NON-NLS-1$
		add(cImages, "growx, align left"); //$NON-NLS-1$

		add(lFormatTypeId, "align right"); //$NON-NLS-1$
		add(cFormatTypeId, "growx, align left"); //$NON-NLS-1$

		add(lComment, "align right"); //$NON-NLS-1$
		add(cComment, "growx, align left"); //$NON-NLS-1$
	}
	
	/**
	 * Refreshes every field from newMod and always returns true; no field is left holding the
	 * previous model's value.
	 */
	@Override
	protected boolean changeObservedModel(SeeMeModel newMod) {
		cName.setText(newMod.getName());
		// Moves the caret to the start so a long name shows its beginning.
		cName.setCaretPosition(0);

		cDirty.setSelected(newMod.isDirty());

		// A model without a SeeMe URL shows empty path and repository fields.
		if (newMod.getSeeMeURL() != null) {
			cPath.setText(newMod.getAbsoluteFilename());
			String rep = newMod.getSeeMeURL().getRepositoryId();
			try {
				// Replaces the repository ID with that repository's name; on IOException the raw
				// ID stays in the field.
				rep = getSeeMeContext().getRepositoryManager().getRepositoryById(rep).getName();
			} catch (IOException e) {
				// IGNORE - can't find repository, leave as it is
			}
			cRep.setText(rep);
		} else {
			cPath.setText("");
			cRep.setText("");
		}

		// The size comes from the undo/redo manager's figure for this model, formatted by
		// prettyFilesize.
		cSize.setText(Toolbox.prettyFilesize(getSeeMeContext().getUndoRedoManager().getModelSize(newMod)));
		Rectangle2D.Double dim = newMod.getModel().getBounds();
		// Casting truncates each side, so bounds of 120.7 by 80.2 show as "120 × 80".
		cDim.setText((int) dim.width + " \u00D7 " + (int) dim.height);

		// Set after the path text is filled so the start of a long path stays visible.
		cPath.setCaretPosition(0);

		cSnapno.setText(Integer.toString(newMod.getModel().getSnapshotManager().getNumberOfAvailableSnapshots()));

		cReal.setSelected(newMod.getModel().isRealModel());
		cSOM.setSelected(newMod.isSaveWithSom());
		cImages.setSelected(newMod.isSaveWithSnapshotImages());

		String typeID = newMod.getFormatTypeID();
		// Cleared first so that when there is no type ID and no repository control the field ends
		// up empty instead of keeping old text.
		cFormatTypeId.setText(null);
		if (typeID != null) {
			cFormatTypeId.setText(typeID);

			// Try to grab the importers name
			try {
				// Swaps the raw ID for the importer's name; any exception during the lookup,
				// including a null importer, leaves the ID shown.
				IImporter importer = getSeeMeContext().getImportManager().getImporters().get(typeID);
				cFormatTypeId.setText(importer.getName());
			} catch (Exception e) {
				// IGNORE: can't find matching importer - leave as it is
			}
		} else {
			// Without a format type ID, the label appears only for a model that has been saved and
			// has a repository ID.
			if (newMod.isEverSaved() && newMod.getRepositoryId() != null)
				cFormatTypeId.setText("Repository gesteuert");
		}

		cComment.setText(newMod.getModel().getModelComment());

		return true;
	}

	/**
	 * Looks up the context from the factory on every call rather than caching it.
	 */
	private SeeMeContext getSeeMeContext() {
		return SeeMeContextFactory.getContext();
	}
	
}
