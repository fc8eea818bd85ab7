/*
 * Holds an element's look: a background colour given at construction, a border colour fixed at
 * black, and an autosize flag that lets a text container in a slot grow its parent.
 */
package seeme.model.structure;

import java.awt.Color;
import java.io.Serializable;

/**
 * How an element looks: its colours and whether it grows with its name.
 */
public class Presentation implements Serializable {
	private static final long serialVersionUID = -6620436587802787463L;

	private Color bgColor1;
	private Color borderColor = Color.BLACK;
	/**
	 * Starts true, so new elements grow with their text until this is switched off.
	 */
	private boolean autosizeActive = true;

	public Presentation(Color bgColor1) {
		this.bgColor1 = bgColor1;
	}

	public Color getBgColor1() {
		return bgColor1;
	}

	public void setBgColor1(Color bgColor1) {
		this.bgColor1 = bgColor1;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public boolean isAutosizeActive() {
		return autosizeActive;
	}

	public void setAutosizeActive(boolean autosizeActive) {
		this.autosizeActive = autosizeActive;
	}
}
