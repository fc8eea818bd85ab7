package seeme.model.structure;

import java.util.ArrayList;
import java.util.List;

/**
 * A small circle joining relations: and, or, exclusive or, empty, optional and sync connectors.
 */
public class Connector extends Element {
	private static final long serialVersionUID = -1387244950101227346L;

	/** Diameter of a connector. */
	public static final double SIZE = 24;

	public Connector(Model model, String type) {
		super(model, type);
		width = SIZE;
		height = SIZE;
	}

	/** @return the relations ending at this connector, a new list */
	public List<Relation> getRelations() {
		List<Relation> result = new ArrayList<Relation>();
		for (Element ap : getSpecialChilds("ANCHORPOINT")) {
			Relation r = ((AnchorPoint) ap).getRelation();
			if (r != null && !result.contains(r)) {
				result.add(r);
			}
		}
		return result;
	}

	/** @return the letter drawn inside the connector */
	public String getLetter() {
		if ("ANDCONNECTOR".equals(type)) {
			return "&";
		} else if ("ORCONNECTOR".equals(type)) {
			return "v";
		} else if ("EXORCONNECTOR".equals(type)) {
			return "X";
		} else if ("OPTIONALCONNECTOR".equals(type)) {
			return "?";
		} else if ("SYNCCONNECTOR".equals(type)) {
			return "S";
		}
		return "";
	}

	private static Connector create(Model model, String type, double x, double y) {
		Connector c = new Connector(model, type);
		c.x = x - SIZE / 2;
		c.y = y - SIZE / 2;
		c.embed(model.getCanvasConnector());
		c.embedIfPossible();
		return c;
	}

	/** Creates an and connector centred at x, y, embedded where it lands. */
	public static Connector createAndConnector(Model model, double x, double y) {
		return create(model, "ANDCONNECTOR", x, y);
	}

	public static Connector createOrConnector(Model model, double x, double y) {
		return create(model, "ORCONNECTOR", x, y);
	}

	public static Connector createXorConnector(Model model, double x, double y) {
		return create(model, "EXORCONNECTOR", x, y);
	}

	public static Connector createEmptyConnector(Model model, double x, double y) {
		return create(model, "EMPTYCONNECTOR", x, y);
	}

	public static Connector createOptionalConnector(Model model, double x, double y) {
		return create(model, "OPTIONALCONNECTOR", x, y);
	}

	public static Connector createSyncConnector(Model model, double x, double y) {
		return create(model, "SYNCCONNECTOR", x, y);
	}
}
