/*
 * Composite Swing icon: its width is the sum of both parts' widths and its height the larger of
 * their heights. paintIcon centres each part vertically within that height. The decoration can be
 * replaced at any time, and a null or zero-width part is skipped.
 */
package seeme.commons.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon with a decoration painted to its right, vertically centred.
 */
public class DecoratedIcon implements Icon {
    private final Icon base;
    private Icon decoration;

    /**
     * @param base the main icon, may be null
     */
    public DecoratedIcon(Icon base) {
        this.base = base;
    }

    public void setDecoration(Icon decoration) {
        this.decoration = decoration;
    }

    private static int width(Icon icon) {
        // Negative sizes count as zero, so a part reporting a negative size cannot shrink the
        // total.
        return icon == null ? 0 : Math.max(0, icon.getIconWidth());
    }

    private static int height(Icon icon) {
        return icon == null ? 0 : Math.max(0, icon.getIconHeight());
    }

    public int getIconWidth() {
        return width(base) + width(decoration);
    }

    public int getIconHeight() {
        return Math.max(height(base), height(decoration));
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int h = getIconHeight();
        if (base != null && width(base) > 0) {
            base.paintIcon(c, g, x, y + (h - height(base)) / 2);
        }
        if (decoration != null && width(decoration) > 0) {
            // Drawn right after the base; with heights 16 and 10, h is 16 and the decoration sits
            // (16 - 10) / 2 = 3 pixels below y.
            decoration.paintIcon(c, g, x + width(base), y + (h - height(decoration)) / 2);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(base);
    }
}
