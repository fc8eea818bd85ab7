package seeme.model.structure;

/**
 * A modifier standing on its own; it can hold elements like a basic element.
 */
public class BasicModifier extends Modifier {
	private static final long serialVersionUID = -2229342713806216616L;

	public BasicModifier(Model model) {
		super(model, "BASICMODIFIER");
	}
}
