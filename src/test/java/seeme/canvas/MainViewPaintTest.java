/*
 * Paints the main view into an image and checks that it goes through the view's profile. It draws
 * one element of each kind with the `Mouse` helpers and creates a connector and a comment with
 * controller messages. It then installs a recording `IProfile` and an extra feedback layer
 * component and paints the view at 600 × 500. Afterwards the test checks which types and texts
 * were logged, that the layer painted last, and some sample pixels. The profile and layer are
 * removed again before the checks.
 */
package seeme.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static seeme.canvas.event.Mouse.draw;
import static seeme.canvas.event.Mouse.newModel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import seeme.TestEditor;
import seeme.canvas.event.Controller;
import seeme.canvas.event.Mouse;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.layer.feedback.FeedbackLayerFactory;
import seeme.canvas.tools.Transformation;
import seeme.commons.profile.IProfile;
import seeme.controller.message.CreateConnectorMessage;
import seeme.controller.message.CreateNewCommentMessageWithAlignment;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;

public class MainViewPaintTest {

	/**
	 * Element types and "type text" entries, in the order the profile and the layer are called.
	 */
	private final List<String> log = new ArrayList<String>();

	/**
	 * Every method returns its input unchanged, so the painting matches the default and the
	 * profile only records what it is asked for.
	 */
	private final IProfile profile = new IProfile() {
		public Paint getElementPaint(Color color, Transformation t, Element e) {
			log.add(e.getType());
			return color;
		}

		public Color getElementBorderColor(Color color, Element e) {
			log.add(e.getType());
			return color;
		}

		public Color getTextColor(Color color, TextContainer tc) {
			log.add(tc.getType() + " " + tc.getText());
			return color;
		}

		// Not logged; only paint, border and text colour calls are recorded.
		public double getTextSize(double size, Transformation t, TextContainer tc) {
			return size;
		}
	};

	@Test
	public void everyKindIsPaintedThroughTheViewsProfileAndLayersComeLast() throws Exception {
		Model m = newModel();
		Element role = draw(m, "action.Role", 40, 40);
		draw(m, "action.Activity", 300, 40);
		draw(m, "action.Entity", 40, 200);
		draw(m, "action.MBE", 300, 200);
		draw(m, "action.Modifier", 40, 360);
		// The relation is dragged from inside the role to inside the activity; the entity on
		// relation is then clicked onto the line at x 225, between them.
		Mouse.action("action.Relation");
		Mouse.drag(100, 80, 350, 80);
		Mouse.action("action.EntiOnRel");
		Mouse.click(225, 80, 1);
		Mouse.action("action.Divider");
		Mouse.drag(20, 450, 500, 450);
		TestEditor.onEdt(() -> {
			// The connector and the comment are created with controller messages, not with tools;
			// the comment "Notiz" is attached to the role.
			Controller.process(m, new CreateConnectorMessage("ORCONNECTOR", 300, 380));
			Controller.process(m, new CreateNewCommentMessageWithAlignment(role, "Notiz", 60, 5, 0, null));
			m.deselectElements();
			return null;
		});
		MainView view = TestEditor.start().getMainView();
		LayerComponent layer = new LayerComponent() {
			private static final long serialVersionUID = 1L;

			public void paint(Graphics2D g, Transformation trans) {
				log.add("layer");
			}
		};
		// The recording layer is added to the feedback layer, which the view paints over the
		// model.
		FeedbackLayerFactory.getFeedbackLayer().addLayerComponent(layer);
		BufferedImage img = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
		TestEditor.onEdt(() -> {
			view.setProfile(profile);
			// The size is set before painting so that the whole 600 × 500 image is covered.
			view.setSize(600, 500);
			view.paint(img.createGraphics());
			view.setProfile(null);
			return null;
		});
		FeedbackLayerFactory.getFeedbackLayer().removeLayerComponent(layer);

		// A sorted set without duplicates, so the failure message lists each logged kind once.
		Set<String> kinds = new TreeSet<String>(log);
		for (String kind : new String[] { "ROLE", "ACTIVITY", "ENTITY", "METABASICELEMENT", "BASICMODIFIER", "STANDARDRELATION",
				"ENTITY_ON_RELATION", "ORCONNECTOR", "COMMENT", "TEXTCONTAINER Rolle", "TEXTCONTAINER Bedingung", "COMMENT Notiz" }) {
			assertTrue(kind + " in " + kinds, kinds.contains(kind));
		}
		// The feedback layer paints after everything else, so "layer" must be the final entry.
		assertEquals("layer", log.get(log.size() - 1));
		assertEquals(new Color(255, 246, 204).getRGB(), img.getRGB(100, 90)); // the role's fill
		// the line with its head ends at the activity's left border (x 300), not at its anchor point
		assertTrue(new Color(img.getRGB(296, 80)).getRed() < 100);
		assertEquals(new Color(214, 232, 255).getRGB(), img.getRGB(306, 80));
		// A pixel on the divider dragged along y 450.
		assertTrue(new Color(img.getRGB(200, 450)).getRed() < 200); // the divider
	}
}
