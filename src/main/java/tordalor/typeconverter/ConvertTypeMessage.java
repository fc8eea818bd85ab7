package tordalor.typeconverter;

import java.util.ArrayList;
import java.util.List;

import plugins.TypeConverter;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.Message;
import seeme.model.structure.Element;

/**
 * Changes the type of basic elements (ROLE, ACTIVITY, ENTITY, METABASICELEMENT); name, position,
 * children and relations stay as they are.
 */
public class ConvertTypeMessage extends Message {
	private static final long serialVersionUID = -2695207375601362481L;

	private List<Element> elements;

	private String type;

	public ConvertTypeMessage(List<Element> elements, String type) {
		this.elements = new ArrayList<Element>(elements);
		this.type = type;
		setDescription(SeeMeResourceGrabber.getText(TypeConverter.class, "convertTo." + type));
	}

	public boolean execute() {
		for (Element e : elements) {
			e.setType(type);
		}
		return true;
	}

	/**
	 * Runs execute on the model's elements with the same IDs, then restores the captured references.
	 */
	public void replay() {
		List<Element> oelements = elements;
		elements = new ArrayList<Element>();
		for (Element e : oelements) {
			elements.add((Element) model.getIdentifiable(e.getID().longValue()));
		}
		execute();
		elements = oelements;
	}

	public void markEffectedElementsAsNormal() {
		for (Element e : elements) {
			e.setTransparent(false);
		}
	}
}
