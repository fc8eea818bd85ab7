package seeme.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.apache.log4j.Logger;

import seeme.system.ISystemLifecycleAware;
import seeme.system.SeeMeContextFactory;

/**
 * Closing the main window exits the editor: dirty models may be saved (cancel keeps the editor
 * open), the lifecycle beans are told, the window is disposed and the program ends.
 */
public class ExitWindowAdapter extends WindowAdapter {
    private static final Logger LOGGER = Logger.getLogger(ExitWindowAdapter.class);

    @Override
    public void windowClosing(WindowEvent e) {
        if (!SeeMeContextFactory.getContext().getSeeMeProjectManager().askSaveAll()) {
            return;
        }
        for (ISystemLifecycleAware bean : SeeMeContextFactory.getApplicationContext()
                .getBeansOfType(ISystemLifecycleAware.class).values()) {
            try {
                bean.beforeExit();
            } catch (RuntimeException ex) {
                LOGGER.warn("beforeExit failed: " + bean, ex);
            }
        }
        e.getWindow().dispose();
        System.exit(0);
    }
}
