/*
 * Provides the canvas layer for one brain table, handing painting and header hit tests to a layout
 * and mouse gestures on the header to a controller. setBrainTableLayout must be called before
 * painting or mouse handling, since those use the layout without a null check. Pressing the header
 * records the pointer offset, starts a topic move and may hide smart buttons. A double click edits
 * the topic. A release on the header selects it. Presses over a visible model element are left
 * alone.
 */
package tordalor.brainstorming.canvas;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.event.SelectTracker;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.system.SeeMeContextFactory;

import tordalor.brainstorming.IBrainTableController;
import tordalor.brainstorming.IBrainTableLayout;
import tordalor.brainstorming.proxy.SmartButtonsPlugInProxy;
import tordalor.brainstorming.tracker.BrainTableMoveTracker;

public class BrainTableLayerComponent extends LayerComponent {


    private static final long serialVersionUID = 182009550855850224L;

    /**
     * Receives the move, edit and select requests and supplies the state data used for painting.
     */
    private IBrainTableController topicController;
    /**
     * Set only through setBrainTableLayout; null until then.
     */
    private IBrainTableLayout layout;

    private SmartButtonsPlugInProxy smartButtonsPlugInProxy;
    private Dimension2D currentMouseOffset;
    
    public BrainTableLayerComponent( IBrainTableController topicController) {
        this.topicController = topicController;
        
        // If the plug-in lookup fails, the proxy stays null, and finishMouseReleased checks for
        // that before using it.
        try {
            smartButtonsPlugInProxy = SeeMeContextFactory.getContext().getPlugInManager().getPlugInProxy(
                    SmartButtonsPlugInProxy.class);
        } catch (Exception e) {
            // do nothing here
        }
    }

    @Override
    public void paint(Graphics2D g, Transformation trans) {
        layout.paint(topicController.getBrainTableStateDataProvider(), trans, g);
    }

    @Override
    public boolean isPermeable() {
        return true;
    }

    public void setBrainTableLayout(IBrainTableLayout layout) {
        this.layout = layout;
        // The layout is given this component itself as the bounds it paints into and hit-tests
        // against.
        layout.setBrainTableBounds(this);
    }

    @Override
    public void mousePressed(IDocMouseEvent event) {
        // A visible model element under the pointer takes precedence, so the table neither moves
        // nor records an offset.
        if (isVisibleElementHit(event)) {
            return;
        }
        if (!isHeadHit(event))
            return;

        // The offset is stored before moveTopic is called, so it is already current during that
        // call.
        updateMouseOffset(event);
        topicController.moveTopic();
        finishMouseReleased(event);
    }

    private void updateMouseOffset(IDocMouseEvent event) {
        // Example: a press at (150.7, 80) on a component at (100, 50) gives offset (50, 30),
        // because the casts truncate.
        int x = (int) (event.getX() - getX());
        int y = (int) (event.getY() - getY());
        currentMouseOffset = new Dimension(x, y);
    }

    private boolean isVisibleElementHit(IDocMouseEvent event) {
        // A null or empty list means nothing is hit; otherwise at least one element must be
        // visible.
        List<Element> elements = event.getModel().getAllElementOnTarget(event.getX(), event.getY());
        if (CollectionUtils.isEmpty(elements)) {
            return false;
        }
        // we have to know if there is at least one visible element
        for (Element e : elements ) {
            if (e.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void mouseClicked(IDocMouseEvent event) {
        if (!isHeadHit(event))
            return;
        // Only a double click on the header acts; single and other click counts are ignored.
        switch (event.getClickCount()) {
        case 2:
            topicController.editTopic();
            break;
        }
    }

    private void finishMouseReleased(IDocMouseEvent event) {
        // While the move tracker is the current tracker, the smart buttons are left as they are.
        if (SeeMeContextFactory.getContext().getController().getCurrentTracker() instanceof BrainTableMoveTracker) {
            return;
        }
        if (smartButtonsPlugInProxy != null && smartButtonsPlugInProxy.isStarted()) {
            smartButtonsPlugInProxy.hideButtons();
        }
    }

    @Override
    public void mouseReleased(IDocMouseEvent event) {
        // Releases that occur while the select tracker is active do not select the topic.
        if (SeeMeContextFactory.getContext().getController().getCurrentTracker() instanceof SelectTracker) {
            return;
        }
        if (isHeadHit(event)) {
            topicController.getTopic().setSelected(true);
            finishMouseReleased(event);
        }
    }

    boolean isHeadHit(IDocMouseEvent evt) {
        // The layout decides, in document coordinates, whether the point lies on the table's
        // header.
        return layout.isHeaderHit(evt.getPoint());
    }

    public Dimension2D getCurrentMouseOffset() {
        return currentMouseOffset;
    }


}
