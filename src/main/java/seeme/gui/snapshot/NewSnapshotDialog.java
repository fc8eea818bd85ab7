/*
 * Modal question dialog for editing a snapshot name, opened with the given name fully selected in
 * a text field. OK copies the field's text into snapshotName, sets changed and disposes the
 * dialog. Callers read isChanged and getSnapshotName after it closes, and setPrompt replaces the
 * label text.
 */
package seeme.gui.snapshot;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import seeme.gui.SeeMeDialog;

public class NewSnapshotDialog extends SeeMeDialog {

	private static final long serialVersionUID = 12676156262290361L;
	private JTextField nameTF;
	private String snapshotName;
	private boolean changed;
	private JLabel nameLabel;

	public NewSnapshotDialog(Frame parent, int deco, String name) {
		super(parent, true, ICON_QUESTION, deco);
		this.snapshotName = name;

		setTitle("Name \u00e4ndern");
		initComponents();
	}

	private void initComponents()
	{

		// Grid layout:
		JPanel nameP = new JPanel(new MigLayout("", "[][grow]"));

		// Name
		nameLabel = new JLabel("Name: ");
		nameP.add(nameLabel);
		nameTF = new JTextField(this.snapshotName);
		nameTF.setSelectionStart(0);
		// Selecting the whole name uses its length, so the name passed to the constructor must not
		// be null.
		nameTF.setSelectionEnd(this.snapshotName.length());
		nameP.add(nameTF, "growx");

		add(nameP);
	}

	/**
	 * Only this path sets changed; closing any other way leaves it false and keeps the original
	 * name.
	 */
	@Override
	protected void okActionPerformed(ActionEvent evt) {
		this.snapshotName = nameTF.getText();
		changed = true;
		setVisible(false);
		dispose();
	}

	public String getSnapshotName() {
		return snapshotName;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setPrompt(String promptName) {
		this.nameLabel.setText(promptName);

	}

}
