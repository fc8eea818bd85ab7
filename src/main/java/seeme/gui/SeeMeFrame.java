/*
 * Builds and runs the application's main window: a menu bar, a wrapping panel of toolbars at the
 * top, draw and selection toolbars at the bottom, an inspector on the right and, in the center,
 * either the main view's scroll pane alone or a tab pane with one tab per open model. The
 * collaborators and toolbar managers, whether injected through @Resource or passed to the setters,
 * must be in place before init(), which builds the components, registers focus listeners with the
 * event center and restores the stored window settings. Model focus and replace events drive the
 * window title, the view-menu radio items, the controller's model, zoom, grid and the copy-format
 * button, while tab selections flow back to the project manager. The presentation perspective
 * hides and restores parts of the window and shares the static presentation and replay flags with
 * the rest of the program. Zoom requests are clamped to 0.1–6.0 and then passed on to the zoom
 * toolbar and the view.
 */
package seeme.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.annotation.Resource;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import seeme.Starter;
import seeme.canvas.Canvas;
import seeme.canvas.MainView;
import seeme.canvas.event.Controller;
import seeme.canvas.event.CopyFormatTracker;
import seeme.commons.io.SeeMeURL;
import seeme.commons.model.IModel;
import seeme.commons.model.event.ModelEvent;
import seeme.commons.model.event.SnapshotEvent;
import seeme.commons.swing.SwingTools;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.event.FocusTracer;
import seeme.gui.event.IEventCenter;
import seeme.gui.event.ModelFocusListener;
import seeme.gui.inspector.InspectorPanel;
import seeme.gui.shrink.ShrinkGUIManager;
import seeme.gui.snapshot.SnapshotGUIManager;
import seeme.model.ctx.ISeeMeFrame_for_Model;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.geometric.GeometricRelation;
import seeme.system.ISystemLifecycleAware;
import seeme.system.SeeMeContextFactory;
import seeme.system.settings.SettingsStore;

/**
 * Implements the lifecycle callbacks: afterStarted does nothing, and beforeExit saves the window
 * geometry and toolbar visibility.
 */
public class SeeMeFrame extends JFrame implements ISystemLifecycleAware, ISeeMeFrame_for_Model {
    private static final long serialVersionUID = 7217736183021897582L;
    public static final String BEAN_NAME = "seeMeFrame";

    private static final Logger LOGGER = Logger.getLogger(SeeMeFrame.class);

    /**
     * Static, so every caller in the program sees one flag per mode. replayModeActive is written
     * only by setMessageRecorderReplayMode, and presentationModeActive only by the presentation
     * perspective's activate and deactivate.
     */
    private static boolean replayModeActive = false;
    private static boolean presentationModeActive = false;

    public static boolean isReplayModeActive() {
        return replayModeActive;
    }

    /*
     * Use presentationModeActive carefully. There could be timing issues, so it is possible that presentation mode
     * is inactive, but this might change due to parallel execution while current execution expects the opposite.
     */
    public static boolean isPresentationModeActive() {
        return presentationModeActive;
    }

    /**
     * Points at this same instance. getFrame and all title, bounds and layout calls go through it,
     * so it never differs from this.
     */
    private final SeeMeFrame itsFrame = this;

    @Resource
    private SeeMeController seeMeController;

    @Resource
    private SeeMeProjectManager seeMeProjectManager;

    @Resource
    private Controller controller;

    /**
     * Returns this frame itself, typed as JFrame.
     */
    public JFrame getFrame() {
        return itsFrame;
    }

    @Resource
    private SeeMeSettings seeMeSettings;

    @Resource
    private IEventCenter itsEventCenter;

    /**
     * Not annotated for injection, so setInspectorPanel must supply it before init.
     * initBasicGuiComponents places it on the east side, and the simulate-presentation methods
     * read and set its visibility.
     */
    private InspectorPanel inspectorPanel;

    /**
     * The zoom factor of the main view
     */
    private double itsZoomFactor = 1.0;

    /**
     * The active model
     */
    private Model itsModel;

    /**
     * Tracks the last executed action, nedded for multiple buttons.
     */
    private String lastAction;

    /**
     * The used menu bar
     */
    private JMenuBar theMenuBar;

    /**
     * Holds toolBarPanel at its north and, once setSmallRecorderToolbar is called, that toolbar at
     * its south. The whole panel is hidden in presentation and presenter modes.
     */
    private JPanel northPanel;

    /**
     * Uses WrappingToolBarLayout so the top toolbars wrap into more rows when the frame is narrow.
     * When plugins are active, init inserts the plugin toolbar at index 2.
     */
    private JPanel toolBarPanel;

    /**
     * Bottom area holding the draw-element, selection and bottom plugin toolbars.
     */
    private JPanel southPanel;

    /**
     * Created in init, so it is null before then, and setTabbedPane returns early in that case. It
     * stays in the content pane only while the model list does not hold exactly one model and
     * presentation mode is off.
     */
    private JTabbedPane tabbedPane;
    /**
     * The plugin button currently painted in the focus color. setFocus and setFocusForPluginButton
     * reset its background to the look-and-feel button color before focusing something else.
     */
    private JButton focussedPluginButton = null;

    /**
     * Receives model changes through a FocusTracer. Snapshot events refresh the snapshot label in
     * the presentation menu bar; every other model event re-evaluates whether the copy-format
     * button is enabled.
     */
    private class SnapshotToolbar_on_FocusChanges implements FocusTracer.TracingModelChangeListener {
        public void modelChanged(ModelEvent event) {
            if (event instanceof SnapshotEvent) {
                itsPresentationPerspective.updatePresentationModeSnapshotPanel();
            } else { // FIXME: We should not do this (copy format button)!!! :-(
                refreshCopyFormatButton(); // The copy format is now "only" based on selection... :-(
            }
        }
    }

    /* Frame ui related Focus changes... */
    private class FrameUIAdjustments_on_FocusChanges implements ModelFocusListener {
        /**
         * Runs when another open model gains focus and aligns the whole frame with it, in this
         * order: stored model and title, view-menu radio items, controller model and action,
         * leaving presentation mode, the model's saved view center, zoom and grid, and finally the
         * copy-format button.
         */
        public void modelFocused(SeeMeModel next) {
            innerSetModel(next.getModel());

            // Only the radio items created by setOpenedModelList carry an OpenUsedModelAction. The
            // item bound to the newly focused model is selected and the others are cleared. Null
            // entries are separators, because JMenu.getItem returns null for components that are
            // not menu items.
            for (int i = 0; i < getMenu("menu.view").getItemCount(); i++) {
                if (getMenu("menu.view").getItem(i) == null) { // FIXME: A MenuItem=null is evil!
                    continue;
                }
                if (!(getMenu("menu.view").getItem(i).getAction() instanceof OpenUsedModelAction)) {
                    continue;
                }
                getMenu("menu.view").getItem(i).setSelected(((OpenUsedModelAction) getMenu("menu.view").getItem(i).getAction()).getSeeMeModel() == next);
            }
            // The controller receives the same Model that innerSetModel just stored, so frame and
            // controller refer to one instance.
            getController().setModel(next.getModel());
            getController().setCurrentAction((short) 3);

            // Switching models always leaves presentation mode. deactivate restores the toolbars
            // and menus and reschedules the tab layout.
            if (presentationModeActive) {
                setPresentationMode(false);
            }

            // A null view center means nothing is stored for this model, so the view keeps its
            // current center.
            if (next.getViewCenter() != null) {
                getView().setViewCenter(next.getViewCenter());
            }
            // A zoom of -1 is skipped and the current zoom stays. Any other value goes to the view
            // and to setZoom, which clamps it to 0.1–6.0 and updates the zoom toolbar display.
            if (next.getZoom() != -1) { // FIXME: Remove dependency to magic number...
                getView().setZoom(next.getZoom());
                setZoom(next.getZoom());
            }
            // The model's grid is switched on or off; its grid size is applied only when the
            // grid is active, an inactive grid keeps the controller's size.
            getController().getGridController().setGridActive(next.isGridActive());
            if (next.isGridActive()) {
                getController().getGridController().setGrid(next.getGrid());
            }

            /*
             * Refresh CopyFormat button to update its state.
             */
            refreshCopyFormatButton();
        }

        /**
         * Runs when the model object inside an open model entry is replaced. The frame and
         * controller adopt the new model only when that entry holds focus; the copy-format button
         * is refreshed in every case.
         */
        public void modelReplaced(SeeMeModel cme, IModel prev, boolean focussed) {
            if (focussed) {
                innerSetModel(cme.getModel());

                /*
                 * Forces the controller to set the got model.
                 */
                getController().setModel(itsModel); // FIXME: Why is this needed?

                getController().setCurrentAction((short) 3);
            }

            /*
             * Refresh CopyFormat button to update its state.
             */
            refreshCopyFormatButton();
        }
    }

    /**
     * Cached lazily by refreshCopyFormatButton. It is package visible and null until the first
     * refresh.
     */
    JButton copyFormatActionButton = null;

