/*
 * LoggingElement subtype that carries a 2D point, stored as a Position element with X and Y
 * children. createXMLElement and fillFromXMLElement mirror each other: the base class handles the
 * shared fields, then this class writes or reads the point.
 */
package tordalor.ExtendedLogging;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PositionLoggingElement extends LoggingElement {
	private static final long serialVersionUID = 1L;
	Point2D.Double pos;

	public Point2D.Double getPos() {
		return pos;
	}

	public void setPos(Point2D.Double pos) {
		this.pos = pos;
	}

	@Override
	public void fillFromXMLElement(Element lEle) {
		super.fillFromXMLElement(lEle);
		NodeList nl = lEle.getElementsByTagName("Position");
		if(nl != null && nl.getLength() > 0) {
			Element catEle = (Element)nl.item(0);
			Element xEle = (Element)catEle.getElementsByTagName("X").item(0);
			double x = Double.parseDouble(xEle.getFirstChild().getNodeValue());
			Element yEle = (Element)catEle.getElementsByTagName("Y").item(0);
			double y = Double.parseDouble(yEle.getFirstChild().getNodeValue());
			this.pos = new Point2D.Double(x,y);
		}
	}
	
	/**
	 * LoggingManager's reflective import uses this constructor; it is the only one here that sets
	 * the log type to "Position".
	 */
	public PositionLoggingElement() {
		super();
		this.setLogType("Position");
	}

	public PositionLoggingElement(Point2D.Double pos) {
		super();
		this.setPos(pos);
	}

	public PositionLoggingElement(String title, Point2D.Double pos) {
		super(title);
		this.setPos(pos);
	}

	public PositionLoggingElement(String title, String category, Point2D.Double pos) {
		super(title, category);
		this.setPos(pos);
	}

	public PositionLoggingElement(String title, ArrayList<String> categories, Point2D.Double pos) {
		super(title, categories);
		this.setPos(pos);
	}

	@Override
	public Element createXMLElement(Document dom) {
		Element logEle = super.createXMLElement(dom);
		Element posEle = dom.createElement("Position");
			Element xEle = dom.createElement("X");
			Text xText = dom.createTextNode(String.valueOf(pos.getX()));
			xEle.appendChild(xText);
			Element yEle = dom.createElement("Y");
			Text yText = dom.createTextNode(String.valueOf(pos.getY()));
			yEle.appendChild(yText);
			posEle.appendChild(xEle);
			posEle.appendChild(yEle);
		logEle.appendChild(posEle);
		return logEle;
	}

				
}
