package seeme.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JToolBar;

import seeme.system.SeeMeContextFactory;

/**
 * The zoom toolbar (bean <code>zoomToolBarManager</code>): zoom out and in, the zoom factor in
 * percent (choose or type), zoom to the whole model and to the selection.
 */
public class ZoomToolBarManager {

    private static final String[] PRESETS = { "25%", "50%", "75%", "100%", "150%", "200%", "300%", "400%", "600%" };

    private final JToolBar toolBar = GUIFactory.createToolBar();
    private final JComboBox<String> zoomBox = new JComboBox<String>(PRESETS);
    /** Set while the display is updated, so the update is not taken as input. */
    private boolean updating;

    public ZoomToolBarManager() {
        zoomBox.setEditable(true);
        zoomBox.setMaximumSize(new Dimension(80, 26));
        zoomBox.setPreferredSize(new Dimension(80, 26));
        zoomBox.setSelectedItem("100%");
        zoomBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    zoomEntered();
                }
            }
        });
        GUIFactory.addButtons(toolBar, "action.ZoomOut");
        toolBar.add(zoomBox);
        GUIFactory.addButtons(toolBar, "action.ZoomIn", "action.ZoomModel", "action.ZoomSelection");
    }

    public JToolBar getJToolbar() {
        return toolBar;
    }

    /** Shows the zoom factor (1.0 = 100%). */
    public void setDisplayedZoomFactor(double zoom) {
        updating = true;
        try {
            zoomBox.setSelectedItem(Math.round(zoom * 100) + "%");
        } finally {
            updating = false;
        }
    }

    private void zoomEntered() {
        SeeMeFrame frame = SeeMeContextFactory.getContext().getSeeMeFrame();
        String text = String.valueOf(zoomBox.getSelectedItem()).replace('%', ' ').trim();
        try {
            frame.setZoom(Double.parseDouble(text) / 100);
        } catch (NumberFormatException e) {
            setDisplayedZoomFactor(frame.getZoom());
        }
    }
}
