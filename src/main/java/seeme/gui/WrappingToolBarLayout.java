/*
 * Works out the preferred and minimum sizes of a left-aligned flow layout by simulating how the
 * visible components wrap at the container's current width, while FlowLayout itself still places
 * them. Both size queries share one pass that packs components into rows, keeps the widest row as
 * the width, and stacks the rows with a vertical gap between them, each row at least rowHeight
 * tall.
 */
package seeme.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A left-aligned flow layout whose preferred size is the wrapped one: the rows it needs at the
 * container's current width, each at least the given row height.
 */
public class WrappingToolBarLayout extends FlowLayout {
    private static final long serialVersionUID = 1L;

    private final int rowHeight;

    public WrappingToolBarLayout() {
        // A row height of 0 lets each row be exactly as tall as its tallest component.
        this(0);
    }

    public WrappingToolBarLayout(int rowHeight) {
        super(FlowLayout.LEFT, 2, 2);
        this.rowHeight = rowHeight;
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            // Until the container has a width, the width is treated as unbounded, so every
            // component fits on one row.
            int targetWidth = target.getWidth() > 0 ? target.getWidth() : Integer.MAX_VALUE;
            Insets insets = target.getInsets();
            // The width left for components after the insets and one horizontal gap on each side.
            int maxWidth = targetWidth - (insets.left + insets.right + getHgap() * 2);
            Dimension size = new Dimension(0, 0);
            int width = 0;
            int height = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                // A row wraps only when it already holds a component, so a component wider than
                // maxWidth gets a row of its own and no empty row is produced. Example: maxWidth
                // 100 and widths 60 and 50 give 60 + 2 + 50 = 112, so the 50 starts a second row.
                if (width > 0 && width + getHgap() + d.width > maxWidth) {
                    addRow(size, width, height);
                    width = 0;
                    height = 0;
                }
                width += (width > 0 ? getHgap() : 0) + d.width;
                height = Math.max(height, d.height);
            }
            // Adds the last row, which the loop leaves open.
            if (width > 0) {
                addRow(size, width, height);
            }
            // Example with zero insets: two rows 60 and 50 wide and 20 tall, with rowHeight 24,
            // give a width of 60 + 4 = 64 and a height of 24 + 2 + 24 + 4 = 54.
            size.width += insets.left + insets.right + getHgap() * 2;
            size.height += insets.top + insets.bottom + getVgap() * 2;
            return size;
        }
    }

    private void addRow(Dimension size, int width, int height) {
        size.width = Math.max(size.width, width);
        // The vertical gap goes only between rows and never above the first one.
        if (size.height > 0) {
            size.height += getVgap();
        }
        size.height += Math.max(height, rowHeight);
    }
}
