package tordalor.brainstorming.message;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import seeme.commons.geo.DoubleDimension2D;
import seeme.commons.message.IMessage;
import seeme.commons.model.message.IElementCreationMessage;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.controller.message.CreateNewCommentMessageWithAlignment;
import seeme.controller.message.HideElementMessage;
import seeme.model.structure.BasicModifier;
import seeme.model.structure.Defaults;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.TextContainer;
import seeme.plugin.PlugInClass;

import tordalor.brainstorming.util.TextLinesCreator;
import tordalor.quickformat.message.ChangeTextContainerFormatMessage;

@PlugInClass(extensionName = "seeme-plugin-Brainstorming-2.0-GUI")
public class CreateBrainstormingCardMessage extends CreateBasicElementMessage {

	private static final long serialVersionUID = -6019632355316692449L;

	private static final Logger LOGGER = Logger.getLogger(CreateBrainstormingCardMessage.class);

	public static final int FONT_MIN_SIZE = 22;
	public static final int FONT_MAX_SIZE = 32;

	public static final int COMMENT_OFFSET_X = -30;
	public static final int COMMENT_OFFSET_Y = -30;

	public final static Rectangle2D DEFAULT_CARD_BOUNDS = new Rectangle2D.Double(0, 0, 200, 100);

	private String text;
	private double width;
	private double height;

	/**
	 * Creates a message which adds a new basic Element to the model. <br>
	 * 
	 * @param type type of the new element. must be a basic element
	 * @param text the card text
	 * @param bounds position and size of the new element
	 */
	public CreateBrainstormingCardMessage(String type, String text, Rectangle2D bounds) {
		// The position given to the superclass is -1,-1; x and y are then taken from the bounds
		// and applied in execute.
		super(type, -1, -1);
		this.text = text;
		x = bounds.getX();
		y = bounds.getY();
		width = bounds.getWidth();
		height = bounds.getHeight();
	}

	@Override
	public boolean execute() {
		if (!super.execute())
			return false;

		Element el = (Element) getCreatedElement();

		// Position and size are set before embedding and text layout.
		el.setPosition(x, y);
		el.setWidth(getWidth());
		el.setHeight(getHeight());

		el.embedIfPossible();
		// The text area is the card size minus 10 on each axis; the default 200x100 card leaves
		// 190x90.
		applyCardText(el, text, getWidth() - 10, getHeight() - 10);

		LOGGER.debug("Created Element for Card with text: " + text);
		getModel().repaint();
		return true;
	}

	public void replay() {
	}

	/**
	 * Sets a new name to the given element and formats the name. If the text does not fit in the element, a hidden
	 * comment holding the full text is attached to it.
	 * 
	 * @param el the element
	 * @param text A brainstorming-card text
	 * @param newWidth the width available for the text
	 * @param newHeight the height available for the text
	 */
	private void applyCardText(Element el, String text, double newWidth, double newHeight) {

		TextLinesCreator.TextLines lines;
		TextContainer tc;
		String formated;
		int fontStyle = Font.PLAIN;

		if (el.getType().equals("BASICMODIFIER") || el.getType().equals("ROLE")) {
			// Modifier and role cards lose 25 more width, and their text container is moved 20 to
			// the right below. A 200-wide card thus leaves 165 for text.
			newWidth -= 25;
		}
		Dimension2D size = new DoubleDimension2D(newWidth, newHeight);
		Font font = new Font("MODERATIO", fontStyle, FONT_MAX_SIZE);

		lines = TextLinesCreator.buildTextLines(text, size, font, FONT_MIN_SIZE, FONT_MAX_SIZE);
		formated = StringUtils.join(lines.getLines(), "\n");

		// When the text does not fit, the full text goes into a hidden comment, and the card shows
		// only the lines that fit.
		if (!lines.isComplete()) {
			// build the comment
			Defaults defaults = el.getModel().getDefaults();
			Font commentFont = defaults.getFont("FontOfComment");
			// The comment is three times the card's text width, e.g. 190 * 3 = 570. Its min and
			// max font sizes are equal, so it keeps the comment font.
			Dimension2D commentSize = new DoubleDimension2D(newWidth * 3, -1);

			TextLinesCreator.TextLines commentLines = TextLinesCreator.buildTextLines(text, commentSize, commentFont,
					commentFont.getSize(), commentFont.getSize());
			String comment = StringUtils.join(commentLines.getLines(), "\n");
			IElementCreationMessage cm = new CreateNewCommentMessageWithAlignment(el, comment, el.getX() + COMMENT_OFFSET_X,
					el.getY() + COMMENT_OFFSET_Y, 1, null);
			cm.execute();

			// This runs after cm.execute(), because the comment to hide is taken from cm.
			IMessage hem = new HideElementMessage((Element) cm.getCreatedElement());
			hem.execute();
		}

		if (ElementTypes.isBasicModifier(getType())) {
			((BasicModifier) el).setCondition(formated);
			tc = el.getSpecification("CONDITION").getDisplay();
			tc.setX(tc.getX() + 20);
		} else {

			el.setName(formated);
			tc = el.getSpecification("NAME").getDisplay();
			if (el.getType().equals("ROLE")) {
				tc.setX(tc.getX() + 20);
			}
		}

		Collection<TextContainer> vtc = new ArrayList<TextContainer>();
		vtc.add(tc);

		IMessage c;
		// The size uses the font size the line builder settled on, rounded.
		c = new ChangeTextContainerFormatMessage(vtc, 64, 1, Math.round(lines.getFontSize()), Color.RED);
		c.execute(); // executes the change
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
