package seeme.model.structure;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;

import seeme.model.structure.attributeable.Specifing;
import seeme.model.structure.attributeable.StandardSpecification;
import seeme.model.structure.geometric.GeometricText;

/**
 * Shows the text of one specification (name, condition, comment, free text, ...) of its parent.
 * Its size follows its text and font. Names and conditions sit in one of nine slots of their
 * parent: x slot 1 left, 2 centre, 3 right; y slot 1 top, 2 middle, 3 bottom (-1 = none yet).
 */
public class TextContainer extends Element {
	private static final long serialVersionUID = -4432263497618853717L;

	/** The render context texts are measured with. */
	public static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private static final double MARGIN = 6;

	protected Specifing specification;
	private String fontName = "SansSerif";
	private int fontStyle = Font.PLAIN;
	private double fontSize = 12;
	private float pitch = 1f;
	private Color textColor = Color.BLACK;
	private int fontAlignment;
	private boolean formatIndependent;
	private boolean hasNameTag;
	private int xpos = -1;
	private int ypos = -1;

	public TextContainer(Model model, String type) {
		super(model, type);
		geometric = new GeometricText(this);
	}

	/**
	 * Creates a text container showing spec in parent at x, y with the default font of fontType,
	 * and binds it as the spec's display.
	 */
	public static TextContainer createTextContainer(Element parent, double x, double y, Specifing spec,
			String fontType) {
		String type = "FREETEXT".equals(spec.getKey()) ? "FREETEXT" : "TEXTCONTAINER";
		TextContainer tc = new TextContainer(parent.getModel(), type);
		tc.init(parent, x, y, spec, fontType);
		return tc;
	}

	/** Binds the spec, takes the font, sizes itself and joins the parent at x, y. */
	protected void init(Element parent, double x, double y, Specifing spec, String fontType) {
		specification = spec;
		if (spec instanceof StandardSpecification) {
			((StandardSpecification) spec).setDisplay(this);
		}
		embed(parent);
		this.x = x;
		this.y = y;
		setFontType(fontType);
	}

	// ------------------------------------------------------------------ text

	/** @return the text, never null */
	public String getText() {
		return specification == null || specification.getText() == null ? "" : specification.getText();
	}

	public void setText(String text) {
		if (specification != null) {
			specification.setValue(text);
		}
	}

	/** @return the text as drawn */
	public String getVisibleText() {
		return getText();
	}

	public Specifing getSpecification() {
		return specification;
	}

	public String getSpecificationKey() {
		return specification == null ? "" : specification.getKey();
	}

	/**
	 * Called when the text changed: resizes the container, keeps it in its slot and lets a parent
	 * that still sizes itself grow around it. Shifted out of a centre or middle slot, it keeps its
	 * centre on that axis.
	 */
	public void textChanged() {
		boolean inSlot = isInSlot();
		double cx = x + width / 2;
		double cy = y + height / 2;
		Font font = getFont();
		String[] lines = getVisibleText().split("\n", -1);
		double w = 0;
		for (String line : lines) {
			w = Math.max(w, font.getStringBounds(line, FRC).getWidth());
		}
		double lineHeight = font.getLineMetrics("Xg", FRC).getHeight();
		width = Math.ceil(w) + 2;
		height = Math.ceil(lineHeight * (1 + (lines.length - 1) * pitch));
		if (!inSlot && xpos == 2) {
			x = cx - width / 2;
		}
		if (!inSlot && ypos == 2) {
			y = cy - height / 2;
		}
		if (inSlot) {
			Element parent = getParent();
			if (parent.getPresentation().isAutosizeActive()) {
				double extra = ElementTypes.isRole(parent) || ElementTypes.isModifier(parent) ? parent.getHeight() / 2 : 0;
				parent.setWidth(Math.max(parent.getWidth(), width + 2 * MARGIN + extra));
				parent.setHeight(Math.max(parent.getHeight(), height + 2 * MARGIN));
			}
			snapToSlot();
		}
	}

	/** @return the font the text is drawn with at zoom 1 */
	public Font getFont() {
		return new Font(fontName, fontStyle, 1).deriveFont((float) fontSize);
	}

