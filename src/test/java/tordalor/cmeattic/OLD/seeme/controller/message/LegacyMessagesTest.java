/*
 * Runs this package's message classes against the editor's model, using the Mouse helpers and
 * Controller.process on the event thread. The single test draws a role and an entity and joins
 * them with a relation. It then cycles the relation through every type message, checking the type
 * and which ends carry heads. Finally it creates a bold free text and a comment, and renames the
 * entity and undoes the rename. heads() renders a relation as its type followed by the head flags
 * of anchor points 1 and 2.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static seeme.canvas.event.Mouse.draw;
import static seeme.canvas.event.Mouse.last;
import static seeme.canvas.event.Mouse.newModel;

import java.awt.Font;

import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.event.Controller;
import seeme.canvas.event.Mouse;
import seeme.commons.message.IMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;

public class LegacyMessagesTest {

	/**
	 * Messages are processed on the event thread, where the model is changed.
	 */
	private static void run(Model m, IMessage msg) throws Exception {
		TestEditor.onEdt(() -> {
			Controller.process(m, msg);
			return null;
		});
	}

	private static String heads(Relation r) {
		return r.getType() + " " + r.getAnchorPoint1().isHead() + " " + r.getAnchorPoint2().isHead();
	}

	@Test
	public void oldMessagesChangeRelationTypesAndCreateTextsOnTheEditorsModel() throws Exception {
		Model m = newModel();
		Element a = draw(m, "action.Role", 100, 100);
		Element b = draw(m, "action.Entity", 400, 100);
		Mouse.action("action.Relation");
		// The drag runs from inside the role at 100,100 to inside the entity at 400,100, so the
		// last relation joins them.
		Mouse.drag(160, 140, 450, 140);
		Relation r = (Relation) last(m, ElementTypes::isRelation);

		// Each message sets both the type and the heads: the double message keeps STANDARDRELATION
		// with heads at both ends, and the unspecified one leaves none.
		run(m, new ChangeRelationTypeToDoppelRelationMessage(r));
		assertEquals("STANDARDRELATION true true", heads(r));
		run(m, new ChangeRelationTypeToAggregRelationMessage(r));
		assertEquals("AGGREGATIONRELATION false true", heads(r));
		run(m, new ChangeRelationTypeToUnspezRelationMessage(r));
		assertEquals("STANDARDRELATION false false", heads(r));
		run(m, new ChangeRelationTypeToVererbRelationMessage(r));
		assertEquals("INHERITANCERELATION false true", heads(r));
		run(m, new ChangeRelationTypeToMetaRelationMessage(r));
		assertEquals("METARELATION false true", heads(r));
		run(m, new ChangeRelationTypeToStandardRelationMessage(r));
		assertEquals("STANDARDRELATION false true", heads(r));

		CreateFreeTextMessage text = new CreateFreeTextMessage(a, 100, 300, null, true, "Titel");
		run(m, text);
		TextContainer free = (TextContainer) text.getCreatedElement(); // mend F5: the new text, not its parent
		assertEquals("FREETEXT", free.getType());
		assertEquals("Titel", free.getText());
		assertEquals(Font.BOLD, free.getFontStyle());
		assertTrue(free.isFormatIndependent());
		// The created text is the element hit 3 inside its own top-left corner.
		assertSame(free, m.getElementOnTarget(free.getX() + 3, free.getY() + 3));

		CreateNewCommentMessage comment = new CreateNewCommentMessage(b, "alt", 450, 40);
		run(m, comment);
		assertTrue(ElementTypes.isComment((Element) comment.getCreatedElement()));
		// The comment is created as a child of the entity.
		assertSame(b, ((Element) comment.getCreatedElement()).getParent());

		SetNameMessage name = new SetNameMessage(b, "Lager");
		run(m, name);
		assertEquals("Lager", b.getName().getText());
		// This message reports the entity's name display as its created element.
		assertSame(b.getName().getDisplay(), name.getCreatedElement());
		Mouse.action("action.UnDo");
		// Undo restores the entity's earlier name, which is read back through a lookup by the
		// entity's id.
		assertEquals("Entität", ((Element) m.getIdentifiable(b.getID().longValue())).getName().getText());
	}
}
