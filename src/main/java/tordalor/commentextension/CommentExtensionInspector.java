package tordalor.commentextension;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import plugins.CommentExtension;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.inspector.AbstractInspector;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;

/**
 * Lists the meta comments of the current model, each as "element: comment text".
 */
public class CommentExtensionInspector extends AbstractInspector {

    private static final long serialVersionUID = 1L;

    private final DefaultListModel<String> listModel = new DefaultListModel<String>();

    @Override
    public void initInspector() {
        title = SeeMeResourceGrabber.getText(CommentExtension.class, "inspector.title");
        inspectorBody.setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(new JList<String>(listModel));
        scrollPane.setPreferredSize(new Dimension(200, 120));
        inspectorBody.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Shows the given comments; the element a comment belongs to is its parent, shown by name
     * (or by type when it has none).
     */
    public void showComments(List<TextContainer> comments) {
        listModel.clear();
        for (TextContainer comment : comments) {
            Element owner = comment.getParent();
            String ownerName = owner.getName() != null ? owner.getName().getText() : owner.getType();
            listModel.addElement(ownerName + ": " + comment.getText().replace('\n', ' '));
        }
    }
}
