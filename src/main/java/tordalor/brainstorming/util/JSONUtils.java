/*
 * Writes bounds as a four-member JSON object and reads them back with a regular expression, not a
 * JSON parser, so member order, spacing and extra members do not matter.
 */
package tordalor.brainstorming.util;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bounds as a JSON object <code>{"x":..,"y":..,"width":..,"height":..}</code>.
 */
public final class JSONUtils {

	/**
	 * Group 1 is the member name, group 2 its number; the class admits forms such as -0.5 or
	 * 1.0E5, and Double.valueOf throws for a run like 1..2.
	 */
	private static final Pattern MEMBER = Pattern.compile("\"(x|y|width|height)\"\\s*:\\s*([-+0-9.eE]+)");

	private JSONUtils() {
	}

	public static String serializeBounds(Rectangle2D bounds) {
		return "{\"x\":" + bounds.getX() + ",\"y\":" + bounds.getY() + ",\"width\":" + bounds.getWidth() + ",\"height\":"
				+ bounds.getHeight() + "}";
	}

	/** Null for null or for a text that lacks one of the four numbers. */
	public static Rectangle2D deserializeBounds(String json) {
		if (json == null) {
			return null;
		}
		Map<String, Double> values = new HashMap<String, Double>();
		Matcher m = MEMBER.matcher(json);
		while (m.find()) {
			// A repeated member overwrites the earlier value, so the last one wins.
			values.put(m.group(1), Double.valueOf(m.group(2)));
		}
		// Only the four names can be keys, so a size of 4 means every member was found.
		if (values.size() < 4) {
			return null;
		}
		return new Rectangle2D.Double(values.get("x"), values.get("y"), values.get("width"), values.get("height"));
	}
}
