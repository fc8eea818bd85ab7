/*
 * Overlays a JTextArea on the main view, at the container's zoomed position and size, holding the
 * container's text. The text area's key bindings and focus listener all lead to close. Close
 * removes the area and, on commit, sends a SetTextMessage through the Controller when the text
 * changed. A static field holds the open editor, and opening another first commits the previous
 * one.
 */
package seeme.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seeme.canvas.event.Controller;
import seeme.controller.message.SetTextMessage;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Edits the text of a text container in place, in a text area laid over it on the main view.
 * Enter or leaving the field commits (a SetTextMessage and an undo step, if the text changed),
 * Shift+Enter starts a new line, Escape cancels. Only one editor is open at a time.
 */
public class InPlaceEditor {

	private static final int MIN_WIDTH = 60;

	/**
	 * The open editor, or null; close clears it.
	 */
	private static InPlaceEditor current;

	private final TextContainer container;
	private final MainView view;
	private final JTextArea area;
	private final Dimension minSize;
	private boolean closed = false;

	public static void createInPlaceEditor(TextContainer container) {
		open(container, false);
	}

	/** For a container just made: its whole (default) text is selected, typing replaces it. */
	public static void createInPlaceEditorForNewElement(TextContainer container) {
		open(container, true);
	}

	private static void open(TextContainer container, boolean selectAll) {
		// The old editor is committed before the checks below, so it closes even when no new
		// editor opens.
		if (current != null) {
			current.close(true);
		}
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		MainView view = ctx != null ? ctx.getMainView() : null;
		if (container == null || view == null) {
			return;
		}
		current = new InPlaceEditor(container, view, selectAll);
	}

	private InPlaceEditor(TextContainer container, MainView view, boolean selectAll) {
		this.container = container;
		this.view = view;
		double zoom = view.getZoom();
		Rectangle2D.Double b = container.getBounds();
		// Example: bounds 100×20 at zoom 1.5 give a width of max(60, 150+8) = 158 and a height of
		// 30+4 = 34.
		minSize = new Dimension(Math.max(MIN_WIDTH, (int) Math.ceil(b.width * zoom) + 8), (int) Math.ceil(b.height * zoom) + 4);

		area = new JTextArea(container.getText());
		// The font size is scaled by the zoom with a floor of 6: size 10 at zoom 0.5 gives 5,
		// raised to 6.
		area.setFont(new Font(container.getFontName(), container.getFontStyle(), Math.max(6, (int) Math.round(container.getFontSize() * zoom))));
		area.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		// The position is shifted 2 pixels up and left so the border sits around the text, not
		// over it.
		area.setLocation((int) Math.round(b.x * zoom) - 2, (int) Math.round(b.y * zoom) - 2);
		fitSize();

		// Binding ENTER here replaces the area's newline. Shift+Enter is mapped to "insert-break",
		// Swing's standard text action for a line break.
		area.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "commit");
		area.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("shift ENTER"), "insert-break");
		area.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ESCAPE"), "cancel");
		area.getActionMap().put("commit", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				close(true);
			}
		});
		area.getActionMap().put("cancel", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});
		area.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Leaving the field counts as confirming, not cancelling.
				close(true);
			}
		});
		area.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fitSize();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fitSize();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});

		view.add(area);
		view.repaint();
		if (selectAll) {
			area.selectAll();
		} else {
			area.setCaretPosition(area.getDocument().getLength());
		}
		area.requestFocusInWindow();
	}

	/** Grows with the text, never below the container's size. */
	private void fitSize() {
		Dimension pref = area.getPreferredSize();
		area.setSize(Math.max(minSize.width, pref.width + 8), Math.max(minSize.height, pref.height));
	}

	private void close(boolean commit) {
		// Close can be reached more than once, for example by a key action and then a focus loss;
		// only the first call acts.
		if (closed) {
			return;
		}
		closed = true;
		// The identity check keeps a newer editor registered if one has replaced this one.
		if (current == this) {
			current = null;
		}
		// The text is read before the area leaves the view.
		String text = area.getText();
		view.remove(area);
		view.repaint();
		view.requestFocusInWindow();
		// Unchanged text, or a container without a model, sends no message.
		if (commit && !text.equals(container.getText()) && container.getModel() != null) {
			Controller.process(container.getModel(), new SetTextMessage(container, text));
		}
	}
}
