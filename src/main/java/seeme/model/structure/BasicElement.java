package seeme.model.structure;

/**
 * A role, activity, entity or meta basic element.
 */
public class BasicElement extends Element {
	private static final long serialVersionUID = -3140862553926069839L;

	public BasicElement(Model model, String type) {
		super(model, type);
	}
}
