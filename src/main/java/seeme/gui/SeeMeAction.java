package seeme.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import seeme.commons.swing.SwingTools;
import seeme.commons.ui.SeeMeResourceGrabber;

/**
 * An editor action, named by its key: its text comes from the bundle under the key, its icon from
 * the image the bundle names under <code>key.icon</code>, its shortcut from
 * <code>key.accelerator</code>. The toolbar buttons made by
 * {@link #createButton()} show its focus.
 */
public class SeeMeAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    /** Background of the button of the current tool. */
    public static Color FOCUS_COLOR = new Color(255, 200, 90);

    private final String key;
    private final List<AbstractButton> buttons = new ArrayList<AbstractButton>();

    public SeeMeAction(String key) {
        super(SeeMeResourceGrabber.getText(key));
        this.key = key;
        putValue(ACTION_COMMAND_KEY, key);
        putValue(SHORT_DESCRIPTION, SeeMeResourceGrabber.getText(key));
        String iconKey = key + ".icon";
        String iconFile = SeeMeResourceGrabber.getText(iconKey);
        if (!iconFile.equals(iconKey)) {
            putValue(SMALL_ICON, SeeMeResourceGrabber.getAnyIcon(iconFile));
        }
        String acceleratorKey = key + ".accelerator";
        String accelerator = SeeMeResourceGrabber.getText(acceleratorKey);
        if (!accelerator.equals(acceleratorKey)) {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator));
        }
    }

    public void actionPerformed(ActionEvent e) {
        SeeMeActions.perform(key, e);
    }

    /**
     * A toolbar button for this action: icon only when there is one.
     */
    public JButton createButton() {
        JButton button = new JButton(this);
        if (getValue(SMALL_ICON) != null) {
            button.setHideActionText(true);
        }
        button.setFocusable(false);
        buttons.add(button);
        return button;
    }

    public void setFocus(boolean focus) {
        setFocusWithMultibuttonLock(focus, false);
    }

    /**
     * Shows the focus on the action's buttons; a locked tool shows a darker colour.
     */
    public void setFocusWithMultibuttonLock(boolean focus, boolean locked) {
        Color color = !focus ? UIManager.getColor("Button.background")
                : locked ? SwingTools.darker(FOCUS_COLOR, 20) : FOCUS_COLOR;
        for (AbstractButton button : buttons) {
            button.setBackground(color);
        }
    }

    /** The selected state of the action's toggle and radio items. */
    public void setSelected(boolean selected) {
        putValue(Action.SELECTED_KEY, selected);
    }
}
