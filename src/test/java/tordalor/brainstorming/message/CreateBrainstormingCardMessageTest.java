/*
 * Processes CreateBrainstormingCardMessage on the editor's model for several element types and
 * checks the size, font and placement of the resulting name text. The helper builds the element at
 * 100,100 with size 200 by 100 on the event thread and returns what the message created. Short
 * text keeps size 32. Long text drops to size 22 and is cut, while its full text goes into a
 * hidden comment.
 */
package tordalor.brainstorming.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.Test;

import seeme.TestEditor;
import seeme.model.structure.BasicModifier;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;

/** A card becomes an element whose name holds its text at the largest fitting size. */
public class CreateBrainstormingCardMessageTest {

	private static Element card(Model m, String type, String text) throws Exception {
		return TestEditor.onEdt(() -> {
			CreateBrainstormingCardMessage msg = new CreateBrainstormingCardMessage(type, text,
					new Rectangle2D.Double(100, 100, 200, 100));
			m.getMessageController().process(msg);
			return (Element) msg.getCreatedElement();
		});
	}

	@Test
	public void aCardBecomesAnElementWithItsTextFitted() throws Exception {
		Model m = TestEditor.start("plugins.Brainstorming2GUI").getController().getModel();
		Element idea = card(m, "ACTIVITY", "Idee");
		assertEquals(new Rectangle2D.Double(100, 100, 200, 100), idea.getBounds());
		TextContainer name = idea.getSpecification("NAME").getDisplay();
		assertEquals("Idee", name.getText());
		// Short text fits at the largest size, 32, and is drawn red.
		assertEquals(32, name.getFontSize(), 0);
		assertEquals(Color.RED, name.getTextColor());
		assertTrue(idea.getBounds().contains(name.getBounds()));

		String text = "Eine sehr lange Karte mit vielen W\u00f6rtern, die bestimmt nicht in das kleine Element passt";
		int before = m.getAllElements().size();
		Element big = card(m, "ENTITY", text);
		name = big.getSpecification("NAME").getDisplay();
		// The long text does not fit even at 22, so the name keeps only a leading part and the
		// whole text goes into an added comment.
		assertEquals(22, name.getFontSize(), 0);
		assertTrue(text.startsWith(name.getText().replace('\n', ' ')));
		assertTrue(big.getBounds().contains(name.getBounds()));
		List<Element> added = m.getAllElements().subList(before, m.getAllElements().size());
		Element comment = added.stream().filter(ElementTypes::isComment).findFirst().get();
		// The comment holding the full text is hidden.
		assertFalse(comment.isVisible());
		assertEquals(text, ((TextContainer) comment).getText().replace('\n', ' '));
		// The comment sits at 70,70, which is 30 up and 30 left of the element's corner.
		assertEquals(70, comment.getX(), 0.01);
		assertEquals(70, comment.getY(), 0.01);

		Element role = card(m, "ROLE", "Mehr Zeit f\u00fcr Tests einplanen");
		name = role.getSpecification("NAME").getDisplay();
		// For a role, the name starts at least 20 in from the element's left edge.
		assertTrue(name.getX() >= role.getX() + 20);
		assertTrue(role.getBounds().contains(name.getBounds()));
		Element modifier = card(m, "BASICMODIFIER", "Wenn es regnet");
		// A modifier gets the text as its condition instead of a name.
		assertEquals("Wenn es regnet", ((BasicModifier) modifier).getCondition().getText().replace('\n', ' '));
	}
}
