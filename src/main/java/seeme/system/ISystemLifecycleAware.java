package seeme.system;

/**
 * Editor beans that take part in the start and the exit of the editor.
 */
public interface ISystemLifecycleAware {
    /** Called once the editor has started (frame visible, plug-ins started). */
    void afterStarted();

    /** Called when the editor exits, before the window is disposed. */
    void beforeExit();
}
