package tordalor.brainstorming.settings;

/**
 * The settings of the brainstorming plug-in; it has none of its own yet.
 */
public class BrainstormingSettings {
}
