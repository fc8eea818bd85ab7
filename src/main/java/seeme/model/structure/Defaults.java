package seeme.model.structure;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The default fonts of a model (by key, e.g. "FontOfName", "FontOfComment", "FontOfHeadline")
 * and the default colours of the element kinds.
 */
public class Defaults implements Serializable {
	private static final long serialVersionUID = -1645012345717340522L;

	/** key -> {name, style, size}; kept as plain values so model files stay stable. */
	private final LinkedHashMap<String, Object[]> fonts = new LinkedHashMap<String, Object[]>();

	public Defaults() {
		fonts.put("FontOfName", new Object[] { "SansSerif", Font.PLAIN, 12 });
		fonts.put("FontOfCondition", new Object[] { "SansSerif", Font.ITALIC, 11 });
		fonts.put("FontOfComment", new Object[] { "SansSerif", Font.PLAIN, 11 });
		fonts.put("FontOfHeadline", new Object[] { "SansSerif", Font.BOLD, 18 });
		fonts.put("FontOfCardinality", new Object[] { "SansSerif", Font.PLAIN, 10 });
	}

	/** @return the font of that key; unknown keys give the name font */
	public Font getFont(String key) {
		Object[] f = fonts.get(key);
		if (f == null) {
			f = fonts.get("FontOfName");
		}
		return new Font((String) f[0], ((Integer) f[1]).intValue(), ((Integer) f[2]).intValue());
	}

	/** @return the fill colour elements of that type start with */
	static Color getColor(String type) {
		if ("ROLE".equals(type)) {
			return new Color(255, 246, 204);
		} else if ("ACTIVITY".equals(type)) {
			return new Color(214, 232, 255);
		} else if ("ENTITY".equals(type) || "ENTITY_ON_RELATION".equals(type)) {
			return new Color(236, 236, 236);
		} else if ("METABASICELEMENT".equals(type)) {
			return new Color(226, 244, 226);
		} else if (type != null && type.endsWith("MODIFIER")) {
			return new Color(255, 226, 226);
		} else if ("COMMENT".equals(type) || "FREECOMMENT".equals(type)) {
			return new Color(255, 255, 225);
		} else if ("PREVIEWCONTAINER".equals(type)) {
			return new Color(240, 240, 240);
		} else if ("SPECIFIER".equals(type)) {
			return Color.BLACK;
		}
		return Color.WHITE;
	}
}
