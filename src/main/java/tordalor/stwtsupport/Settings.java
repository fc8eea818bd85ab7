/*
 * Holds one global flag, autoSizeText, which starts as false.
 */
package tordalor.stwtsupport;

public class Settings
{
	public static boolean autoSizeText = false;

}
