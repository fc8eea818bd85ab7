package seeme.gui.inspector;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel of the inspector panel: a title over a body the subclass fills in
 * {@link #initInspector()}.
 */
public abstract class AbstractInspector extends JPanel {
	private static final long serialVersionUID = 1L;

	protected String title;
	protected JPanel inspectorBody;

	public AbstractInspector() {
		super(new BorderLayout());
		inspectorBody = new JPanel();
		add(inspectorBody, BorderLayout.CENTER);
	}

	public abstract void initInspector();

	public void refresh() {
	}

	public void setTitle(String aTitle) {
		title = aTitle;
		showTitleAndBody();
	}

	public JPanel getInspectorBody() {
		return inspectorBody;
	}

	/** Shows the current title and body (the body may have been replaced). */
	void showTitleAndBody() {
		setBorder(BorderFactory.createTitledBorder(title == null ? "" : title));
		if (inspectorBody.getParent() != this) {
			removeAll();
			add(inspectorBody, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}
}