	public String getFontName() {
		return fontName;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	/** @return the line distance as a multiple of the line height, at least 1 */
	public float getPitch() {
		return pitch;
	}

	public double getFontSize() {
		return fontSize;
	}

	public void setFontSize(int size) {
		fontSize = size;
		textChanged();
	}

	/** Sets name and style of the font. */
	public void setFont(String name, int style) {
		fontName = name;
		fontStyle = style;
		textChanged();
	}

	/** Takes the model's default font of that key ("FontOfName", "FontOfComment", ...). */
	public void setFontType(String fontType) {
		Font font = getModel().getDefaults().getFont(fontType);
		fontName = font.getName();
		fontStyle = font.getStyle();
		fontSize = font.getSize2D();
		textChanged();
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public Color getBackgroundColor() {
		return presentation.getBgColor1();
	}

	/** @return 0 left, 1 centre, 2 right */
	public int getFontAlignment() {
		return fontAlignment;
	}

	public void setFontAlignment(int fontAlignment) {
		this.fontAlignment = fontAlignment;
	}

	public boolean isFormatIndependent() {
		return formatIndependent;
	}

	public void setFormatIndependent(boolean formatIndependent) {
		this.formatIndependent = formatIndependent;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isHasNameTag() {
		return hasNameTag;
	}

	// ------------------------------------------------------------------ slots

	public int getXpos() {
		return xpos;
	}

	public int getYpos() {
		return ypos;
	}

	private static boolean isSlotParent(Element parent) {
		return ElementTypes.isBasicElement(parent) || ElementTypes.isModifier(parent)
				|| ElementTypes.isEntityOnRelation(parent);
	}

	private double slotX(int slot) {
		Element p = getParent();
		return slot == 1 ? p.getX() + MARGIN : slot == 2 ? p.getX() + (p.getWidth() - width) / 2 : p.getX() + p.getWidth() - width - MARGIN;
	}

	private double slotY(int slot) {
		Element p = getParent();
		return slot == 1 ? p.getY() + MARGIN : slot == 2 ? p.getY() + (p.getHeight() - height) / 2 : p.getY() + p.getHeight() - height - MARGIN;
	}

	/** @return whether the container sits exactly in its slot (not shifted by hand) */
	boolean isInSlot() {
		return xpos > 0 && ypos > 0 && isSlotParent(getParent()) && Math.abs(x - slotX(xpos)) < 0.5
				&& Math.abs(y - slotY(ypos)) < 0.5;
	}

	void snapToSlot() {
		x = slotX(xpos);
		y = slotY(ypos);
	}

	/**
	 * Puts a new name or condition where it belongs: names of boxes top centre, conditions and
	 * names of small elements in the middle, relation names above the line's middle, names of
	 * connectors beside them.
	 */
	public void placeInDefaultSlot() {
		Element parent = getParent();
		if (isSlotParent(parent)) {
			xpos = 2;
			ypos = ElementTypes.isBasicElement(parent) && "NAME".equals(getSpecificationKey()) ? 1 : 2;
			snapToSlot();
			textChanged();
		} else if (ElementTypes.isRelation(parent)) {
			Point2D.Double m = ((Relation) parent).getMiddle();
			x = m.x - width / 2;
			y = m.y - height - 4;
		} else if (parent != null && !parent.isCanvasConnector()) {
			x = parent.getX() + parent.getWidth() + 2;
			y = parent.getY() + parent.getHeight() + 2;
		}
	}

	/**
	 * Takes the slot of the parent nearest to where the container lies now and snaps into it.
	 */
	public void revalidatePositionInParent() {
		if (!isSlotParent(getParent())) {
			return;
		}
		xpos = 1;
		ypos = 1;
		for (int slot = 2; slot <= 3; slot++) {
			if (Math.abs(x - slotX(slot)) < Math.abs(x - slotX(xpos))) {
				xpos = slot;
			}
			if (Math.abs(y - slotY(slot)) < Math.abs(y - slotY(ypos))) {
				ypos = slot;
			}
		}
		snapToSlot();
	}
}
