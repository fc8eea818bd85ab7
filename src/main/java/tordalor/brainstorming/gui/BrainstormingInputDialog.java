/*
 * Provides a modal question dialog with one prompt label and a text field that is prefilled with
 * the given text and fully selected, so typing replaces it. Escape and Enter in the field trigger
 * the dialog's cancel and OK handlers when those buttons exist. On OK the dialog records the
 * entered text and whether it differs from the starting text, and callers read both through
 * getText and isChanged.
 */
package tordalor.brainstorming.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import seeme.gui.SeeMeDialog;

public class BrainstormingInputDialog extends SeeMeDialog {

	private static final long serialVersionUID = 3603898987054284556L;
	private JTextField textInput;
	private String text;
	private boolean changed;
	private JLabel promptLabel;

	/**
	 * The text must be non-null, because initComponents reads its length to set the initial
	 * selection.
	 */
	public BrainstormingInputDialog(Frame parent, int deco, String text,
			JButton... furtherButtons) {
		super(parent, true, ICON_QUESTION, deco, furtherButtons);
		this.text = text;
		initComponents();
	}

	private void initComponents() {

		JPanel panel = new JPanel(new MigLayout("", "[][grow]"));
		promptLabel = new JLabel();
		panel.add(promptLabel);

		textInput = new JTextField(text);
		textInput.setSelectionStart(0);
		textInput.setSelectionEnd(text.length());
		panel.add(textInput, "growx");
		textInput.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// The key checks run on release and each one depends on the base dialog having
				// created the matching button.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE
						&& button_Cancel != null)
					cancelActionPerformed(null);
				if (e.getKeyChar() == KeyEvent.VK_ENTER && button_OK != null)
					okActionPerformed(null);
			}
		});

		add(panel);
	}

	@Override
	protected void okActionPerformed(ActionEvent evt) {
		super.okActionPerformed(evt);
		// The comparison has to run before text is overwritten: for example, with a start of "abc"
		// and an entry of "abd", changed becomes true and text becomes "abd".
		changed = !text.equals(textInput.getText());
		text = textInput.getText();
	}

	public String getText() {
		return text;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setLabel(String prompt) {
		promptLabel.setText(prompt);
	}
	
	/**
	 * Exposes the protected OK handler so that code outside the dialog can confirm it exactly as
	 * the OK button would.
	 */
	public void triggerOkActionPerformed(ActionEvent evt){
		okActionPerformed(evt);
	}
}
