/*
 * Checks that the JAXB-bound model types made by ObjectFactory come back unchanged after being
 * marshalled to XML and unmarshalled again. Each test builds an object through the factory, passes
 * it through roundTrip and compares the result field by field. The divider test holds one fully
 * filled entry and one sparse entry, so it also checks that optional parts left unset stay unset.
 * The comment test checks that XML markup characters in text survive the trip.
 */
package tordalor.som.model.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class SomBindingTest {

	/**
	 * Builds the context from ObjectFactory, so every type the factory creates is bound; the XML
	 * exists only in memory, and callers cast the returned root back to the type they passed in.
	 */
	private static Object roundTrip(Object value) throws Exception {
		JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(value, xml);
		return context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
	}

	@Test
	public void dividerRoundTrip() throws Exception {
		ObjectFactory f = new ObjectFactory();
		Divider divider = f.createDivider();
		Divider.MDivider d = f.createDividerMDivider();
		d.setType(MDividerType.POLYGON);
		d.setDrawOnTop(true);
		// Each nested holder is created and set before use, because the following lines reach it
		// through its getter.
		d.setDividerSegments(f.createDividerMDividerDividerSegments());
		Divider.MDivider.DividerSegments.Segment s = f.createDividerMDividerDividerSegmentsSegment();
		s.setStartPoint(f.createDividerMDividerDividerSegmentsSegmentStartPoint());
		s.getStartPoint().setX(1.5);
		s.getStartPoint().setY(-2.0);
		s.setEndPoint(f.createDividerMDividerDividerSegmentsSegmentEndPoint());
		s.getEndPoint().setX(30.25);
		s.getEndPoint().setY(40.0);
		d.getDividerSegments().getSegment().add(s);
		d.setConnectedElements(f.createDividerMDividerConnectedElements());
		// Two references in a set order; the later list comparison checks both their count and
		// their order.
		d.getConnectedElements().getElementRef().add("el-1");
		d.getConnectedElements().getElementRef().add("el-2");
		d.setDividerStyle(f.createDividerMDividerDividerStyle());
		d.getDividerStyle().setLineType(MDividerLineType.DASHED);
		d.getDividerStyle().setLineThickness(3);
		// A transparency of 0 is set on purpose, so the check below shows that a zero comes back
		// as a set value of 0.
		d.getDividerStyle().setLineTransparency(0);
		d.getDividerStyle().setLineColor("#ff0000");
		d.getDividerStyle().setFillColor("#00ff00");
		d.setText("Lane A");
		d.setTextStyle(f.createDividerMDividerTextStyle());
		d.getTextStyle().setFontSize(12);
		d.getTextStyle().setFontColor("#000000");
		d.getTextStyle().setFontPosition(MDividerTextPosition.BOTTOM);
		divider.getMDivider().add(d);
		// A second entry with only its type and two empty holders, used to check what unset fields
		// look like after the trip.
		Divider.MDivider plain = f.createDividerMDivider();
		plain.setType(MDividerType.LINE);
		plain.setDividerSegments(f.createDividerMDividerDividerSegments());
		plain.setDividerStyle(f.createDividerMDividerDividerStyle());
		divider.getMDivider().add(plain);

		Divider back = (Divider) roundTrip(divider);
		assertEquals(2, back.getMDivider().size());
		Divider.MDivider b = back.getMDivider().get(0);
		assertEquals(MDividerType.POLYGON, b.getType());
		assertTrue(b.isDrawOnTop());
		assertEquals(1, b.getDividerSegments().getSegment().size());
		Divider.MDivider.DividerSegments.Segment bs = b.getDividerSegments().getSegment().get(0);
		// A delta of 0 demands exact equality; 1.5, -2.0, 30.25 and 40.0 are exact in binary, so
		// their text form parses back to the same doubles.
		assertEquals(1.5, bs.getStartPoint().getX(), 0);
		assertEquals(-2.0, bs.getStartPoint().getY(), 0);
		assertEquals(30.25, bs.getEndPoint().getX(), 0);
		assertEquals(40.0, bs.getEndPoint().getY(), 0);
		assertEquals(d.getConnectedElements().getElementRef(), b.getConnectedElements().getElementRef());
		assertEquals(MDividerLineType.DASHED, b.getDividerStyle().getLineType());
		assertEquals(Integer.valueOf(3), b.getDividerStyle().getLineThickness());
		assertEquals(Integer.valueOf(0), b.getDividerStyle().getLineTransparency());
		assertEquals("#ff0000", b.getDividerStyle().getLineColor());
		assertEquals("#00ff00", b.getDividerStyle().getFillColor());
		assertEquals("Lane A", b.getText());
		assertEquals(Integer.valueOf(12), b.getTextStyle().getFontSize());
		assertEquals("#000000", b.getTextStyle().getFontColor());
		assertEquals(MDividerTextPosition.BOTTOM, b.getTextStyle().getFontPosition());
		Divider.MDivider bp = back.getMDivider().get(1);
		assertEquals(MDividerType.LINE, bp.getType());
		// Nothing beyond the type and two empty holders was set on this entry, so drawOnTop reads
		// false, the text is null, and the connected elements, text style and line type all report
		// unset.
		assertFalse(bp.isDrawOnTop());
		assertFalse(bp.isSetConnectedElements());
		assertNull(bp.getText());
		assertFalse(bp.isSetTextStyle());
		assertFalse(bp.getDividerStyle().isSetLineType());
	}

	@Test
	public void commentRoundTrip() throws Exception {
		MComment comment = new ObjectFactory().createMComment();
		// The body holds <, > and &, which the marshaller must escape; equality after the trip
		// shows the escaping is undone.
		comment.setBody("a <b> & c");
		comment.setSomID("c-7");
		comment.setReference("el-1");

		MComment back = (MComment) roundTrip(comment);
		assertEquals("a <b> & c", back.getBody());
		assertEquals("c-7", back.getSomID());
		assertEquals("el-1", back.getReference());
	}
}
