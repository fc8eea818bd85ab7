/*
 * Creates a keyboard frame on its own layer for one input target and forwards permeability, drag
 * and position settings to that frame.
 */
package tordalor.virtualkeyboard;

import seeme.canvas.MainView;
import seeme.system.SeeMeContextFactory;

public class VirtualKeyboardManager {
    private double x;
    private double y;
    private boolean isPermeable = true;
    private IInputTarget inputTarget;
    public FrameComponent frame;

    public void setPermeable(boolean isPermeable)
    {
        this.isPermeable = isPermeable;
        // frame is assigned by init during construction, so it is set here.
        frame.setPermeable(isPermeable);
    }

    public VirtualKeyboardManager(IInputTarget inputTarget, boolean isPermeable) {
        this.inputTarget = inputTarget;
        this.isPermeable = isPermeable;
        // init reads inputTarget and isPermeable, so both are assigned first.
        init();
    }

    public void setAllowDrag(boolean allow)
    {
        frame.setAllowDrag(allow);
    }

    public void setPosition(int x, int y)
    {
        frame.setPosition(x, y);
    }


    public IInputTarget getInputTarget() {
        return inputTarget;
    }


    private void init() {
        MainView mainView = SeeMeContextFactory.getContext().getMainView();

        VirtualKeyboardLayer layer = new VirtualKeyboardLayer();
        layer.setPriority(100);
        // place the keyboard above the target; if that point is not visible, move it up from the visible center instead
        x = inputTarget.getX();
        y = inputTarget.getY() - 300;
        if(!mainView.getVisibleRect().contains(x, y)) {
            // Example: a target at (50, 400) gives (50, 100); if that point is not visible, y
            // becomes the visible center's y minus 300, converted to document coordinates, while x
            // stays 50.
            y = mainView.getTransformation().toDocument(mainView.getVisibleRect().getCenterY() - 300);
        }

        // The casts truncate both coordinates toward zero.
        frame = new FrameComponent(inputTarget, (int) x, (int) y, layer, isPermeable, this);

        SeeMeContextFactory.getContext().getLayerManager().addLayer(layer);
    }
}
