/*
 * Builds a small model through controller messages and checks the SeeMetrics inspector's text and
 * the metrics API against it. The model holds two ROLEs and an ENTITY, a relation from the first
 * ROLE to the second and an element created on that relation; the inspector must still report
 * three elements and one relation. The API is then checked on this model and on a fresh, empty
 * one.
 */
package tordalor.seemetrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.Test;

import plugins.MetricMeasurements;
import seeme.TestEditor;
import seeme.canvas.event.Controller;
import seeme.controller.message.CreateBasicElementMessage;
import seeme.controller.message.CreateElementOnRelationMessage;
import seeme.controller.message.CreateRelationMessage;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContext;

public class MetricMeasurementsTest {

	private static Element create(Model m, String type, double x) {
		CreateBasicElementMessage msg = new CreateBasicElementMessage(type, x, 100);
		Controller.process(m, msg);
		// The created element is read back from the message after it is processed.
		return (Element) msg.getCreatedElement();
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			// Compares the exact class, so subclasses are skipped; the first match in depth-first
			// order is returned.
			if (child.getClass() == type) {
				return (T) child;
			}
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void inspectorAndApiCountTheShownModel() throws Exception {
		SeeMeContext ctx = TestEditor.start("plugins.MetricMeasurements");
		Model m = ctx.getController().getModel();
		TestEditor.onEdt(() -> {
			Element a = create(m, "ROLE", 100);
			Element b = create(m, "ROLE", 400);
			create(m, "ENTITY", 700);
			CreateRelationMessage r = new CreateRelationMessage(a, 160, 130, b, 460, 130);
			Controller.process(m, r);
			// a child of the relation: it must not count as a relation
			Controller.process(m, new CreateElementOnRelationMessage(r.getCreatedElement(), 300, 130));
			return null;
		});
		SeemetricsInspector inspector = find(ctx.getInspectorPanel(), SeemetricsInspector.class);
		JButton button = find(inspector, JButton.class);
		String text = TestEditor.onEdt(() -> {
			// Selecting Element Count and clicking runs it; the same button then reads Back.
			find(inspector, JList.class).setSelectedValue("Element Count", false);
			button.doClick();
			return inspector.resultTA.getText();
		});
		for (String line : new String[] { "No. of Elements: 3", "Role(s): 2", "Entities: 1", "No. of Relations: 1",
				"Embedded Depth: 0", "Relations with Arcs: 1" }) {
			assertTrue(text, text.contains(line + "\n"));
		}
		assertEquals("Back", button.getText());
		assertTrue(TestEditor.onEdt(() -> { // the result, and back the list, sit above the button
			button.getParent().validate();
			// Checks that the text area's scroll container does not overlap the button; the second
			// click returns to the list, whose scroll pane must not overlap it either.
			boolean apart = !inspector.resultTA.getParent().getParent().getBounds().intersects(button.getBounds());
			button.doClick();
			button.getParent().validate();
			return apart && !inspector.scrollPane.getBounds().intersects(button.getBounds());
		}));
		SeeMetricsAPI api = MetricMeasurements.getInstanceAPI();
		// The API returns 0.333 to within 1e-9, not a third, so the value comes back rounded to
		// three decimals.
		assertEquals(0.333, api.connectivity(), 1e-9);

		// The API follows the current model, and a new model has no elements.
		TestEditor.onEdt(() -> ctx.getSeeMeProjectManager().newModel());
		assertEquals(0, api.ElementCount());
		assertEquals(0, api.connectivity(), 0); // no elements: 0, not a failure
	}
}
