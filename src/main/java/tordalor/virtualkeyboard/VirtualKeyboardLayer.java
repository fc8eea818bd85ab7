package tordalor.virtualkeyboard;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;

/**
 * Document layer holding one keyboard frame. Events inside the frame, and all events while the
 * frame is dragged, go to the frame and stop here; events outside stop here only if the keyboard
 * is not permeable.
 */
public class VirtualKeyboardLayer extends CanvasLayer<LayerComponent> {

    public VirtualKeyboardLayer() {
        setName("VirtualKeyboardLayer");
    }

    public void mousePressed(IDocMouseEvent e) {
        if (forward(e))
            frame().mousePressed(e);
    }

    public void mouseDragged(IDocMouseEvent e) {
        if (forward(e))
            frame().mouseDragged(e);
    }

    public void mouseReleased(IDocMouseEvent e) {
        if (forward(e))
            frame().mouseReleased(e);
    }

    public void mouseClicked(IDocMouseEvent e) {
        forward(e);
    }

    public void mouseMoved(IDocMouseEvent e) {
        forward(e);
    }

    /**
     * Consumes the event where the keyboard takes it and tells whether the frame gets it.
     */
    private boolean forward(IDocMouseEvent e) {
        FrameComponent frame = frame();
        if (frame == null)
            return false;
        if (frame.isDragging() || frame.contains(e.getPoint())) {
            e.consume();
            return true;
        }
        if (!frame.isPermeable())
            e.consume();
        return false;
    }

    private FrameComponent frame() {
        return components.isEmpty() ? null : (FrameComponent) components.get(0);
    }
}
