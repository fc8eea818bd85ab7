/*
 * Builds a dialog whose content pane holds a padded body panel in the centre, an optional icon on
 * the left and a right-aligned button row at the bottom. Components given to add are routed into
 * the body through addImpl, so callers fill the dialog like any container. OK, Cancel, the
 * window's close box and the Escape key all end in okActionPerformed or cancelActionPerformed,
 * which set the confirmed flag and then hide and dispose the dialog. A caller shows it, modally
 * for a blocking call, and reads isConfirmed afterwards; each show packs and centres the dialog
 * first.
 */
package seeme.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import seeme.commons.ui.SeeMeResourceGrabber;

/**
 * The editor's dialog: an optional icon on the left, the body (everything given to
 * <code>add</code>), and a button row with the extra buttons and, by <code>deco</code>, OK and
 * Cancel.
 */
public class SeeMeDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    /** deco flag: an OK button */
    public static final int DECO_OK = 1;
    /** deco flag: a Cancel button */
    public static final int DECO_CANCEL = 2;

    public static Icon ICON_QUESTION = UIManager.getIcon("OptionPane.questionIcon");

    protected JButton button_OK;
    protected JButton button_Cancel;

    private final JPanel body = new JPanel(new BorderLayout());
    private boolean confirmed;

    /**
     * @param deco {@link #DECO_OK} and/or {@link #DECO_CANCEL} (3 = both)
     * @param extra further buttons, left of OK and Cancel
     */
    public SeeMeDialog(Frame owner, boolean modal, Icon icon, int deco, JButton... extra) {
        super(owner, modal);
        getContentPane().setLayout(new BorderLayout());
        body.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(body, BorderLayout.CENTER);
        // With a null icon no label is added and the west area stays empty.
        if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 0));
            iconLabel.setVerticalAlignment(JLabel.TOP);
            getContentPane().add(iconLabel, BorderLayout.WEST);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The extra array is null only when a caller passes null explicitly. These buttons are
        // added before OK and Cancel, so in the right-aligned row they sit to their left.
        if (extra != null) {
            for (JButton button : extra) {
                buttons.add(button);
            }
        }
        // Each flag is tested by its own bit: deco 3 gives 3 & 1 = 1 (OK) and 3 & 2 = 2 (Cancel),
        // while deco 0 gives no button, leaving only the close box and Escape to end the dialog.
        if ((deco & DECO_OK) != 0) {
            button_OK = new JButton(SeeMeResourceGrabber.getText("button.OK"));
            button_OK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okActionPerformed(e);
                }
            });
            buttons.add(button_OK);
            // Pressing Enter anywhere in the dialog triggers OK.
            getRootPane().setDefaultButton(button_OK);
        }
        if ((deco & DECO_CANCEL) != 0) {
            button_Cancel = new JButton(SeeMeResourceGrabber.getText("button.Cancel"));
            button_Cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelActionPerformed(e);
                }
            });
            buttons.add(button_Cancel);
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);

        // The default close operation is turned off so that closing the window runs the listener
        // below and the cancel path, which clears confirmed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // No event exists here, so an override of cancelActionPerformed must accept a null
                // event.
                cancelActionPerformed(null);
            }
        });
        // Escape cancels while any component in this window has the focus.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelActionPerformed(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** Components added to the dialog land in its body. */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // Root-pane checking is on once JDialog has finished its own setup, so from then on every
        // add call lands in the body, in its centre when no constraint is given. While it is off,
        // the component goes to the dialog itself.
        if (isRootPaneCheckingEnabled()) {
            body.add(comp, constraints == null ? BorderLayout.CENTER : constraints, index);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    /** Replaces the body by the panel. */
    public void setPanel(JPanel panel) {
        // Every earlier body component, including anything passed to add, is removed first.
        body.removeAll();
        body.add(panel, BorderLayout.CENTER);
    }

    /** Confirmed by OK. */
    public boolean isConfirmed() {
        return confirmed;
    }

    protected void okActionPerformed(ActionEvent evt) {
        // The flag is set before the dialog hides, so a modal show that returns on hiding already
        // sees it.
        confirmed = true;
        setVisible(false);
        dispose();
    }

    protected void cancelActionPerformed(ActionEvent evt) {
        confirmed = false;
        setVisible(false);
        dispose();
    }

    /** Sizes and centres the dialog over its owner before it shows. */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Packing on every show sizes the dialog to its current content. Hiding skips both
            // steps.
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }
}
