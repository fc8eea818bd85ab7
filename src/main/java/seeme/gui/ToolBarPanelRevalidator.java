package seeme.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Revalidates a component when the listened one is resized, so wrapping toolbars get their new
 * height.
 */
public class ToolBarPanelRevalidator extends ComponentAdapter {
    private final JComponent component;

    public ToolBarPanelRevalidator(JComponent component) {
        this.component = component;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        component.revalidate();
    }
}
