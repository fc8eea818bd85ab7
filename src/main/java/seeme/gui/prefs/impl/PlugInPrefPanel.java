/*
 * Preferences panel that lists the installed plug-ins and shows, for each, whether it is activated
 * in the settings, running or crashed; for the selected one it also shows what it needs, what
 * needs it and which services it declares. initPrefPanel builds the components and then loads the
 * activated ids into itsCurrentSettings. Selecting a row runs recalcDeps, which fills the
 * dependency and service fields, and then resetUI, which renders the HTML description from them.
 * The cell renderer reads the same fields to color rows. saveSettings writes itsCurrentSettings
 * back and reports whether a restart is needed, and a static field exposes the open panel so
 * reloadSeeMeSettings can be reached from outside.
 */
package seeme.gui.prefs.impl;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;

import plugins.PluginProfiles;

import seeme.Starter;
import seeme.commons.Toolbox;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.prefs.AbstractPrefPanel;
import seeme.gui.prefs.IPrefPanel;
import seeme.gui.prefs.InvalidInputException;
import seeme.plugin.StartupDecider;
import seeme.system.SeeMeContextFactory;
import seeme.system.plugin.IPlugInDescriptor;
import seeme.system.plugin.IPlugInManager;
import seeme.system.plugin.IPlugInStartEvaluator;
import seeme.system.plugin.IServiceDescriptor;
import seeme.system.plugin.impl.ServicePlugInUtils;
import seeme.system.plugin.startup.SettingsBasedStartupDecider;
import seeme.system.utils.Topologic;
import seeme.utils.TypedPredicate;