    /*
     * Enables the copy format button depending on the current tracker and the current selection.
     */
    public void refreshCopyFormatButton() {
        // The button is located once, by scanning the selection toolbar for a JButton whose icon's
        // string form contains the given file name. The cached reference is reused on later calls.
        if (copyFormatActionButton == null) {
            for (Component component : getToolBar("toolbar.selection").getComponents()) {
                if (component instanceof JButton) {
                    JButton jb = (JButton) component;
                    if (jb.getIcon().toString().contains("CopyFormat.gif")) { // FIXME: Workaround/provisorium
                        copyFormatActionButton = jb;
                    }
                }
            }
        }

        // While the copy-format tracker is the active tool, the button stays enabled whatever the
        // selection is.
        if (SeeMeContextFactory.getContext().getController().getCurrentTracker() instanceof CopyFormatTracker) {
            /* Model changed while component.getCurrentTracker is instanceof CopyFormatTracker */
            copyFormatActionButton.setEnabled(true);
        } else {
            /* Model changed while component.getCurrentTracker is not instanceof CopyFormatTracker */
            List<Element> selected = SeeMeContextFactory.getContext().getController().getModel().getAllSelectedElements();
            // Otherwise only the first selected element decides. An empty selection disables the
            // button, and so does a first element that is neither a basic element nor a text
            // container; anything else enables it. Example: a selection whose first element is a
            // text container enables the button even if later elements are of other types.
            if (selected.isEmpty()) {
                copyFormatActionButton.setEnabled(false);
            } else if (!ElementTypes.isBasicElement(selected.get(0))
                       && !ElementTypes.isTextContainer(selected.get(0))) {
                copyFormatActionButton.setEnabled(false);
            } else {
                copyFormatActionButton.setEnabled(true);
            }
        }
    }

    /*
     * Tabbed Pane Listener is necessary to catch when a new tab is selected.
     * It sets the new model or the new model focused in gui.
     */
    class TabbedPaneListener implements ChangeListener {
        /**
         * While false, tab selection changes are ignored. setTabbedPane clears it during a
         * rebuild, so the selection changes caused by removing and re-adding tabs do not switch
         * the project's current model.
         */
        boolean active = true;

        public void setActive(boolean isActive) {
            active = isActive;
        }

        /**
         * A selected index of -1 means there are no tabs, and nothing is forwarded.
         */
        public void stateChanged(ChangeEvent e) {
            if (!active) {
                return;
            } else if (tabbedPane.getSelectedIndex() != -1) {
                // Each tab's header is a TabComponent built in setTabbedPane that holds its
                // SeeMeModel. That model becomes the project manager's current model.
                TabComponent tabComponent = (TabComponent) tabbedPane.getTabComponentAt(tabbedPane.getSelectedIndex());
                SeeMeModel model = tabComponent.getSeeMeModel();
                seeMeProjectManager.setCurrentSeeMeModel(model);
            }
        }
    }

    /**
     * One shared instance, so setTabbedPane mutes and re-enables the same listener that init
     * registered.
     */
    private TabbedPaneListener tabbedPaneListener = new TabbedPaneListener();

    public ZoomToolBarManager zoomToolBarManager;
    private ShrinkGUIManager shrinkGUIManager;
    private GridToolBarManager gridToolBarManager;
    /**
     * Toolbars and menus are looked up by string keys such as toolbar.selection or menu.view.
     * getToolBar and getMenu return null for a key that was never registered, for example
     * debugMenu when the debug flag is off.
     */
    private Map<String, JToolBar> itsToolbars = new TreeMap<String, JToolBar>();
    private Map<String, JMenu> itsMenus = new TreeMap<String, JMenu>();

    private JCheckBoxMenuItem fileAndEditToolBarItem;
    private JCheckBoxMenuItem orientationToolBarItem;
    private JCheckBoxMenuItem shrinkToolBarItem;
    private JCheckBoxMenuItem editToolBarItem;
    private JCheckBoxMenuItem gridToolBarItem;
    private JCheckBoxMenuItem zoomToolBarItem;
    private JCheckBoxMenuItem pluginsToolBarItem;

    private MainView view;

    /** Stored window bounds on operations that have to jump the window back to the screen origin */
    private Rectangle itsStoredBounds;

    /**
     * Package visible so that other code in this package can record the window bounds.
     * getStoredBounds returns them instead of the live bounds while the frame is maximized.
     */
    void setStoredBounds(Rectangle aStoredBounds) {
        itsStoredBounds = aStoredBounds;
    }

    /**
     * Returns null for unknown keys. The snapshot toolbar and the manager-owned zoom, grid, shrink
     * and edit toolbars are not registered here.
     */
    public JToolBar getToolBar(String aString) {
        return itsToolbars.get(aString);
    }

    private void setToolBar(String aString, JToolBar aToolBar) {
        itsToolbars.put(aString, aToolBar);
    }

    public JMenu getMenu(String aString) {
        return itsMenus.get(aString);
    }

    private void setMenu(String aString, JMenu aMenu) {
        itsMenus.put(aString, aMenu);
    }

