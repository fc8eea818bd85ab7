/*
 * Gives typed access to the editor's shared managers and GUI parts. The implementation in
 * SeeMeContextFactory fetches each one from the Spring context by bean name on every call.
 */
package seeme.system;

import seeme.canvas.MainView;
import seeme.canvas.event.Controller;
import seeme.canvas.layer.LayerManager;
import seeme.gui.SeeMeController;
import seeme.gui.SeeMeFrame;
import seeme.gui.SeeMeProjectManager;
import seeme.gui.SeeMeSettings;
import seeme.gui.event.IEventCenter;
import seeme.gui.inspector.InspectorPanel;
import seeme.plugin.IServiceManager;
import seeme.plugin.StartupDecider;
import seeme.system.plugin.IPlugInManager;
import seeme.system.plugin.IPlugInStartEvaluator;

/**
 * The editor's singletons; each getter returns the bean of the editor context.
 */
public interface SeeMeContext {
    Controller getController();

    MainView getMainView();

    SeeMeFrame getSeeMeFrame();

    LayerManager getLayerManager();

    InspectorPanel getInspectorPanel();

    IPlugInManager getPlugInManager();

    SeeMeSettings getSeeMeSettings();

    SeeMeController getSeeMeController();

    SeeMeProjectManager getSeeMeProjectManager();

    IEventCenter getEventCenter();

    UndoRedoManager getUndoRedoManager();

    ProfileManager getProfileManager();

    RepositoryManager getRepositoryManager();

    ImportManager getImportManager();

    /**
     * Plug-ins reach the service registry through this getter, by way of
     * SimplePlugInImpl.getServiceManager.
     */
    IServiceManager getServiceManager();

    IPlugInStartEvaluator getPlugInStartEvaluator();

    StartupDecider getStartupDecider();
}
