package seeme.model.structure.attributeable;

import java.io.Serializable;

import seeme.model.structure.TextContainer;

/**
 * A specification holding its text; its display shows it.
 */
public class StandardSpecification implements Specifing, Serializable {
	private static final long serialVersionUID = -3622925916592963245L;

	private final String key;
	private String value;
	private TextContainer display;

	public StandardSpecification(String key, String value) {
		this.key = key;
		this.value = value == null ? "" : value;
	}

	public String getKey() {
		return key;
	}

	/** @return the key, i.e. the kind of this specification */
	public String getType() {
		return key;
	}

	public TextContainer getDisplay() {
		return display;
	}

	/** Binds the text container that shows this specification. */
	public void setDisplay(TextContainer display) {
		this.display = display;
	}

	public void setValue(String value) {
		this.value = value == null ? "" : value;
		if (display != null) {
			display.textChanged();
		}
	}

	public String getText() {
		return value;
	}
}