    /**
     * Returns the stored bounds if the window is maximized, otherwise the current bounds.
     * 
     * @return original bounds of the window
     */
    private Rectangle getStoredBounds() {
        // Returns the recorded bounds only when the platform supports full maximization, the frame
        // is currently maximized and bounds were recorded; otherwise it returns the live frame
        // bounds. This way beforeExit does not save the maximized, screen-sized rectangle as the
        // normal window size.
        if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH)
            && itsFrame.getExtendedState() == JFrame.MAXIMIZED_BOTH && itsStoredBounds != null) {
            return itsStoredBounds;
        } else {
            return itsFrame.getBounds();
        }
    }

    /**
     * Selects the next tab and wraps to the first. With three tabs and index 2 selected it selects
     * index 0; with one tab or none it does nothing. The tab listener then makes that model
     * current.
     */
    void performNextModel() {
        if (tabbedPane.getTabCount() > 1) {
            int i = tabbedPane.getSelectedIndex();
            if (i < (tabbedPane.getTabCount() - 1)) {
                tabbedPane.setSelectedIndex(i + 1);
            } else {
                tabbedPane.setSelectedIndex(0);
            }
        }
    }

    /**
     * Mirror of performNextModel: with three tabs and index 0 selected it selects index 2.
     */
    void performPreviousModel() {
        if (tabbedPane.getTabCount() > 1) {
            int i = tabbedPane.getSelectedIndex();
            if (i != 0) {
                tabbedPane.setSelectedIndex(i - 1);
            } else {
                tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
            }
        }
    }

    public void setEventCenter(IEventCenter aEventCenter) {
        itsEventCenter = aEventCenter;
    }

    /**
     * Initializes this instance.
     */
    public void init() { // FIXME: Prevent direct call!

        // The presentation plugin panel starts hidden; the presentation perspective shows it only
        // while presentation mode is active.
        jtempPanel.setVisible(false);
        // Two focus listeners: one aligns the frame with the newly focused model, the other wraps
        // SnapshotToolbar_on_FocusChanges in a FocusTracer.
        itsEventCenter.addModelFocusListener(new FrameUIAdjustments_on_FocusChanges());
        itsEventCenter.addModelFocusListener(new FocusTracer(new SnapshotToolbar_on_FocusChanges()));

        itsFrame.addWindowListener(new ExitWindowAdapter());
        // Swing does not close the window by itself; a close request is left to the window
        // listener registered just above.
        itsFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Creates the menus, toolbars and menu bar that fillComponentsWithActions, the plugin
        // handling and the presentation perspective below rely on, so it must run first.
        initBasicGuiComponents();

        itsFrame.setTitle(SeeMeResourceGrabber.getText("Title"));
        itsFrame.setIconImage(SeeMeResourceGrabber.getAnyIcon("IconImage16.gif").getImage());
        itsFrame.addComponentListener(new BoundsCapturer());

        // The Comment action starts disabled, and the shrink-init action follows the
        // shrinker-active setting.
        SeeMeActions.getSeeMeAction("action.Comment").setEnabled(false);
        SeeMeActions.getSeeMeAction("action.shrinkinit").setEnabled(
                seeMeSettings.getShrinkerActiveCheck());
        fillComponentsWithActions();// Adds the functionality Mask (Controller etc.)
        // Plugin handling
        if (!seeMeSettings.getActivatedPlugIns().isEmpty()) {
            // The plugin menu and toolbar are always created but are attached only when at least
            // one plugin is activated. The toolbar goes to position 2 of the top toolbar panel.
            theMenuBar.add(getMenu("menu.plugIn"));
            toolBarPanel.add(getToolBar("toolbar.plugIn"), 2);
        }
        // Adds the hidden presentation controls to the menu bar, which must therefore already
        // exist.
        itsPresentationPerspective.init(); // FIXME: We need own switch for normal/edit mode (for plugins)

        // Handling / Displaying of different models / tabs
        tabbedPane = new JTabbedPane();
        // The tab pane starts in the center. setTabbedPane swaps it for the bare scroll pane when
        // exactly one model is open.
        itsFrame.getContentPane().add(tabbedPane, BorderLayout.CENTER);
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabbedPane.addChangeListener(tabbedPaneListener);
        // The work is queued on the event dispatch thread, so the tabs appear only after init has
        // returned.
        setTabbedPane(seeMeProjectManager.getOpenModels());

        // Settings are applied before toggleToolBars, so the check items already hold the stored
        // visibility when the toolbars are shown or hidden.
        applySettings();
        toggleToolBars();

        // Copies the relation-bridge setting into a static field of GeometricRelation.
        GeometricRelation.relationBridge = seeMeSettings.isRelationBridgesActive();

        // Adds the frame key listener defined in init2.
        init2();
    }

    private void initBasicGuiComponents() {

        itsFrame.getContentPane().setLayout(new BorderLayout());

        // Create the menu
        theMenuBar = new JMenuBar();

        // Menus are registered under lowercase keys such as menu.file, while GUIFactory receives
        // capitalized resource keys; the rest of this class looks menus up by the lowercase keys.
        setMenu("menu.file", GUIFactory.createMenu("menu.File"));
        theMenuBar.add(getMenu("menu.file"));
        setMenu("menu.edit", GUIFactory.createMenu("menu.Edit"));
        theMenuBar.add(getMenu("menu.edit"));
        setMenu("menu.draw", GUIFactory.createMenu("menu.Draw"));
        theMenuBar.add(getMenu("menu.draw"));

        setMenu("menu.present", GUIFactory.createMenu("menu.Present"));
        theMenuBar.add(getMenu("menu.present"));

        setMenu("menu.view", GUIFactory.createMenu("menu.View"));
        theMenuBar.add(getMenu("menu.view"));
        setMenu("menu.help", GUIFactory.createMenu("menu.Help"));
        theMenuBar.add(getMenu("menu.help"));

        // Adds the plugins-menu
        setMenu("menu.plugIn", GUIFactory.createMenu("menu.PlugIn"));

        // The debug menu is built only when the debug flag is set; otherwise the key debugMenu
        // stays absent from the map.
        if (Starter.debugFlag) {
            // Add the debug-menu
            setMenu("debugMenu", GUIFactory.createMenu());
            getMenu("debugMenu").setText("debug");
            itsFrame.getMenu("debugMenu").setMnemonic("Debug".charAt(0));
            theMenuBar.add(itsFrame.getMenu("debugMenu"));
        }

        itsFrame.setJMenuBar(theMenuBar);

        // itsNorthPanel
        northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout(0, 0));

        // toolbars will be added here,
        // so they can wrap when there is not enough space
        toolBarPanel = new JPanel();
        WrappingToolBarLayout northLayout = new WrappingToolBarLayout(32);
        toolBarPanel.setLayout(northLayout);

        // Registered before being added to the panel, so fillComponentsWithActions can fetch it by
        // key later.
        setToolBar("toolbar.fileAndEdit", GUIFactory.createToolBar_FileAndEdit());

        northPanel.add(toolBarPanel, BorderLayout.NORTH);

        toolBarPanel.addComponentListener(new ToolBarPanelRevalidator(northPanel));

        // This listener is added to several components, and will revalidate the
        // northPanel if necessary
        class NorthPanelRevalidator implements PropertyChangeListener {

            /**
             * JComponent fires an ancestor property change when a component is added to or removed
             * from a container, for example when a toolbar is dragged out to float or docked
             * again. northPanel is then revalidated so the wrapping layout recomputes its rows.
             */
            public void propertyChange(PropertyChangeEvent evt) {
                LOGGER.debug("propertyChange() event=" + evt);
                String name = evt.getPropertyName();

                if ("ancestor".equals(name)) {
                    northPanel.revalidate();
                }
            }
        };

        // One listener instance is shared by the plugin, orientation, shrink, edit, selection and
        // draw-element toolbars.
        PropertyChangeListener pcl = new NorthPanelRevalidator();

        setToolBar("toolbar.plugIn", GUIFactory.createToolBar_PlugIns());
        getToolBar("toolbar.plugIn").addPropertyChangeListener(pcl);

        setToolBar("toolbar.orientation", GUIFactory.createToolBar_Orientation());
        getToolBar("toolbar.orientation").addPropertyChangeListener(pcl);

        shrinkGUIManager.getShrinkToolbar().addPropertyChangeListener(pcl);

        shrinkGUIManager.getEditToolbar().addPropertyChangeListener(pcl);

        toolBarPanel.add(getToolBar("toolbar.fileAndEdit"));
        toolBarPanel.add(getToolBar("toolbar.orientation"));
        toolBarPanel.add(shrinkGUIManager.getEditToolbar());
        // The shrink toolbar is placed in the window only when the debug flag is set, although
        // toggleToolBars still sets its visibility from the view menu.
        if (Starter.debugFlag) {
            toolBarPanel.add(shrinkGUIManager.getShrinkToolbar());
        }
        toolBarPanel.add(zoomToolBarManager.getJToolbar());
        toolBarPanel.add(gridToolBarManager.getJToolbar());

        // The snapshot toolbar has its own manager, created and initialized here, and is not
        // registered under a key, so getToolBar cannot reach it.
        SnapshotGUIManager sgm = new SnapshotGUIManager();
        sgm.init();
        toolBarPanel.add(sgm.getSnapshotToolbar());

        itsFrame.getContentPane().add(northPanel, BorderLayout.NORTH);

        // Add the toolbars to the right place
        // and also add the layout listener
        southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout(0, 0));

        itsFrame.getContentPane().add(southPanel, BorderLayout.SOUTH);

        JPanel southLeftPanel = new JPanel();
        southLeftPanel.setLayout(new WrappingToolBarLayout());

        // Registered under a key because refreshCopyFormatButton searches this toolbar for the
        // copy-format button.
        setToolBar("toolbar.selection", GUIFactory.createToolBar_Selection());
        getToolBar("toolbar.selection").addPropertyChangeListener(pcl);
        setToolBar("toolbar.drawElements", GUIFactory.createToolBar_DrawElements());
        getToolBar("toolbar.drawElements").addPropertyChangeListener(pcl);

        southLeftPanel.add(getToolBar("toolbar.drawElements"));
        southLeftPanel.add(getToolBar("toolbar.selection"));

        // The bottom plugin toolbar gets no property listener and is not covered by
        // toggleToolBars.
        setToolBar("toolbar.plugIn-bottom", GUIFactory.createToolBar_PlugInsBottom());
        southLeftPanel.add(getToolBar("toolbar.plugIn-bottom"));

        southPanel.add(southLeftPanel);

        southPanel.addComponentListener(new ToolBarPanelRevalidator(southLeftPanel));

        // The inspector panel on the east side; see the inspectorPanel field for why it must be
        // set beforehand.
        itsFrame.getContentPane().add(inspectorPanel, BorderLayout.EAST);
    }

    private void fillComponentsWithActions() { // FIXME: Should be done by GUIFactory.createXY
        // The same scribble flag is passed to both the draw menu and the draw-elements toolbar, so
        // the two are filled consistently.
        boolean scribble = seeMeSettings.getActivateScribbleTools();
        GUIFactory.fillDrawMenu(getMenu("menu.draw"), scribble);
        GUIFactory.fillFileMenu(getMenu("menu.file"));
        GUIFactory.fillEditMenu(getMenu("menu.edit"));
        GUIFactory.fillExtrasMenu(getMenu("menu.edit"));
        fillViewMenu(getMenu("menu.view"));
        GUIFactory.fillHelpMenu(getMenu("menu.help"));
        GUIFactory.fillPresentMenu(getMenu("menu.present"));
        GUIFactory.fillDebugMenu(getMenu("debugMenu"));

        GUIFactory.fillFileAndEditToolBar(getToolBar("toolbar.fileAndEdit"));
        GUIFactory.fillOrientationToolBar(getToolBar("toolbar.orientation"));
        GUIFactory.fillSelectionToolBar(getToolBar("toolbar.selection"), seeMeSettings);
        GUIFactory.fillDrawElementsToolBar(getToolBar("toolbar.drawElements"), scribble);
    }

    private void fillViewMenu(JMenu viewMenu) { // FIXME: Move this to GUIFactory...
        // Presentation view and edit view are mutually exclusive radio items, with edit view
        // selected initially.
        ButtonGroup buttonGroup = new ButtonGroup();

        JRadioButtonMenuItem myRadioMenuItem = SeeMeActions.addRadioMenuItem(viewMenu,
                "action.PresentationView");
        buttonGroup.add(myRadioMenuItem);
        myRadioMenuItem = SeeMeActions.addRadioMenuItem(viewMenu, "action.EditView");
        myRadioMenuItem.setSelected(true);
        buttonGroup.add(myRadioMenuItem);

        // The next and previous model entries lead to performNextModel and performPreviousModel,
        // which cycle through the tabs.
        SeeMeActions.addMenuItem(viewMenu, "action.OverviewWindow");
        viewMenu.addSeparator();
        SeeMeActions.addMenuItem(viewMenu, "action.NextModel");
        SeeMeActions.addMenuItem(viewMenu, "action.PreviousModel");
        viewMenu.addSeparator();
        // The check items are kept in fields because toggleToolBars, applySettings and beforeExit
        // read or set them. All start selected until applySettings overrides five of them.
        fileAndEditToolBarItem = SeeMeActions.addCheckBoxMenuItem(viewMenu,
                "action.FileAndEditToolBarOn");
        fileAndEditToolBarItem.setSelected(true);
        orientationToolBarItem = SeeMeActions.addCheckBoxMenuItem(viewMenu,
                "action.OrientationToolBarOn");
        orientationToolBarItem.setSelected(true);
        zoomToolBarItem = SeeMeActions.addCheckBoxMenuItem(viewMenu, "action.ZoomToolBarOn");
        zoomToolBarItem.setSelected(true);
        gridToolBarItem = SeeMeActions.addCheckBoxMenuItem(viewMenu, "action.GridToolBarOn");
        gridToolBarItem.setSelected(true);
        shrinkToolBarItem = SeeMeActions.addCheckBoxMenuItem(viewMenu, "action.ShrinkToolBarOn");
        shrinkToolBarItem.setSelected(true);
        editToolBarItem = SeeMeActions.addCheckBoxMenuItem(viewMenu, "action.EditToolBarOn");
        editToolBarItem.setSelected(true);
        pluginsToolBarItem = SeeMeActions.addCheckBoxMenuItem(viewMenu, "action.PlugInsToolBarOn");
        pluginsToolBarItem.setSelected(true);
        // This trailing separator divides the entries above from the open-model radio items that
        // setOpenedModelList appends after it.
        viewMenu.addSeparator();
    }

    /**
     * Rebuilds the list of opened models in the view menu and the tabs.
     * 
     * @param aModelList
     * @param aCurrentModel
     */
    void setOpenedModelList(List<SeeMeModel> aModelList, SeeMeModel aCurrentModel) {
        // Remove the Opened-Model-List-Entries
        for (int i = getMenu("menu.view").getItemCount() - 1; i >= 0; i--) {
            // Walks from the last item down, so removing index i does not shift entries that are
            // still to be checked.
            JMenuItem item = getMenu("menu.view").getItem(i);
            if (item != null && item.getAction() instanceof OpenUsedModelAction) {
                getMenu("menu.view").remove(i);
            }
        }
        // add each OpenModel as RadioButton
        for (int i = 0; i < aModelList.size(); i++) {
            SeeMeModel cmeModel = aModelList.get(i);
            // Models are numbered from 1 in list order; for example, the third model gets number
            // 3.
            OpenUsedModelAction action = new OpenUsedModelAction(i + 1, cmeModel);
            JMenuItem rb = getMenu("menu.view").add(new JRadioButtonMenuItem(action));
            // Identity comparison: only the entry for the exact current model instance is
            // selected.
            rb.setSelected(aCurrentModel == cmeModel);
        }

        // Keeps the tabs in step with the menu list.
        setTabbedPane(aModelList);
    }

    /**
     * Tab count recorded at the end of the last tab-branch pass. If it differs from the current
     * count on the next call, that call rebuilds the tabs. It is static, so all instances share
     * it.
     */
    public static int count_tabs = 0;

    /**
     * Set when a rebuild ran although the selected tab already showed the current model. The next
     * tab-branch pass then rebuilds every tab once more unconditionally and clears the flag.
     */
    public static boolean performedBefore = false;

    /**
     * Reconciles the center area with the given model list on the event dispatch thread. With
     * exactly one model, or in presentation mode, the tab pane is emptied and removed and the
     * view's scroll pane sits in the center alone. Otherwise the tab pane shows one tab per model:
     * only the current model's tab holds the real scroll pane, and the others hold empty
     * placeholder panels.
     */
    public void setTabbedPane(final List<SeeMeModel> modellist) { // FIXME: Does not belong here
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                boolean viewAdded = false;

                // Calls made before init has created the tab pane do nothing.
                if (tabbedPane == null) {
                    return;
                }

                // The same scroll pane instance moves between the content pane and the current
                // model's tab. A Swing component has only one parent, so it is never in both
                // places.
                JScrollPane viewsScrollPane = getView().getScrollPane();

                // && binds tighter than ||, so this reads (size is 1) or presentation mode. An
                // empty list outside presentation mode therefore takes the tab branch and ends
                // with zero tabs.
                if (modellist.size() <= 1 && modellist.size() != 0 || isPresentationModeActive()) {
                    tabbedPane.removeAll();
                    if (itsFrame.getContentPane().isAncestorOf(tabbedPane)) {
                        itsFrame.getContentPane().remove(tabbedPane);
                    }
                    // The scroll pane is added back only if it is not already a direct child, so
                    // repeated single-model calls do not add it twice.
                    Component[] comps = itsFrame.getContentPane().getComponents();
                    boolean contains = false;
                    for (int i = 0; i < comps.length; i++) {
                        if (comps[i] == viewsScrollPane) {
                            contains = true;
                        }
                    }
                    if (!contains) {
                        itsFrame.getContentPane().add(viewsScrollPane, BorderLayout.CENTER);
                    }
                } else {
                    // The listener is muted during the rebuild and re-enabled at the end of this
                    // branch; otherwise removeAll and add would fire selection changes that reset
                    // the current model.
                    tabbedPaneListener.setActive(false);
                    boolean modelChanged = true; // TODO: Should be renamed...
                    // modelChanged stays true unless the selected tab already shows the scroll
                    // pane and sits at the list index of the current model. Example: with three
                    // models, the current one at index 1, and tab 1 selected and holding the
                    // scroll pane, modelChanged is false.
                    if (tabbedPane.getSelectedComponent() instanceof JScrollPane
                        && tabbedPane.getSelectedIndex() == modellist.indexOf(seeMeProjectManager.getCurrentModel())) {
                        modelChanged = false;
                    }

                    // The extra rebuild requested by the previous call (see performedBefore). It
                    // rebuilds every tab and selects the scroll pane before the regular check
                    // below runs.
                    if (performedBefore == true) {
                        if (tabbedPane != null) {
                            tabbedPane.removeAll();
                        }
                        for (SeeMeModel model : modellist) {
                            JComponent component;
                            // An identity match decides which tab gets the real view; every other
                            // model gets a new empty JPanel as a placeholder.
                            if (seeMeProjectManager.getCurrentModel() == model) {
                                component = viewsScrollPane;
                                viewAdded = true;
                            } else {
                                component = new JPanel();
                            }
                            String tabTitle = model.getName();

                            // The tab is added with a plain title, and its header is then replaced
                            // by a TabComponent that holds the model the tab listener reads back.
                            tabbedPane.add(tabTitle, component);
                            tabbedPane.setTabComponentAt(tabbedPane.indexOfComponent(component), new TabComponent(
                                    tabbedPane, model));
                        }
                        // Selects the view's tab; the loop above placed it in the current model's
                        // tab.
                        tabbedPane.setSelectedComponent(viewsScrollPane);
                        performedBefore = false;
                    }
                    // Rebuild when the tab count differs from the list or from the count recorded
                    // last time, or when the selected tab is not the view's scroll pane in the current
                    // model's tab. If none of these holds, the existing tabs are kept as they are.
                    if ((tabbedPane.getTabCount() != modellist.size()) || (tabbedPane.getTabCount() != count_tabs)
                        || modelChanged) {

                        if (tabbedPane != null) {
                            tabbedPane.removeAll();
                        }
                        for (SeeMeModel model : modellist) {
                            JComponent component;
                            if (seeMeProjectManager.getCurrentModel() == model) {
                                component = viewsScrollPane;
                                viewAdded = true;
                            } else {
                                component = new JPanel();
                            }
                            String tabTitle = model.getName();

                            tabbedPane.add(tabTitle, component);
                            tabbedPane.setTabComponentAt(tabbedPane.indexOfComponent(component), new TabComponent(
                                    tabbedPane, model));
                        }
                        // The view's tab is selected only if the current model was in the list;
                        // otherwise the tab pane keeps its own default selection.
                        if (viewAdded) {
                            tabbedPane.setSelectedComponent(viewsScrollPane);
                        }
                        // A rebuild that ran only because of the tab count, with the right tab
                        // already selected, schedules one more rebuild for the next call.
                        if (!modelChanged) {
                            performedBefore = true;
                        }
                    }

                    // Swaps the bare scroll pane out for the tab pane when coming from the
                    // single-model layout.
                    if (!itsFrame.getContentPane().isAncestorOf(tabbedPane)) {

                        itsFrame.getContentPane().remove(viewsScrollPane);
                        itsFrame.getContentPane().add(tabbedPane, BorderLayout.CENTER);
                    }
                    count_tabs = tabbedPane.getTabCount();

                    /* Keep the current view selected, e.g. after a selected tab was closed. */
                    if (tabbedPane.isAncestorOf(viewsScrollPane)) {
                        tabbedPane.setSelectedComponent(viewsScrollPane);
                    }

                    tabbedPaneListener.setActive(true);
                }

                // Both branches end with validate and repaint so the swapped center component is
                // laid out and drawn.
                itsFrame.getContentPane().validate();
                itsFrame.repaint();
            }

        });
    }

    public void setUsedFileList(List<SeeMeURL> seeMeUrls) {
        // Removes the previous recent-file entries, walking backwards so indices stay valid, then
        // appends one numbered entry per URL starting at 1. Null items are separators and are
        // skipped.
        for (int i = getMenu("menu.file").getItemCount() - 1; i >= 0; i--) {
            if (getMenu("menu.file").getItem(i) != null
                && getMenu("menu.file").getItem(i).getAction() instanceof OpenUsedModelAction) {
                getMenu("menu.file").remove(i);
            }
        }
        int i = 1;
        for (SeeMeURL seeMeUrl : seeMeUrls) {
            getMenu("menu.file").add(new OpenUsedModelAction(i++, seeMeUrl));
        }
    }

    /**
     * Sets visibility for all toolbars, when they are "deactivated" in the Viewmenu.
     */
    void toggleToolBars() { // FIXME: Does not belong here?
        // Each toolbar follows its view-menu check item. The snapshot, selection, draw-elements
        // and bottom plugin toolbars are not covered here.
        setToolBarVisible(zoomToolBarManager.getJToolbar(), zoomToolBarItem);
        setToolBarVisible(getToolBar("toolbar.fileAndEdit"), fileAndEditToolBarItem);
        setToolBarVisible(getToolBar("toolbar.orientation"), orientationToolBarItem);
        setToolBarVisible(shrinkGUIManager.getShrinkToolbar(), shrinkToolBarItem);
        setToolBarVisible(shrinkGUIManager.getEditToolbar(), editToolBarItem);
        setToolBarVisible(gridToolBarManager.getJToolbar(), gridToolBarItem);
        setToolBarVisible(getToolBar("toolbar.plugIn"), pluginsToolBarItem);

        // Both panels are revalidated so the wrapping layout recomputes its rows after toolbars
        // appear or disappear.
        northPanel.revalidate();
        toolBarPanel.revalidate();
    }

    /**
     * This method sets the visibility of the toolbars; a toolbar floating in its own window gets that window's
     * visibility set as well.
     * 
     * @param toolbar The toolbar, that has to be set visible/invisible.
     * @param visible The item in the viewmenu, that decides the visibility.
     */
    private void setToolBarVisible(JToolBar toolbar, AbstractButton visible) {
        // A missing toolbar is logged with a new exception, so the log shows the caller's stack
        // trace, and is otherwise ignored.
        if (toolbar == null) {
            LOGGER.warn("setToolBarVisible: toolbar = null", new Exception());
            return;
        }

        // A toolbar dragged out of the frame lives in its own window. That window is shown or
        // hidden together with the toolbar, so hiding a floating toolbar also hides its window.
        Window w = SwingUtilities.getWindowAncestor(toolbar);
        if (w != null && w != itsFrame) {
            w.setVisible(visible.isSelected());
        }
        toolbar.setVisible(visible.isSelected());
    }

    /**
     * Delegates to the presentation perspective, which ignores the request while replay mode is
     * active.
     */
    public void setPresentationMode(boolean presModeActive) {
        itsPresentationPerspective.setActive(presModeActive);
    }

    public void setPresentationModeBackAfterEdit() {
        seeMeController.setPresentationModeBackAfterEdit();
    }

    /**
     * Entering replay hides the top toolbars, the edit and draw menus and the bottom panel,
     * disables the editing actions and sets tool 40. Leaving replay restores them, sets tool 10
     * and focuses the Select action.
     */
    public void setMessageRecorderReplayMode(boolean status) {
        // 1. Set current tool
        getController().setCurrentTool((short) 10);
        // 1b. Hide the toolbars and menu's
        JComponent[] components = { toolBarPanel, getMenu("menu.edit"), getMenu("menu.draw"), southPanel, };
        for (JComponent component : components) {
            component.setVisible(!status);
            component.invalidate();
        }
        // 2. Enable/Disable the Menubutton to enter presentation mode.
        itsPresentationPerspective.setActionEnabledForPresAndReplay(!status);

        // 3. Set status bool
        if (status) {
            itsFrame.repaint();
            replayModeActive = true;
            getController().setCurrentTool((short) 40);
        } else {
            replayModeActive = false;
            getController().setCurrentTool((short) 10);
            // The Select action is focused last, so its button shows as active after replay ends.
            setFocus("action.Select");
        }
        // 4. Update the frame
        itsFrame.getContentPane().validate();
        // validate is followed by doLayout so the hidden or restored panels free or reclaim their
        // space at once.
        itsFrame.doLayout();
    }

    public void setFocus(String itsname) {
        // Clears the plugin button highlight and the previous action's focus, then records and
        // focuses the named action. The name must be a key that SeeMeActions knows.
        Color unfocbutton_color = UIManager.getColor("Button.background");
        if (focussedPluginButton != null) {
            focussedPluginButton.setBackground(unfocbutton_color);
        }

        if (lastAction != null) {
            SeeMeActions.getSeeMeAction(lastAction).setFocus(false);
        }
        // lastAction is what the next focus call unfocuses, so it must always hold the most
        // recently focused action.
        lastAction = itsname;
        SeeMeActions.getSeeMeAction(itsname).setFocus(true);
    }

    public void setFocusForPluginButton(JButton pluginButton) {
        // Highlights a plugin button in the action focus color and unfocuses the last action.
        // lastAction is kept, so a later setFocus call unfocuses that action once more before
        // focusing the new one.
        Color focc_b = SeeMeAction.FOCUS_COLOR;
        Color unfocbutton_color = UIManager.getColor("Button.background");
        if (focussedPluginButton != null) {
            focussedPluginButton.setBackground(unfocbutton_color);
        }

        if (lastAction != null) {

            SeeMeActions.getSeeMeAction(lastAction).setFocus(false);
        }
        // Remembered so the next setFocus or plugin focus call can reset its background.
        focussedPluginButton = pluginButton;
        focussedPluginButton.setBackground(focc_b);

    }

    public void setFocusForMultibuttons(String itsname, boolean multibuttonlocked) {
        // Like setFocus, but passes the multibutton lock to both the old and the new action and
        // leaves the plugin button highlight untouched.
        if (lastAction != null) {
            SeeMeActions.getSeeMeAction(lastAction).setFocusWithMultibuttonLock(false, multibuttonlocked);
        }
        lastAction = itsname;
        SeeMeActions.getSeeMeAction(itsname).setFocusWithMultibuttonLock(true, multibuttonlocked);
    }

    public Model getModel() {
        return itsModel;
    }

    public void setModel(Model model) {
        innerSetModel(model);
    }

    /**
     * itsModel is written only here, so every model change made through this class also updates
     * the window title.
     */
    private void innerSetModel(Model model) {
        itsModel = model;
        setWindowTitle(model.getName());
    }

    /**
     * The title is the localized application title, a dash and the model name.
     */
    private void setWindowTitle(String name) {
        itsFrame.setTitle(SeeMeResourceGrabber.getText("Title") + " - " + name);
    }

    public void setZoom(double zoom) { // FIXME: Why should this know about zooming etc? This is view...
        // Clamps to 0.1–6.0: a request of 8.0 becomes 6.0, and 0.05 becomes 0.1. The clamped value
        // then goes to the zoom toolbar display, the view and the view's transformation, so all
        // three agree.
        itsZoomFactor = Math.max(0.1, Math.min(6.0, zoom));
        zoomToolBarManager.setDisplayedZoomFactor(itsZoomFactor);
        getView().setZoom(getZoom());

        getView().getTransformation().setZoom(itsZoomFactor);

    }

    public void setZoomValue(double zoom) { // FIXME: Why should this know about zooming etc? This is view...
        // Same clamp as setZoom, but only the stored factor and the toolbar display change; the
        // view and its transformation are left as they are.
        itsZoomFactor = Math.max(0.1, Math.min(6.0, zoom));
        zoomToolBarManager.setDisplayedZoomFactor(itsZoomFactor);
    }

    public double getZoom() {
        return itsZoomFactor;
    }

    /**
     * Fits either the whole model or the current selection into the viewport and centers the view
     * on it.
     */
    public void setZoomToSelection(boolean wholeModel) {

        Rectangle2D.Double docBounds; // Bounds in document coordinates

        // wholeModel picks the model's full bounds; otherwise the bounds of the selected elements
        // are used. A null result keeps the current zoom.
        if (wholeModel) {
            docBounds = getModel().getBounds();
        } else {
            docBounds = getModel().getBoundsSelected();
        }

        double newZoom = getZoom();
        boolean zoomDone = false;

        if (getView() != null) {
            Dimension viewportSize = getView().getScrollPane().getViewport().getExtentSize();
            if (docBounds != null && docBounds.getWidth() != 0) {
                // The fitting zoom is the smaller of the two axis ratios, so both dimensions fit.
                // Example: a viewport of 800x600 and bounds of 400x200 give min(2.0, 3.0) = 2.0,
                // minus 0.05 = 1.95. Only the width is checked for zero: a zero height gives an
                // infinite height ratio, so the width ratio is used.
                newZoom = Math.min(viewportSize.getWidth() / docBounds.width, viewportSize.getHeight()
                                                                              / docBounds.height);
                newZoom -= 0.05; // Wegen Rundungsfehler, da evtl. etwas nicht
                                 // auf den sichtbaren Bereich skaliert wird.
                if (newZoom > 6.0) {
                    // Caps the result at the upper zoom limit here; setZoom also raises anything
                    // below 0.1 to 0.1.
                    newZoom = 6.0;
                }

                setZoom(newZoom);
                zoomDone = true;

                // Centers on the middle of the bounds in document coordinates. For example, bounds
                // at (100, 50) sized 400x200 give the center (300, 150).
                getView().setViewCenter(
                        new Point2D.Double(docBounds.getX() + docBounds.getWidth() / 2, docBounds.getY()
                                                                                        + docBounds.getHeight()
                                                                                        / 2));
            }
        }
        // With no view, or with null or zero-width bounds, the current zoom is applied again
        // unchanged.
        if (!zoomDone) {
            setZoom(newZoom);
        }

        setZoom(newZoom);
        getModel().repaint();
    }

    /** used as switch to zoom to selection */
    public void setZoomToSelection(Rectangle2D.Double docBounds) {

        // Same fit as the boolean variant, but for explicit bounds and without the 6.0 cap here;
        // setZoom still clamps the result.
        double newZoom = getZoom();
        boolean zoomDone = false;

        if (getView() != null) {
            Dimension viewportSize = getView().getScrollPane().getViewport().getExtentSize();
            // Only a zero width skips the fit; a zero height yields an infinite ratio, so the
            // width ratio wins the minimum.
            if (docBounds != null && docBounds.getWidth() != 0) {
                newZoom = Math.min(viewportSize.getWidth() / docBounds.width, viewportSize.getHeight()
                                                                              / docBounds.height);
                newZoom -= 0.05; // Wegen Rundungsfehler, da evtl. etwas nicht
                                 // auf den sichtbaren Bereich skaliert wird.

                setZoom(newZoom);
                zoomDone = true;

                getView().setViewCenter(
                        new Point2D.Double(docBounds.getX() + docBounds.getWidth() / 2, docBounds.getY()
                                                                                        + docBounds.getHeight()
                                                                                        / 2));
            }
        }
        if (!zoomDone) {
            setZoom(newZoom);
        }

        setZoom(newZoom);
        getModel().repaint();
    }

    /** used just to calc the zoom value */
    public double calcZoomToSelection(Rectangle2D.Double docBounds) {
        // Computes the same fitted value without applying or clamping it, so the result can be
        // above 6.0 or below 0.1. With no view, or with null or zero-width bounds, it returns the
        // current zoom.
        double newZoom = getZoom();

        if (getView() != null) {
            Dimension viewportSize = getView().getScrollPane().getViewport().getExtentSize();
            // With the same viewport and bounds, this gives exactly what
            // setZoomToSelection(Rectangle2D.Double) would pass to setZoom.
            if (docBounds != null && docBounds.getWidth() != 0) {
                newZoom = Math.min(viewportSize.getWidth() / docBounds.width, viewportSize.getHeight()
                                                                              / docBounds.height);
                newZoom -= 0.05; // Wegen Rundungsfehler, da evtl. etwas nicht
                                 // auf den sichtbaren Bereich skaliert wird.
            }
        }
        return newZoom;
    }

    public void setSmallRecorderToolbar(JToolBar smrtb) {
        // Places the given toolbar below the top toolbars inside the north panel.
        northPanel.add(smrtb, BorderLayout.SOUTH);
    }

    /**
     * Recorded by startSimulatePresentationMode and restored by stopSimulatePresentationMode;
     * false until a start call has run.
     */
    boolean inspectorPanelWasVisible = false;

    public void startSimulatePresentationMode(boolean moveModel) {
        // Hides the same components that the presentation perspective hides, without changing the
        // action state or the presentation flag.
        JComponent[] components = { toolBarPanel, getMenu("menu.edit"), getMenu("menu.draw"), southPanel, };
        for (JComponent component : components) {
            component.setVisible(false);
            component.invalidate();
        }
        if (moveModel) {
            // Converts the north panel height from screen pixels to document units by dividing by
            // the zoom, and moves the view center up by that amount. Example: a 60-pixel panel at
            // zoom 2.0 gives a move of -30.
            Point2D.Double moveVector = new Point2D.Double(0, -northPanel.getHeight()
                                                              / SeeMeContextFactory.getContext().getSeeMeFrame()
                                                                      .getZoom());
            SeeMeContextFactory.getContext().getMainView().moveViewCenter(moveVector);
        }

        // The inspector's visibility is read before it is hidden, so the stop call can put it back
        // as it was.
        inspectorPanelWasVisible = inspectorPanel.isInspectorPanelVisible();
        northPanel.setVisible(false);
        southPanel.setVisible(false);
        inspectorPanel.setInspectorPanelVisible(false);

        northPanel.invalidate();
        southPanel.invalidate();

    }

    public void stopSimulatePresentationMode(boolean moveModel) {
        // Counterpart of startSimulatePresentationMode: shows the components again, moves the view
        // center down by the same converted height when moveModel is set, and restores the
        // recorded inspector visibility.
        JComponent[] components = { toolBarPanel, getMenu("menu.edit"), getMenu("menu.draw"), southPanel, };
        for (JComponent component : components) {
            component.setVisible(true);
            component.invalidate();
        }
        // The north panel is still hidden at this point; the move uses its current height divided
        // by the zoom at the time of this call.
        if (moveModel) {
            Point2D.Double moveVector = new Point2D.Double(0, northPanel.getHeight()
                                                              / SeeMeContextFactory.getContext().getSeeMeFrame()
                                                                      .getZoom());
            SeeMeContextFactory.getContext().getMainView().moveViewCenter(moveVector);
        }

        northPanel.invalidate();
        southPanel.invalidate();
        northPanel.setVisible(true);
        southPanel.setVisible(true);
        inspectorPanel.setInspectorPanelVisible(inspectorPanelWasVisible);
    }

    public void setPresentatorActive(boolean status) {
        // Hides or shows the north area, the south area and the menu bar together.
        JComponent[] components = { northPanel, southPanel, theMenuBar, };
        for (JComponent component : components) {
            component.setVisible(!status);
            component.invalidate();
        }
        if (status) {
            getController().setCurrentTool((short) 10);
            itsFrame.repaint();
        } else {
            // When the presenter is turned off, the layout is redone and the controller's
            // highlight mode is switched off.
            itsFrame.getContentPane().validate();
            itsFrame.doLayout();
            seeMeController.setHighlightMode(false);
        }

    }

    public void setManualElementEdit() {
        // Switches to manual element editing: sets tool 10 and the Select action, shows the
        // spacers and the return-to-presentation button, hides the shrinker toggle and each
        // component of the edit toolbar, and disables the Hide action.
        getController().setCurrentTool((short) 10);
        setFocus("action.Select");
        itsPresentationPerspective.jpSpacer.setVisible(true);
        itsPresentationPerspective.jpSpacer2.setVisible(true);
        itsPresentationPerspective.jbReturnToPres.setVisible(true);
        shrinkGUIManager.getJtbShrinkerActive().setVisible(false);
        // The loop runs from index 0 through the last component, so every item in the edit toolbar
        // is hidden.
        for (int i = 0; i <= shrinkGUIManager.getEditToolbar().getComponentCount() - 1; i++) {
            shrinkGUIManager.getEditToolbar().getComponentAtIndex(i).setVisible(false);
        }
        SeeMeActions.getSeeMeAction("action.Hide").setEnabled(false);
        shrinkGUIManager.updateEditCheckbox();
    }

    public void updateShrinkerButtons() {
        shrinkGUIManager.updateShrinkerButtons();
    }

    public void setSeeMeController(SeeMeController seeMeController) {
        this.seeMeController = seeMeController;
    }

    public void setView(MainView view) {
        this.view = view;
    }

    public void setSeeMeProjectManager(SeeMeProjectManager seeMeProjectManager) {
        this.seeMeProjectManager = seeMeProjectManager;
    }

    public void setSeeMeSettings(SeeMeSettings seeMeSettings) {
        this.seeMeSettings = seeMeSettings;
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    public void setZoomToolBarManager(ZoomToolBarManager zoomToolBarManager) {
        this.zoomToolBarManager = zoomToolBarManager;
    }

    public void setShrinkGUIManager(ShrinkGUIManager shrinkGUIManager) {
        this.shrinkGUIManager = shrinkGUIManager;
    }

    public void setGridToolBarManager(GridToolBarManager gridToolBarManager) {
        this.gridToolBarManager = gridToolBarManager;
    }

    /**
     * Nothing to do after startup.
     */
    public void afterStarted() {
    }

    /**
     * Stores the window geometry and the toolbar flags under the Frame node of the base
     * preferences.
     */
    public void beforeExit() {
        SettingsStore framePrefs = seeMeSettings.getBasePrefs().node("Frame");

        // save size and position. Special case for maximized windows (see getStoredBounds())

        Rectangle bounds = getStoredBounds();

        // A maximized frame saves the bounds recorded before maximizing (see getStoredBounds)
        // together with the extended state, so both the normal size and the maximized state are
        // written.
        framePrefs.putInt("StartX", bounds.x);
        framePrefs.putInt("StartY", bounds.y);
        framePrefs.putInt("DimHeight", bounds.height);
        framePrefs.putInt("DimWidth", bounds.width);
        framePrefs.putInt("extendedState", itsFrame.getExtendedState());

        // Five toolbar flags are saved here and read back by applySettings. The shrink and edit
        // toolbar items are neither saved nor restored and start selected on every run.
        framePrefs.putBoolean("isFileAndEditToolBarVisible", fileAndEditToolBarItem.isSelected());
        framePrefs.putBoolean("isOrientationToolBarVisible", orientationToolBarItem.isSelected());
        framePrefs.putBoolean("isGridToolBarVisible", gridToolBarItem.isSelected());
        framePrefs.putBoolean("isZoomToolBarVisible", zoomToolBarItem.isSelected());
        framePrefs.putBoolean("isPlugInsToolBarVisible", pluginsToolBarItem.isSelected());
    }

    /**
     * Applies the stored frame bounds, state and toolbar visibility settings.
     */
    private void applySettings() {
        // The screen size is handed to the width and height getters, whose return values become
        // the frame size.
        Dimension dim = GUIHelper.getDefaultScreenDimension();

        itsFrame.setBounds(seeMeSettings.getStartX(), seeMeSettings.getStartY(),
                seeMeSettings.getDimWidth(dim.width), seeMeSettings.getDimHeight(dim.height));

        // The stored extended state is applied only if the platform supports it; otherwise the
        // frame keeps the bounds just set.
        if (Toolkit.getDefaultToolkit().isFrameStateSupported(seeMeSettings.getExtendedState())) {
            itsFrame.setExtendedState(seeMeSettings.getExtendedState());
        }

        fileAndEditToolBarItem.setSelected(seeMeSettings.isFileAndEditToolBarVisible());
        orientationToolBarItem.setSelected(seeMeSettings.isOrientationToolBarVisible());
        gridToolBarItem.setSelected(seeMeSettings.isGridToolBarVisible());
        zoomToolBarItem.setSelected(seeMeSettings.isZoomToolBarVisible());
        pluginsToolBarItem.setSelected(seeMeSettings.isPlugInsToolBarVisible());
    }

    // view / controller shortcuts
    private Canvas getView() {
        return view;
    }

    private Controller getController() {
        return controller;
    }

    /**
     * Base class for window states. init, activate and deactivate do nothing unless a subclass
     * overrides them.
     */
    public abstract class Perspective {
        public void init() { // TODO: should be abstract
        }

        public void activate() { // TODO: should be abstract
        }

        public void deactivate() { // TODO: should be abstract
        }

        /**
         * Routes true to activate and false to deactivate; subclasses cannot change this dispatch
         * because the method is final.
         */
        public final void setActive(boolean active) {
            if (active) {
                activate();
            } else {
                deactivate();
            }
        }

        /**
         * Enables or disables the drawing tools, clipboard, undo/redo, New and Open actions
         * together, so presentation and replay block editing; passing true enables the same list
         * again.
         */
        protected void setActionEnabledForPresAndReplay(boolean enabled) {
            SeeMeActions.getSeeMeAction("action.Divider").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.DividerArea").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.DividerSwim").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Select").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Role").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Entity").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Activity").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Relation").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Mousehole").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Modifier").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.EntiOnRel").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Cut").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Copy").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Paste").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Duplicate").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.UnDo").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.ReDo").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.New").setEnabled(enabled);
            SeeMeActions.getSeeMeAction("action.Open").setEnabled(enabled);
        }
    }

    /**
     * Created with the frame, but its init, called from SeeMeFrame.init, must run before activate
     * or deactivate, because those use the buttons it creates.
     */
    public final PresentationPerspective itsPresentationPerspective = new PresentationPerspective();
    public final ReplayPerspective itsReplayPerspective = new ReplayPerspective();
    /**
     * Panel in the menu bar where plugins put their presentation-mode buttons; it is hidden
     * outside presentation mode.
     */
    public JPanel jtempPanel = new JPanel();

    /**
     * Plugins add and remove buttons here. The presentation perspective and the two show/hide
     * methods below control whether the panel is visible.
     */
    public void addButtonToPresentationPanel(JButton button) {
        jtempPanel.add(button);
    }

    public void removeButtonFromPresentationPanel(JButton button) {
        jtempPanel.remove(button);
    }

    public JPanel getPluginPanelForPresentationMode() {
        return jtempPanel;
    }

    public void hidePluginPanelForPresentationMode() {
        jtempPanel.setVisible(false);
    }

    public void showPluginPanelForPresentationMode() {
        jtempPanel.setVisible(true);
    }

    /**
     * Hides the editing toolbars and menus and shows presentation controls in the menu bar: exit,
     * return-to-presentation, shrink, pan and zoom toggles, the snapshot label, the plugin panel
     * and spacers.
     */
    public class PresentationPerspective extends Perspective {
        /**
         * Every control below is created in init and added to the menu bar there.
         */
        private JButton jbExit;
        private JButton jbReturnToPres;
        public JToggleButton jtb_ShrinkActive;
        private JToggleButton jtb_zoomingActive;
        private JToggleButton jtb_panningActive;
        private JPanel jpSpacer;
        private JPanel jpSpacer2;
        private JPanel snapshotPanel;
        private JLabel snapshotLabel;

        public PresentationPerspective() {
        }

        public void updatePresentationModeSnapshotPanel() {
            // The snapshot names come from the current model, so itsModel must be set before this
            // runs.
            Vector<String> snapShots = new Vector<String>(itsModel.getAllSnapshotsSorted());
            int currentSnapshotIndex = itsModel.getSnapshotManager().getCurrentSnapshotIndex();
            // The label is empty when the model has no snapshots or no current snapshot.
            if ((snapShots.size() <= 0) || (currentSnapshotIndex < 0)) {
                snapshotLabel.setText("");
                return;
            }
            // The label shows the previous, current and next names, with the current one in bold
            // and &lt; and &gt; as separators. Example: for snapshots A, B, C, index 1 gives A < B
            // > C with B bold, index 0 gives A > B, and index 2 gives B < C.
            if (snapShots.size() == 1) {
                snapshotLabel
                        .setText("<html><font style=\"font-weight: bold; font-size: 12px;\">"
                                 + snapShots.elementAt(currentSnapshotIndex) + "</font></html>");
            } else if (snapShots.size() == 2) {
                if (currentSnapshotIndex == 0) {
                    snapshotLabel
                            .setText("<html><font style=\"font-weight: bold; font-size: 12px;\">"
                                     + snapShots.elementAt(currentSnapshotIndex)
                                     + " &gt; </font>"
                                     + snapShots.elementAt(currentSnapshotIndex + 1) + "</html>");
                } else {
                    snapshotLabel
                            .setText("<html>"
                                     + snapShots.elementAt(currentSnapshotIndex - 1)
                                     + " <font style=\"font-weight: bold; font-size: 12px;\"> &lt; "
                                     + snapShots.elementAt(currentSnapshotIndex) + "</font></html>");
                }
            } else if (currentSnapshotIndex == 0) { // First Snapshot in a line of > 2
                snapshotLabel.setText("<html><font style=\"font-weight: bold; font-size: 12px;\">"
                                      + snapShots.elementAt(currentSnapshotIndex) + " &gt; </font>"
                                      + snapShots.elementAt(currentSnapshotIndex + 1) + "</html>");
            } else if (currentSnapshotIndex == (snapShots.size() - 1)) { // Last Snapshot in a line of > 2
                snapshotLabel
                        .setText("<html>"
                                 + snapShots.elementAt(currentSnapshotIndex - 1)
                                 + "<font style=\"font-weight: bold; font-size: 12px;\"> &lt; "
                                 + snapShots.elementAt(currentSnapshotIndex) + "</font></html>");
            } else { // Somewhere between the first and the last snapshot
                // A middle snapshot shows both neighbours; for snapshots A to E at index 2, the
                // label reads B < C > D.
                snapshotLabel
                        .setText("<html>"
                                 + snapShots.elementAt(currentSnapshotIndex - 1)
                                 + "<font style=\"font-weight: bold; font-size: 12px;\"> &lt; "
                                 + snapShots.elementAt(currentSnapshotIndex)
                                 + " &gt; </font>"
                                 + snapShots.elementAt(currentSnapshotIndex + 1) + "</html>");
            }
        }

        /*
         * Setup the screen for activation
         */
        @Override
        public void activate() {
            // Replay mode takes precedence, so presentation mode cannot be entered while replay is
            // active.
            if (replayModeActive) {
                return;
            }
            /* remove the Buttonpanel from the North if it is already visible */
            northPanel.setVisible(false);
            // Hiding the north and south panels releases their space for the drawing.
            northPanel.invalidate();

            /* remove the ToolBarPanel */
            southPanel.setVisible(false);
            southPanel.invalidate();

            /* remove rest */
            JComponent[] components = {
                    toolBarPanel,
                    SeeMeFrame.this.getMenu("menu.edit"),
                    SeeMeFrame.this.getMenu("menu.draw"),
                    southPanel,
            };
            for (JComponent component : components) {
                component.setVisible(false);
                component.invalidate();
            }

            setActionEnabledForPresAndReplay(false);

            // The flag is set before setTabbedPane is called at the end, so the queued tab update
            // sees presentation mode and shows the view without tabs.
            presentationModeActive = true;
            // Notifies the model's listeners after the mode flag has changed.
            itsModel.fireModelChanged();
            itsFrame.repaint();
            jbReturnToPres.setVisible(false);
            SeeMeActions.getSeeMeAction("action.Hide").setEnabled(true);

            /* force an edit toolbar switch in this moment */
            if (shrinkGUIManager.isEditExpanded()) {
                shrinkGUIManager.setEditExpanded(false);
            } else {
                shrinkGUIManager.setEditExpanded(true);
            }

            jpSpacer2.setVisible(true);
            shrinkGUIManager.getJtbShrinkerActive().setVisible(true);
            jbExit.setVisible(true);
            jtb_ShrinkActive.setVisible(true);
            // The presentation shrink toggle copies the state of the shrink manager's own toggle.
            jtb_ShrinkActive.setSelected(shrinkGUIManager.getJtbShrinkerActive().isSelected());
            jtb_zoomingActive.setVisible(true);
            jtb_panningActive.setVisible(true);
            jtempPanel.setVisible(true);
            jpSpacer.setVisible(true);
            snapshotPanel.setVisible(true);
            updatePresentationModeSnapshotPanel();

            // Keeps the view-menu radio items in line with the mode.
            SeeMeActions.getSeeMeAction("action.PresentationView").setSelected(true);
            SeeMeActions.getSeeMeAction("action.EditView").setSelected(false);

            // Queued, so the center swap happens after activate has returned.
            setTabbedPane(seeMeProjectManager.getOpenModels());
        }

        /*
         * Restore the old screen state without exiting the presentation
         */
        @Override
        public void deactivate() {
            // While replay is active, the screen is left as it is.
            if (replayModeActive) {
                return;
            }
            /* re-add the Buttonpanel to the North */
            northPanel.setVisible(true);
            northPanel.invalidate();

            /* re-add the ToolBarPanel */
            southPanel.setVisible(true);
            southPanel.invalidate();

            /* re-add rest */
            JComponent[] components = {
                    toolBarPanel,
                    SeeMeFrame.this.getMenu("menu.edit"),
                    SeeMeFrame.this.getMenu("menu.draw"),
                    southPanel,
            };
            for (JComponent component : components) {
                component.setVisible(true);
                component.invalidate();
            }

            // Re-enables the same actions that activate disabled.
            setActionEnabledForPresAndReplay(true);

            // Cleared before setTabbedPane is queued below, so the tab update sees edit mode.
            presentationModeActive = false;

            itsModel.fireModelChanged();

            /* reset zoom and pan */
            jtb_zoomingActive.setSelected(false);
            jtb_panningActive.setSelected(false);
            // With both toggles cleared, this triggers the controller's Hide action before the
            // Select action is chosen below.
            setActivationStateOfPanAndZoomInPresentationMode(false, false);

            itsFrame.getContentPane().validate();
            itsFrame.doLayout();

            // Select is chosen after the pan and zoom reset, so it is the tool that stays active.
            seeMeController.currentAction("action.Select", true);

            /* now have to hide their toolbar buttons again */
            jbExit.setVisible(false);
            jtb_ShrinkActive.setVisible(false);
            // The shrink toggle is synced again while hidden, so it matches the shrink manager the
            // next time it is shown.
            jtb_ShrinkActive.setSelected(shrinkGUIManager.getJtbShrinkerActive().isSelected());
            jtb_zoomingActive.setVisible(false);
            jtb_panningActive.setVisible(false);
            jpSpacer.setVisible(false);
            jbReturnToPres.setVisible(false);
            jpSpacer2.setVisible(false);
            snapshotPanel.setVisible(false);
            jtempPanel.setVisible(false);
            updatePresentationModeSnapshotPanel();

            SeeMeActions.getSeeMeAction("action.PresentationView").setSelected(false);
            SeeMeActions.getSeeMeAction("action.EditView").setSelected(true);

            // With the flag now false, the queued tab update restores the tabs when several models
            // are open.
            setTabbedPane(seeMeProjectManager.getOpenModels());
        }

        /*
         * Set the selectiontool depending on the pan and zoom toolbar buttons
         */
        private void setActivationStateOfPanAndZoomInPresentationMode(boolean panactive, boolean zoomactive) {
            // Pan wins if both flags are set. With neither set, the controller's Hide action is
            // triggered.
            if (panactive) {
                getController().setCurrentTool((short) 47, true);
            } else if (zoomactive) {
                getController().setCurrentTool((short) 46, true);
            } else {
                seeMeController.currentAction("action.Hide", true);
            }
        }

        /*
         * Create the buttons used in presentation mode and add them to the menubar
         */
        @Override
        public void init() {
            // Builds the presentation controls, all hidden, and appends them to the menu bar after
            // the menus; activate and deactivate only change their visibility.
            jpSpacer = new JPanel();
            jpSpacer.setPreferredSize(new Dimension(50, 10));
            jpSpacer2 = new JPanel();
            jpSpacer2.setPreferredSize(new Dimension(20, 10));
            /* exit button */
            jbExit = new JButton(SeeMeResourceGrabber.getText("ExitPresentationMode"));
            // Exit leaves presentation mode directly through deactivate, not through the
            // controller.
            jbExit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    PresentationPerspective.this.deactivate();
                }
            });
            jbExit.setFont(new Font("Default", Font.BOLD, 12));
            jbExit.setEnabled(true);
            jbExit.setBorderPainted(false);
            jbExit.setBorder(BorderFactory.createRaisedBevelBorder());
            jbExit.addMouseListener(new SwingTools.MouseOverBorder());
            jbExit.addMouseListener(new SwingTools.MouseClickOnLeave());
            jbExit.setMargin(new Insets(1, 1, 1, 1));
            jbExit.setVisible(false);

            /* return to presentation button */
            jbReturnToPres = new JButton(SeeMeResourceGrabber.getText("ReturnToPresentationMode"));
            // Return goes through the controller's PresentationView action rather than calling
            // activate directly.
            jbReturnToPres.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    seeMeController.currentAction("action.PresentationView", false);
                }
            });
            jbReturnToPres.setFont(new Font("Default", Font.BOLD, 12));
            jbReturnToPres.setEnabled(true);
            jbReturnToPres.setBorderPainted(false);
            jbReturnToPres.setBorder(BorderFactory.createRaisedBevelBorder());
            jbReturnToPres.addMouseListener(new SwingTools.MouseOverBorder());
            jbReturnToPres.addMouseListener(new SwingTools.MouseClickOnLeave());
            jbReturnToPres.setMargin(new Insets(1, 1, 1, 1));
            jbReturnToPres.setVisible(false);

            /* shrinkerActive toggle button */
            jtb_ShrinkActive = new JToggleButton();
            jtb_ShrinkActive.setBorderPainted(false);
            jtb_ShrinkActive.setBorder(BorderFactory.createEtchedBorder());
            jtb_ShrinkActive.setIcon(SeeMeResourceGrabber.getPropertyIcon("ShrinkIcon"));
            jtb_ShrinkActive.setSelectedIcon(SeeMeResourceGrabber.getPropertyIcon("ShrinkIconActive"));
            // Delegates to the shrink manager, which owns the shrinker state; this toggle only
            // mirrors it.
            jtb_ShrinkActive.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    shrinkGUIManager.toggleShrinkerActive(true);
                }
            });
            jtb_ShrinkActive.setVisible(false);
            /* zoomingActive toggle button */
            jtb_zoomingActive = new JToggleButton();
            jtb_zoomingActive.setBorderPainted(false);
            jtb_zoomingActive.setBorder(BorderFactory.createEtchedBorder());
            jtb_zoomingActive.setIcon(SeeMeResourceGrabber.getPropertyIcon("ZoomIcon"));
            jtb_zoomingActive.setSelectedIcon(SeeMeResourceGrabber.getPropertyIcon("ZoomIconActive"));
            // Zoom and pan are mutually exclusive: turning zoom on clears pan first, and the tool
            // is then chosen from the resulting states.
            jtb_zoomingActive.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The states are read before pan is cleared, so zoomingon reflects the click
                    // that triggered this handler.
                    boolean panningon = jtb_panningActive.isSelected();
                    boolean zoomingon = jtb_zoomingActive.isSelected();
                    if (panningon) {
                        jtb_panningActive.setSelected(false);
                    }
                    panningon = jtb_panningActive.isSelected();
                    // Pan is read again after being cleared, so it is false whenever zoom was just
                    // clicked.
                    setActivationStateOfPanAndZoomInPresentationMode(panningon, zoomingon);
                }
            });
            jtb_zoomingActive.setVisible(false);
            /* panningActive toggle button */
            jtb_panningActive = new JToggleButton();
            jtb_panningActive.setBorderPainted(false);
            jtb_panningActive.setBorder(BorderFactory.createEtchedBorder());
            jtb_panningActive.setIcon(SeeMeResourceGrabber.getPropertyIcon("PanIcon"));
            jtb_panningActive.setSelectedIcon(SeeMeResourceGrabber.getPropertyIcon("PanIconActive"));
            jtb_panningActive.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Pan clicks go through togglePresentationModePan, which applies the same
                    // exclusion rule with the roles swapped.
                    togglePresentationModePan();
                }
            });
            jtb_panningActive.setVisible(false);

            jpSpacer.setVisible(false);
            jpSpacer2.setVisible(false);

            snapshotPanel = new JPanel();
            snapshotLabel = new JLabel();
            snapshotPanel.add(snapshotLabel);
            snapshotPanel.setVisible(false);

            theMenuBar.add(jpSpacer);
            theMenuBar.add(snapshotPanel);
            theMenuBar.add(jtb_ShrinkActive);
            theMenuBar.add(jtb_panningActive);
            theMenuBar.add(jtb_zoomingActive);
            theMenuBar.add(jtempPanel);
            theMenuBar.add(snapshotPanel);
            theMenuBar.add(jpSpacer2);
            theMenuBar.add(jbExit);
            theMenuBar.add(jbReturnToPres);
        }

        /** Toggle the Pan action */
        private void togglePresentationModePan() {
            // Mirror of the zoom handler: turning pan on clears zoom before the tool is chosen.
            boolean zoomingon = jtb_zoomingActive.isSelected();
            boolean panningon = jtb_panningActive.isSelected();
            if (zoomingon) {
                jtb_zoomingActive.setSelected(false);
            }
            zoomingon = jtb_zoomingActive.isSelected();
            setActivationStateOfPanAndZoomInPresentationMode(panningon, zoomingon);
        }
    }

    /**
     * Perspective for the replay mode (TODO)
     * 
     */
    public class ReplayPerspective extends Perspective { // TODO: Write Test for Replay (especially, what will happen on model change)

        /**
         * Has no behavior of its own; activate and deactivate are the inherited empty methods.
         */
        public ReplayPerspective() {
            // TODO initialize this PerspectiveNotes:
            // * deactivate menu part - except Extras
            // * west area as in normal edit mode
            //  * in east there are just the toolbuttons as like in presentation
            // * in south there are the presentation toolbuttons and a modified splitpane
            //    * devider area and swimlane do not have a special border, but just occupy normal splitpane space.
        }
    }

    /**
     * The non-altering state of the GUI (TODO)
     * 
     */
    public class EditPerspective extends Perspective { // TODO: What about the simple, default state??? :-) And what about the inspector panel?

        /**
         * Like the replay perspective, it has only the inherited empty methods.
         */
        public EditPerspective() {
        }
    }

    public void setInspectorPanel(InspectorPanel inspectorPanel) {
        this.inspectorPanel = inspectorPanel;
    }

    /**
     * Registers a key listener on the frame that logs every key code and disposes the frame when
     * the code is 2.
     */
    public void init2() {

        /*
         * Key listener that logs key codes and disposes the frame on key code 2
         */
        this.addKeyListener(new KeyAdapter() {

            // Each key press is logged at info level before the code is checked.
            public void keyPressed(KeyEvent e) {
                LOGGER.info("KEY: " + e.getKeyCode());
                if (e.getKeyCode() == 2) {
                    dispose();
                }
            }
        });
    }
}
