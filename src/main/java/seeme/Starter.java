package seeme;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import seeme.gui.SeeMeFrame;
import seeme.system.ISystemLifecycleAware;
import seeme.system.SeeMeContextFactory;
import seeme.system.plugin.IPlugInManager;
import tordalor.comparison.ComparisonInspector;

/**
 * Starts the editor: the editor context (which builds and initialises the main window), the
 * window shown, one new empty model focused, the activated plug-ins started. Option
 * <code>-debug</code> adds the debug menu and toolbar.
 */
public class Starter {
    private static final Logger LOGGER = Logger.getLogger(Starter.class);

    private static final String EDITOR_CONTEXT = "classpath:META-INF/spring/editor-context.xml";

    /** Set by <code>-debug</code>, before the main window is built. */
    public static boolean debugFlag = false;

    /**
     * Returns when the editor has started.
     */
    public static void main(String[] args) {
        for (String arg : args) {
            if ("-debug".equals(arg)) {
                debugFlag = true;
            }
        }
        Runnable start = new Runnable() {
            public void run() {
                start();
            }
        };
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                start.run();
            } else {
                SwingUtilities.invokeAndWait(start);
            }
        } catch (Exception e) {
            throw new IllegalStateException("The editor did not start", e);
        }
    }

    private static void start() {
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(new String[] { EDITOR_CONTEXT },
                false);
        SeeMeContextFactory.setApplicationContext(ctx);
        ctx.refresh();

        SeeMeFrame frame = ctx.getBean(SeeMeFrame.BEAN_NAME, SeeMeFrame.class);
        ComparisonInspector comparison = new ComparisonInspector();
        comparison.initInspector();
        SeeMeContextFactory.getContext().getInspectorPanel().addInspector(comparison);
        frame.setVisible(true);
        SeeMeContextFactory.getContext().getSeeMeProjectManager().newModel();

        IPlugInManager plugInManager = SeeMeContextFactory.getContext().getPlugInManager();
        plugInManager.startActivatedPlugIns();
        plugInManager.fireEditorStarted();

        for (ISystemLifecycleAware bean : ctx.getBeansOfType(ISystemLifecycleAware.class).values()) {
            bean.afterStarted();
        }
        LOGGER.info("Editor started");
    }
}
