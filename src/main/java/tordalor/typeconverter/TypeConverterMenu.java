/*
 * Builds the popup entries for converting the selected basic elements to another basic type.
 * Selected elements that are not basic are ignored, and with no basic element the list stays
 * empty. A type is offered unless every selected basic element already has it. Choosing an entry
 * processes a ConvertTypeMessage through the model's message controller and then creates an undo
 * step.
 */
package tordalor.typeconverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

import plugins.TypeConverter;
import seeme.canvas.editor.IPopupPlugIn;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

/**
 * Popup entries that convert the selected basic elements to another basic type. Instances are equal
 * by class, so a new instance unregisters the registered one.
 */
public class TypeConverterMenu implements IPopupPlugIn {
	private static final Logger LOGGER = Logger.getLogger(TypeConverterMenu.class);

	private static final String[] TYPES = {"ROLE", "ACTIVITY", "ENTITY", "METABASICELEMENT"};

	public List<JMenuItem> getMenuItems(List<Element> selection) {
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		final List<Element> basics = new ArrayList<Element>();
		for (Element e : selection) {
			if (ElementTypes.isBasicElement(e)) {
				basics.add(e);
			}
		}
		if (basics.isEmpty()) {
			return items;
		}
		// Example: two selected ROLEs give ACTIVITY, ENTITY and METABASICELEMENT; a ROLE plus an
		// ENTITY give all four entries.
		for (final String type : TYPES) {
			boolean allOfType = true;
			for (Element e : basics) {
				allOfType &= type.equals(e.getType());
			}
			if (allOfType) {
				continue;
			}
			JMenuItem item = new JMenuItem(SeeMeResourceGrabber.getText(TypeConverter.class, "convertTo." + type));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					LOGGER.info("convert " + basics.size() + " element(s) to " + type);
					// The model is taken from the first basic element; basics cannot be empty here
					// because an empty list returned earlier.
					Model model = basics.get(0).getModel();
					model.getMessageController().process(new ConvertTypeMessage(basics, type));
					SeeMeContextFactory.getContext().getUndoRedoManager().createUndoStep(model);
				}
			});
			items.add(item);
		}
		return items;
	}

	/**
	 * The exact runtime classes are compared, so a subclass instance is not equal to this one;
	 * hashCode hashes the class to stay consistent with that.
	 */
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass();
	}

	public int hashCode() {
		return getClass().hashCode();
	}
}
