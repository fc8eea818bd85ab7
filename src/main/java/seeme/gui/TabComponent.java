package seeme.gui;

import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The tab of an open model: shows its name. A click on it selects the tab.
 */
public class TabComponent extends JPanel {
    private static final long serialVersionUID = 1L;

    private final SeeMeModel seeMeModel;
    private final JLabel nameLabel;

    public TabComponent(JTabbedPane tabbedPane, SeeMeModel seeMeModel) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.seeMeModel = seeMeModel;
        setOpaque(false);
        nameLabel = new JLabel(seeMeModel.getName());
        add(nameLabel);
    }

    public SeeMeModel getSeeMeModel() {
        return seeMeModel;
    }

    /** The name follows the model, which is renamed when it is saved under another file. */
    @Override
    public void paint(Graphics g) {
        if (!seeMeModel.getName().equals(nameLabel.getText())) {
            nameLabel.setText(seeMeModel.getName());
        }
        super.paint(g);
    }
}
