package tordalor.commentextension;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContextFactory;

/**
 * Marks every element that has a meta comment with a frame on its own canvas layer.
 */
public class CommentExtensionVisualsManager {

    private static final Color MARK_COLOR = new Color(255, 140, 0);

    private final CanvasLayer<LayerComponent> layer = new CanvasLayer<LayerComponent>(90);
    private final List<CommentMark> marks = new ArrayList<CommentMark>();

    public CommentExtensionVisualsManager() {
        layer.setName("Comments (CommentExtension)");
        SeeMeContextFactory.getContext().getLayerManager().addLayer(layer);
    }

    /**
     * Replaces the marks by one for each element the given comments belong to.
     */
    public void showComments(List<TextContainer> comments) {
        for (CommentMark mark : marks) {
            layer.removeLayerComponent(mark);
        }
        marks.clear();
        Set<Element> owners = new LinkedHashSet<Element>();
        for (TextContainer comment : comments) {
            Element owner = comment.getParent();
            if (owner != null && !owner.isCanvasConnector() && owners.add(owner)) {
                CommentMark mark = new CommentMark(owner);
                marks.add(mark);
                layer.addLayerComponent(mark);
            }
        }
        SeeMeContextFactory.getContext().getMainView().repaint();
    }

    /**
     * Removes the layer with its marks.
     */
    public void cleanup() {
        SeeMeContextFactory.getContext().getLayerManager().removeLayer(layer);
        SeeMeContextFactory.getContext().getMainView().repaint();
    }

    /**
     * Frame around a commented element; it follows the element's bounds and lets every event
     * through. Equal only to itself (a rectangle equals any other of the same bounds).
     */
    private static class CommentMark extends LayerComponent {
        private static final long serialVersionUID = 1L;
        private final Element element;

        CommentMark(Element element) {
            this.element = element;
            setRect(element.getBounds());
        }

        @Override
        public void paint(Graphics2D g, Transformation trans) {
            if (element.isHidden()) {
                return;
            }
            setRect(element.getBounds());
            Rectangle r = trans.toView(element.getBounds());
            g.setColor(MARK_COLOR);
            g.setStroke(new BasicStroke(3));
            g.drawRect(r.x - 4, r.y - 4, r.width + 8, r.height + 8);
        }

        @Override
        public boolean isPermeable() {
            return true;
        }
    }
}
