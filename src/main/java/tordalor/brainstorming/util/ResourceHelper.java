package tordalor.brainstorming.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the plug-in's bundle.
 */
public final class ResourceHelper {

	private static final String BUNDLE = "tordalor.brainstorming.Brainstorming2GUI";

	private ResourceHelper() {
	}

	/**
	 * The text of the key with the arguments put in (MessageFormat); the key itself when the bundle
	 * lacks it.
	 */
	public static String getMessage(String key, Object... args) {
		String text;
		try {
			text = ResourceBundle.getBundle(BUNDLE).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
		return args.length == 0 ? text : MessageFormat.format(text, args);
	}
}