public class PlugInPrefPanel extends AbstractPrefPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Filter that hides daemon plug-ins; it is the initial visibility predicate, so daemons stay
     * hidden until the toggle action switches to ALL_PLUGINS.
     */
    private final TypedPredicate<IPlugInDescriptor> ALL_BUT_DAEMONS = new TypedPredicate<IPlugInDescriptor>() {
        protected boolean evaluateTyped(IPlugInDescriptor aObject) {
            return !aObject.isDaemon();
        }
    };
    private final TypedPredicate<IPlugInDescriptor> ALL_PLUGINS = new TypedPredicate<IPlugInDescriptor>() {
        protected boolean evaluateTyped(IPlugInDescriptor aObject) {
            return true;
        }
    };

    /**
     * Order matters: initComponents creates itsTable, which initSettings then fills with a model,
     * a renderer and the selection listener.
     */
    public void initPrefPanel() {
        title = "PlugIn Profile";
        icon = new ImageIcon(SeeMeResourceGrabber.getResource(PluginProfiles.class, "pluginProfiles.gif"));
        initComponents();
        initSettings();
    }

	/**
	 * Flips the visibility filter and rebuilds the list with it; the checkbox bound to this action
	 * is only added when the debug flag is set.
	 */
	private final class ToggleShowAllPlugInsAction extends AbstractAction {
		private static final long serialVersionUID = 4625794244113834569L;

		public ToggleShowAllPlugInsAction() {
            putValue(Action.NAME, SeeMeResourceGrabber.getText("PlugInPrefPanel.daemons.show"));
            putValue(Action.SHORT_DESCRIPTION, SeeMeResourceGrabber.getText("PlugInPrefPanel.daemons.tooltip"));
		}

		public void actionPerformed(ActionEvent aE) {
			// Identity comparison is enough because the field is only ever assigned one of these
			// two final predicate instances.
			itsVisibilityPredicate = (itsVisibilityPredicate == ALL_PLUGINS) ? ALL_BUT_DAEMONS : ALL_PLUGINS;
			Collection<IPlugInDescriptor> availablePlugInDescriptors = getPlugInManager().getAvailablePlugIns().values();
			DefaultListModel<IPlugInDescriptor> model = new PlugInListModel(availablePlugInDescriptors, itsVisibilityPredicate);
			// Read before setModel, because installing a new model clears the JList selection; the
			// old value is then handed back to setSelectedValue.
			Object selectedValue = itsTable.getSelectedValue();
			itsTable.setModel(model);
			itsTable.setSelectedValue(selectedValue, false);
			resetUI();
		}
	}

	/**
	 * List model holding only the descriptors that pass the filter, sorted by extension id and
	 * plug-in id; it is a snapshot, so a different filter needs a new model.
	 */
	private static class PlugInListModel extends DefaultListModel<IPlugInDescriptor> {
		private static final long serialVersionUID = 7621220678448598138L;

		public PlugInListModel(Collection<IPlugInDescriptor> availablePlugInDescriptors,
				TypedPredicate<IPlugInDescriptor> aFilter) {
			// Copied into a list because Collections.sort needs a List and the incoming collection
			// is the values of a map.
			List<IPlugInDescriptor> descriptors = new ArrayList<IPlugInDescriptor>(availablePlugInDescriptors);
			Collections.sort(descriptors, new PlugInDescriptorComparator());
			for (IPlugInDescriptor descriptor : descriptors) {
				if (aFilter.evaluate(descriptor)) {
					addElement(descriptor);
				}
			}
		}
	}

    /**
     * Background for plug-ins that depend on the selected one, while REQUIRED_COLOR marks the ones
     * it needs; the renderer and the HTML description use both, so row colors match the text.
     */
    private final Color REQUIRER_COLOR = Color.YELLOW.brighter();
    private final Color REQUIRED_COLOR = Color.PINK;
    /**
     * Fetched from the plug-in manager on the first recalcDeps and reused for every later
     * selection.
     */
    private Topologic.Graph<String> itsPlugInsGraph; // created on demand
    /**
     * Ids the selected plug-in needs and ids that need it; both stay null until the first
     * selection, which is why the renderer checks for null.
     */
    private Set<String> itsCurrentDeps;
    private Set<String> itsReverseCurrentDeps;
    private Action itsActivateAction;
    private Action itsDeactivateAction;
    private Action itsStartAction;
    private Action itsShutdownAction;
    private Action itsDefaultAction;
    private Action itsShowAllAction;
    private TypedPredicate<IPlugInDescriptor> itsVisibilityPredicate = ALL_BUT_DAEMONS;
    private JScrollPane itsDescriptionScrollPane;
	private JList<IPlugInDescriptor> itsTable;
    private JLabel itsDescriptionLabel;
    /**
     * Working copy of the activated plug-in ids, limited to installed plug-ins and kept sorted;
     * saveSettings writes it back to the settings.
     */
    private TreeSet<String> itsCurrentSettings;
    /**
     * Service class names of the selected plug-in; the two maps below are filled by the service
     * finder and all three are rebuilt on each selection.
     */
    private HashSet<String> itsServices;
    private Map<String, String> itsServiceApiProviders;
    private Map<String, Collection<String>> itsServiceImplementors;
    private IPlugInStartEvaluator itsPlugInStartEvaluator;
    private StartupDecider itsStartupDecider;
    /** The panel the preferences dialog shows; null while it is closed. */
    private static PlugInPrefPanel instance;

    /**
     * Each new panel becomes the static instance as soon as it is constructed, replacing any
     * earlier one.
     */
    public PlugInPrefPanel(IPlugInStartEvaluator aPlugInStartEvaluator, StartupDecider aStartupDecider) {
        itsPlugInStartEvaluator = aPlugInStartEvaluator;
        itsStartupDecider = aStartupDecider;
        instance = this;
    }

    public static PlugInPrefPanel getInstance() {
        return instance;
    }

    /** Re-reads the activated plug-ins (changed elsewhere, e.g. by a profile) as initSettings does. */
    public void reloadSeeMeSettings() {
        // Only ids the plug-in manager still offers are kept, so an activated id of an uninstalled
        // plug-in drops out; the repaint refreshes the pin icons, which the renderer reads from
        // itsCurrentSettings.
        Set<String> loadablePlugIns = seeMeSettings.getActivatedPlugIns();
        loadablePlugIns.retainAll(getPlugInManager().getAvailablePlugIns().keySet());
        itsCurrentSettings = new TreeSet<String>(loadablePlugIns);
        repaint();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // Clears the static reference only if no newer panel has replaced it, so removing an older
        // panel does not drop the current one.
        if (instance == this) {
            instance = null; // the dialog is closed
        }
    }

    /**
     * Repaints the rows and, when a row is selected, rebuilds the description from the current
     * dependency fields and scrolls it back to the top; with no selection the old text stays.
     */
    private void resetUI() {
        itsTable.repaint();

        int idx = itsTable.getSelectedIndex();
        if (idx != -1) {
            IPlugInDescriptor descriptor = itsTable.getModel().getElementAt(idx);
            getPlugInManager().getStartedPlugIns().containsKey(descriptor.getPlugInId());
            itsDescriptionLabel.setText(getPlugInInfo(descriptor));
            itsDescriptionScrollPane.getViewport().setViewPosition(new Point(0, 0));
        }
    }

    public static final String ID = PlugInPrefPanel.class.getName();

    public String getID() {
        return ID;
    }

	private void initComponents() {

		itsTable = new JList<IPlugInDescriptor>();
		// MigLayout rows: the list fills the remaining height, the description row is fixed at 80
		// pixels and the bottom row at 15.
		setLayout(new MigLayout("fill", "", "[fill][fill, 80!][15!]"));
        setBorder(new TitledBorder(SeeMeResourceGrabber.getText("menu.PlugIn") + ":"));
        itsShowAllAction = new ToggleShowAllPlugInsAction();
        add(new JScrollPane(itsTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), "grow, growprio 2, span 10");
		itsDescriptionLabel = new JLabel("");
		itsDescriptionLabel.setVerticalAlignment(SwingConstants.TOP);
        itsDescriptionScrollPane = new JScrollPane(itsDescriptionLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(itsDescriptionScrollPane, "newline, growx, span 10");
        // Without the debug flag the toggle is not offered and a strut keeps the bottom row
        // occupied, so daemons stay hidden.
        if (Starter.debugFlag) {
            add(new JCheckBox(itsShowAllAction), "newline, align right");
        } else {
            add(Box.createHorizontalStrut(8), "newline, align right");
        }
	}

    /**
     * Compares the activated ids with the ids running now, after removing crashed plug-ins and,
     * for a settings-based decider, automatically started ones from both sides. Example: settings
     * {a, b}, started {a, c} with c crashed gives {a, b} against {a}, so RESTART_REQUIRED. The
     * settings are written in either case.
     */
    public IPrefPanel.Exitcode saveSettings() throws InvalidInputException {
        Set<String> nowLoaded = getPlugInManager().getStartedPlugIns().keySet();

        Set<String> a = new TreeSet<String>(itsCurrentSettings);
        Set<String> b = new TreeSet<String>(nowLoaded);
        a.removeAll(getPlugInManager().getCrashedPlugInIds().keySet());
        b.removeAll(getPlugInManager().getCrashedPlugInIds().keySet());
        if (itsStartupDecider instanceof SettingsBasedStartupDecider) {
            // plugins started automatically are not controlled by the settings
            SettingsBasedStartupDecider startupDecider = (SettingsBasedStartupDecider) itsStartupDecider;
            Set<String> uncontrolled = startupDecider.getAutomatically();
            a.removeAll(uncontrolled);
            b.removeAll(uncontrolled);
        }
        IPrefPanel.Exitcode ret;
        // isEqualCollection compares contents and counts, so the iteration order of the two sets
        // does not matter.
        if (CollectionUtils.isEqualCollection(a, b)) {
            ret = IPrefPanel.Exitcode.OK;
        } else {
        	Object[] sortedA = a.toArray();
            Object[] sortedB = b.toArray();
            Arrays.sort(sortedA);
        	Arrays.sort(sortedB);
            ret = IPrefPanel.Exitcode.RESTART_REQUIRED;
        }
        seeMeSettings.setActivatedPlugIns(itsCurrentSettings);
        return ret;
    }

    /**
     * Builds the sorted, filtered model, installs the renderer and selection listener, then loads
     * the activated ids.
     */
    private void initSettings() {
        final Collection<IPlugInDescriptor> availablePlugInDescriptors = getPlugInManager().getAvailablePlugIns().values();
		DefaultListModel<IPlugInDescriptor> model = new PlugInListModel(availablePlugInDescriptors, itsVisibilityPredicate);
        itsTable.setModel(model);
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itsTable.setCellRenderer(new PlugInListCellRenderer());
        // Order matters: recalcDeps must update the dependency and service fields before resetUI
        // renders the description from them.
        itsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent aE) {
                // recalculate dependencies of the selected PlugInImpl
            	recalcDeps(itsTable.getSelectedValue());
                resetUI();
                itsTable.repaint();
            }
        });
        Set<Object> avail = new HashSet<Object>(availablePlugInDescriptors);
        // transform replaces each descriptor in avail with its plug-in id, so the retainAll below
        // compares ids with ids.
        CollectionUtils.transform(avail, new Transformer() {
            public Object transform(Object aInput) {
                IPlugInDescriptor descriptor = (IPlugInDescriptor) aInput;
                return descriptor.getPlugInId();
            }
        });
        // plugins activated in the settings
        Set<String> loadablePlugIns = seeMeSettings.getActivatedPlugIns();
        // drop the ones not installed anymore
        loadablePlugIns.retainAll(avail);
        itsCurrentSettings = new TreeSet<String>(loadablePlugIns);
    }

    /**
     * A null descriptor, as when the selection is cleared, empties both sets so no row is
     * highlighted. Otherwise the needed ids come from the start evaluator's loadable dependencies
     * and the dependents from Topologic.getDeepDeps on the inverted plug-in graph, starting at the
     * selected id.
     */
    private void recalcDeps(IPlugInDescriptor descriptor) {
        if (itsPlugInsGraph == null) {
            itsPlugInsGraph = getPlugInManager().getPlugInsGraph();
        }
        if (descriptor != null) {
            itsCurrentDeps = Collections.unmodifiableSet(new HashSet<String>(itsPlugInStartEvaluator.evaluatePlugInStart(descriptor).getLoadableDependencies()));
            itsReverseCurrentDeps =
                    Collections.unmodifiableSet(Topologic.getDeepDeps(descriptor.getPlugInId(), Topologic.createInvertedGraph(itsPlugInsGraph)));
        } else {
            itsCurrentDeps = Collections.emptySet();
            itsReverseCurrentDeps = Collections.emptySet();
        }
        // Service data is recomputed for the same descriptor, then the panel repaints so row
        // colors follow the new sets.
        recalcServices(descriptor);
        repaint();
    }

    /**
     * Starts from empty collections on every call, so a null descriptor or a plug-in without
     * services leaves nothing from the previous selection.
     */
    private void recalcServices(IPlugInDescriptor descriptor) {
        itsServices = new HashSet<String>();
        itsServiceApiProviders = new HashMap<String, String>();
        itsServiceImplementors = new HashMap<String, Collection<String>>();
        if (descriptor != null) {
            Collection<? extends IServiceDescriptor> serviceDescriptors = descriptor.getServiceDescriptors();
            if (CollectionUtils.isEmpty(serviceDescriptors)) {
                return;
            }
            itsServices = new HashSet<String>();
            for (IServiceDescriptor sd : serviceDescriptors) {
                itsServices.add(sd.getServiceClassName());
            }
            // The finder gets the service names and the two empty maps; visitPlugIns then lets it
            // fill those maps while it visits the plug-ins.
            ServicePlugInUtils.ServicePlugInFinder finder = new ServicePlugInUtils.ServicePlugInFinder(itsServices);
            finder.setServiceApiProviders(itsServiceApiProviders);
            finder.setServiceImplementors(itsServiceImplementors);
            getPlugInManager().visitPlugIns(finder);
        }
    }

    /**
     * Builds HTML that the JLabel renders; each section is added only when its data is present,
     * and the dependency sections use the same background colors as the highlighted rows.
     */
    private String getPlugInInfo(IPlugInDescriptor descriptor) {
        StringBuilder sb = new StringBuilder("<html><body><b>PlugIn:</b> " + descriptor.getPlugInId());
        if (StringUtils.isNotBlank(descriptor.getExtensionId())) {
            sb.append("<br/>");
            sb.append("<b>");
            sb.append(SeeMeResourceGrabber.getText("PlugInPrefPanel.extension"));
            sb.append("</b> ");
            sb.append(descriptor.getExtensionId());
        }
        if (StringUtils.isNotBlank(descriptor.getDescription())) {
            sb.append("<br/>");
            sb.append(descriptor.getDescription());
        }
        // isNotEmpty treats a still-null set, before any selection, as empty.
        if (CollectionUtils.isNotEmpty(itsCurrentDeps)) {
            sb.append("<br/>");
            sb.append("<span style='background-color: ");
            sb.append(Toolbox.toString(REQUIRED_COLOR));
            sb.append("'><b>");
            sb.append(SeeMeResourceGrabber.getText("PlugInPrefPanel.requires"));
            sb.append(" </b>");
            sb.append(Arrays.toString(itsCurrentDeps.toArray()));
            sb.append("</span>");
        }
        if (CollectionUtils.isNotEmpty(itsReverseCurrentDeps)) {
            sb.append("<br/>");
            sb.append("<span style='background-color: ");
            sb.append(Toolbox.toString(REQUIRER_COLOR));
            sb.append("'><b>");
            sb.append(SeeMeResourceGrabber.getText("PlugInPrefPanel.isRequiredBy"));
            sb.append(" </b>");
            sb.append(Arrays.toString(itsReverseCurrentDeps.toArray()));
            sb.append("</span>");
        }
        if (CollectionUtils.isNotEmpty(itsServices)) {
        	sb.append("<br />");
        	sb.append("<span>Services: ");
        	sb.append(Arrays.toString(itsServices.toArray()));
        	sb.append("</span>");
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * Looked up from the context on every call rather than cached in a field.
     */
    private IPlugInManager getPlugInManager() {
        return SeeMeContextFactory.getContext().getPlugInManager();
    }

    /**
     * One panel instance paints every row, so each call must set every property that varies per
     * row, as with the tooltip cleared for rows that have not crashed.
     */
    private class PlugInListCellRenderer extends JPanel implements ListCellRenderer<IPlugInDescriptor> {
    	/**
    	 * Status icons are scaled to 16 pixels; the blank ICON_EMPTY of the same size keeps the
    	 * name column aligned when a row has no status icon.
    	 */
    	private int ICON_SIZE = 16;
        private static final long serialVersionUID = -5941002715103190509L;
        private final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(0,0,0,0);
        private final Border DEFAULT_NO_FOCUS_BORDER = new EmptyBorder(0,0,0,0);
        protected Border noFocusBorder = DEFAULT_NO_FOCUS_BORDER;

        private ImageIcon ICON_LOADED = new ImageIcon(SeeMeResourceGrabber.getAnyIcon("Enter.png").getImage().getScaledInstance(ICON_SIZE, ICON_SIZE, 0) );
        private ImageIcon ICON_CRASHED = new ImageIcon(SeeMeResourceGrabber.getAnyIcon("warning.png").getImage().getScaledInstance(ICON_SIZE, ICON_SIZE, 0) );
        private ImageIcon ICON_FIXED = new ImageIcon(SeeMeResourceGrabber.getAnyIcon("Pin.png").getImage().getScaledInstance(ICON_SIZE, ICON_SIZE, 0) );
        private ImageIcon ICON_EMPTY = new ImageIcon(new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB) );
        
        private JLabel jLabel1;
        private JLabel jLabel2;
        private JLabel jName;
        public JCheckBox cb;

        PlugInListCellRenderer() {
            jLabel1 = new JLabel();
            jLabel2 = new JLabel();
            jName = new JLabel();			
            FlowLayout mgr = new FlowLayout(FlowLayout.LEFT);
            setLayout(mgr);
            mgr.setVgap(1);
            jLabel1.setBorder(BorderFactory.createEmptyBorder());
            jLabel2.setBorder(BorderFactory.createEmptyBorder());
            jName.setBorder(BorderFactory.createEmptyBorder());
            this.cb = new JCheckBox();
            add(this.cb);
            this.cb.setBorder(BorderFactory.createEmptyBorder());
            add(jLabel1);
            add(jLabel2);
            add(jName);
            this.setBorder((BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
        }

        public Component getListCellRendererComponent( JList<? extends IPlugInDescriptor> list, IPlugInDescriptor value, int index, boolean isSelected, boolean cellHasFocus )
        {
            setComponentOrientation(list.getComponentOrientation());
            // Both sets may still be null before the first selection.
            boolean isRequired = itsCurrentDeps != null && itsCurrentDeps.contains(value.getPlugInId());
            boolean isRequirer = itsReverseCurrentDeps != null && itsReverseCurrentDeps.contains(value.getPlugInId());
            // Selection wins over dependency coloring, and a needed plug-in wins over a dependent
            // one.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                jName.setForeground(list.getSelectionForeground());
            } else if (isRequired) {
                setBackground(REQUIRED_COLOR);
                setForeground(list.getForeground());
                jName.setForeground(list.getForeground());
            } else if (isRequirer) {
                setBackground(REQUIRER_COLOR);
                setForeground(list.getForeground());
                jName.setForeground(list.getForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
                jName.setForeground(list.getForeground());
            }

            String plugInId = value.getPlugInId();
            IPlugInManager plugInManager = getPlugInManager();
            Collection<String> loadedPlugIns = getPlugInManager().getStartedPlugIns().keySet();
            Collection<String> crashesPlugInNames = plugInManager.getCrashedPlugInIds().keySet();
            boolean running = loadedPlugIns.contains(plugInId);
            boolean withinLoadable = itsCurrentSettings.contains(plugInId);
            boolean crashed = crashesPlugInNames.contains(plugInId);
            // The first icon shows membership in itsCurrentSettings; the second shows running,
            // else crashed, else blank.
            setIcon1(withinLoadable ? ICON_FIXED: ICON_EMPTY);
            setIcon2(running ? ICON_LOADED: (crashed ? ICON_CRASHED: ICON_EMPTY));
            
            if (crashed) {
            	// The value stored for the crashed id becomes the tooltip; ObjectUtils.toString
            	// turns null into an empty string.
            	Object object = plugInManager.getCrashedPlugInIds().get(value.getPlugInId());
 				setToolTipText(ObjectUtils.toString(object));
            } else {
                setToolTipText(null);
            }
            
            // Uses the display name when it is non-empty, else the plug-in id, and marks daemons
            // with a suffix.
            String plugInName = value.getPlugInId();
            if (StringUtils.isNotEmpty(value.getDisplayName())) {
                plugInName = value.getDisplayName();
            }
            setText(plugInName + (value.isDaemon() ? " (daemon)" : ""));
            setEnabled( list.isEnabled() );
            setFont( list.getFont() );
            Border border = null;
            if ( cellHasFocus )
            {
                if ( isSelected ) {
                    border = UIManager.getBorder( "List.focusSelectedCellHighlightBorder" );
                }
                if ( border == null ) {
                    border = UIManager.getBorder( "List.focusCellHighlightBorder" );
                }
            } else {
                border = getNoFocusBorder();
            }
            if (value.getIcon() != null) {
            	jName.setIcon(value.getIcon());
            } else {
            	jName.setIcon(SeeMeResourceGrabber.getAnyIcon("transparent.png"));
            }

            return this;
        }

		private void setText(String aString) {
			jName.setText(aString);
		}

		private void setIcon1(Icon aValue) {
            jLabel1.setIcon(aValue);			
		}

		private void setIcon2(Icon aValue) {
            jLabel2.setIcon(aValue);
        }
		
        /**
         * Same choice as DefaultListCellRenderer: with a security manager, the look-and-feel
         * border or an empty one; otherwise a replaced noFocusBorder if set, else the
         * look-and-feel border, which may be null.
         */
        private Border getNoFocusBorder() {
            Border border = UIManager.getBorder("List.cellNoFocusBorder");
            if (System.getSecurityManager() != null) {
                if (border != null)
                    return border;
                return SAFE_NO_FOCUS_BORDER;
            }
            if (noFocusBorder != null && noFocusBorder != DEFAULT_NO_FOCUS_BORDER)  {
                return noFocusBorder;
            }
            return border;
        }
    }

    /**
     * Orders by extension id and then plug-in id, so plug-ins of one extension sit together;
     * CompareToBuilder sorts null before non-null values.
     */
    public static class PlugInDescriptorComparator implements Comparator<IPlugInDescriptor>, Serializable {
        private static final long serialVersionUID = -3063585198612635101L;

        public int compare(IPlugInDescriptor aO1, IPlugInDescriptor aO2) {
            CompareToBuilder builder = new CompareToBuilder();
            builder.append(aO1.getExtensionId(), aO2.getExtensionId());
            builder.append(aO1.getPlugInId(), aO2.getPlugInId());
            return builder.toComparison();
        }
    }
}
