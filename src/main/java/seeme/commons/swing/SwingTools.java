package seeme.commons.swing;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Small Swing helpers.
 */
public final class SwingTools {

    private SwingTools() {
    }

    /**
     * The colour darkened by the given percent (0 = unchanged, 100 = black).
     */
    public static Color darker(Color color, int percent) {
        double f = Math.max(0, Math.min(100, 100 - percent)) / 100.0;
        return new Color((int) (color.getRed() * f), (int) (color.getGreen() * f), (int) (color.getBlue() * f),
                color.getAlpha());
    }

    /**
     * Paints a button's border while the mouse is over the enabled button.
     */
    public static class MouseOverBorder extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent e) {
            if (e.getSource() instanceof AbstractButton && ((AbstractButton) e.getSource()).isEnabled()) {
                ((AbstractButton) e.getSource()).setBorderPainted(true);
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (e.getSource() instanceof AbstractButton) {
                ((AbstractButton) e.getSource()).setBorderPainted(false);
            }
        }
    }

    /**
     * Hides a button's border after a click, since the click may take the button away from under
     * the mouse (a hidden or moved button gets no exit event).
     */
    public static class MouseClickOnLeave extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getSource() instanceof AbstractButton) {
                ((AbstractButton) e.getSource()).setBorderPainted(false);
            }
        }
    }
}
