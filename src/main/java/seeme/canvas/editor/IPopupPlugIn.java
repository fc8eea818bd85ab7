package seeme.canvas.editor;

import java.util.List;

import javax.swing.JMenuItem;

import seeme.model.structure.Element;

/**
 * A service that adds items to the canvas popup menu; registered with the service manager under
 * {@link #SERVICE_NAME}.
 */
public interface IPopupPlugIn {

	String SERVICE_NAME = "seeme.canvas.editor.IPopupPlugIn";

	/** The items for the current selection (may be empty, never null). */
	List<JMenuItem> getMenuItems(List<Element> selection);
}
