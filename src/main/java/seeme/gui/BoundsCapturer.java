package seeme.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/**
 * Keeps the frame's normal bounds while it is not maximized, so they can be saved when it is.
 */
public class BoundsCapturer extends ComponentAdapter {

    @Override
    public void componentResized(ComponentEvent e) {
        capture(e);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        capture(e);
    }

    private void capture(ComponentEvent e) {
        SeeMeFrame frame = (SeeMeFrame) e.getComponent();
        if ((frame.getExtendedState() & JFrame.MAXIMIZED_BOTH) != JFrame.MAXIMIZED_BOTH) {
            frame.setStoredBounds(frame.getBounds());
        }
    }
}
