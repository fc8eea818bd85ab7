package seeme.model.structure;

import seeme.model.structure.attributeable.Specifing;

/**
 * A modifier: on an element (ELEMENTMODIFIER), on a relation (RELATIONMODIFIER) or on its own
 * (BASICMODIFIER). Its text is its condition.
 */
public class Modifier extends Element implements IModifier {
	private static final long serialVersionUID = 5551794012693934283L;

	public Modifier(Model model, String type) {
		super(model, type);
	}

	public Specifing getCondition() {
		return getSpecification("CONDITION");
	}

	/**
	 * Sets the condition; the first one also gets its display, centred in the modifier.
	 */
	public void setCondition(String condition) {
		Specifing spec = getCondition();
		if (spec != null && spec.getDisplay() != null) {
			spec.setValue(condition);
			return;
		}
		if (spec == null) {
			spec = attributes.createSpecification("CONDITION", condition);
		}
		TextContainer tc = TextContainer.createTextContainer(this, getX(), getY(), spec, "FontOfCondition");
		tc.setFontAlignment(1);
		tc.placeInDefaultSlot();
	}
}
