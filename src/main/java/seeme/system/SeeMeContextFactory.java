/*
 * Statically holds the editor's Spring ApplicationContext and a SeeMeContext view of it.
 * setApplicationContext replaces both together, and getContext hands out the view. The view stores
 * no beans: each getter asks the application context for a fixed bean name and expected type, so
 * what it returns follows the Spring configuration.
 */
package seeme.system;

import org.springframework.context.ApplicationContext;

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
 * Gives the editor's context: the beans of the editor's Spring context, looked up by name.
 */
public final class SeeMeContextFactory {

    /**
     * Both fields are static, so a class loader holds a single editor context.
     */
    private static ApplicationContext applicationContext;
    private static SeeMeContext context;

    private SeeMeContextFactory() {
    }

    /**
     * Set by the Starter before anything reads the context.
     */
    public static void setApplicationContext(ApplicationContext ctx) {
        applicationContext = ctx;
        // Passing null clears both fields. After that getContext returns null, and callers such as
        // UndoRedoManager.changed skip their work.
        context = ctx == null ? null : new BeanContext(ctx);
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * @return the editor's context, null before the Starter set it
     */
    public static SeeMeContext getContext() {
        // ProfileManager and UndoRedoManager read this on each use instead of keeping the context.
        return context;
    }

    /**
     * This class caches nothing. Each getter costs a Spring lookup by name.
     */
    private static final class BeanContext implements SeeMeContext {
        private final ApplicationContext ctx;

        BeanContext(ApplicationContext ctx) {
            this.ctx = ctx;
        }

        private <T> T bean(String name, Class<T> type) {
            // Spring checks the bean against the type. A missing name throws
            // NoSuchBeanDefinitionException and a bean of the wrong type throws
            // BeanNotOfRequiredTypeException; both are runtime exceptions.
            return ctx.getBean(name, type);
        }

        public Controller getController() {
            return bean("controller", Controller.class);
        }

        public MainView getMainView() {
            return bean("mainView", MainView.class);
        }

        public SeeMeFrame getSeeMeFrame() {
            // The bean name comes from SeeMeFrame's own constant, not from a literal here.
            return bean(SeeMeFrame.BEAN_NAME, SeeMeFrame.class);
        }

        public LayerManager getLayerManager() {
            return bean("layerManager", LayerManager.class);
        }

        public InspectorPanel getInspectorPanel() {
            return bean("inspectorPanel", InspectorPanel.class);
        }

        public IPlugInManager getPlugInManager() {
            return bean("plugInManager", IPlugInManager.class);
        }

        public SeeMeSettings getSeeMeSettings() {
            return bean("seeMeSettings", SeeMeSettings.class);
        }

        public SeeMeController getSeeMeController() {
            return bean("seeMeController", SeeMeController.class);
        }

        public SeeMeProjectManager getSeeMeProjectManager() {
            return bean("seeMeProjectManager", SeeMeProjectManager.class);
        }

        public IEventCenter getEventCenter() {
            return bean("eventCenter", IEventCenter.class);
        }

        public UndoRedoManager getUndoRedoManager() {
            return bean("undoRedoManager", UndoRedoManager.class);
        }

        public ProfileManager getProfileManager() {
            return bean("profileManager", ProfileManager.class);
        }

        public RepositoryManager getRepositoryManager() {
            return bean("repositoryManager", RepositoryManager.class);
        }

        public ImportManager getImportManager() {
            return bean("importManager", ImportManager.class);
        }

        public IServiceManager getServiceManager() {
            // The lookup is by interface type, so ServiceManager, or any other bean named
            // serviceManager that implements IServiceManager, is accepted.
            return bean("serviceManager", IServiceManager.class);
        }

        public IPlugInStartEvaluator getPlugInStartEvaluator() {
            return bean("plugInStartEvaluator", IPlugInStartEvaluator.class);
        }

        public StartupDecider getStartupDecider() {
            return bean("startupDecider", StartupDecider.class);
        }
    }
}
