/*
 * Stacks the inspector panels vertically at the top of an area that scrolls vertically. Each added
 * inspector first shows its titled border and body, and then the stack is revalidated and
 * repainted.
 */
package seeme.gui.inspector;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The inspectors of the plug-ins, one below the other, at the side of the frame (bean
 * <code>inspectorPanel</code>).
 */
public class InspectorPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JPanel itsInspectors = new JPanel();

	public InspectorPanel() {
		super(new BorderLayout());
		itsInspectors.setLayout(new BoxLayout(itsInspectors, BoxLayout.Y_AXIS));
		JPanel top = new JPanel(new BorderLayout());
		// In NORTH of a BorderLayout the stack keeps its preferred height instead of stretching to
		// the viewport, so the inspectors stay packed at the top.
		top.add(itsInspectors, BorderLayout.NORTH);
		// Only vertical scrolling is offered.
		JScrollPane scrollPane = new JScrollPane(top, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane, BorderLayout.CENTER);
	}

	/** Shows the inspector's title and body (call after its initInspector()). */
	public void addInspector(AbstractInspector aInspector) {
		aInspector.showTitleAndBody();
		itsInspectors.add(aInspector);
		revalidate();
		repaint();
	}

	public void removeInspector(AbstractInspector aInspector) {
		itsInspectors.remove(aInspector);
		revalidate();
		repaint();
	}

	public boolean isInspectorPanelVisible() {
		return isVisible();
	}

	public void setInspectorPanelVisible(boolean aVisible) {
		setVisible(aVisible);
		// Showing or hiding the panel changes the parent's layout, so the parent is revalidated
		// whenever the panel has been added to one.
		if (getParent() != null) {
			getParent().revalidate();
		}
	}
}
