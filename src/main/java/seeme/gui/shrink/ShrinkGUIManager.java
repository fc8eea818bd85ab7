package seeme.gui.shrink;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import seeme.commons.model.event.ModelEvent;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.GUIFactory;
import seeme.gui.SeeMeActions;
import seeme.gui.SeeMeFrame;
import seeme.gui.event.FocusTracer;
import seeme.gui.event.IEventCenter;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

/**
 * The shrinker and its toolbars (bean <code>shrinkGUIManager</code>). While the shrinker is active
 * in presentation mode, the view shrinks to the visible elements after every change of the model
 * (e.g. after elements were hidden). The edit toolbar holds the presentation editing tools behind
 * an expand check box; the shrink toolbar holds the shrinker switch.
 */
public class ShrinkGUIManager {

    private final JToolBar shrinkToolbar = GUIFactory.createToolBar();
    private final JToolBar editToolbar = GUIFactory.createToolBar();
    private final JToggleButton jtbShrinkerActive = new JToggleButton(
            SeeMeResourceGrabber.getPropertyIcon("ShrinkIcon"));
    private final JCheckBox editCheckBox = new JCheckBox(SeeMeResourceGrabber.getText("shrink.edit"));

    private boolean shrinkerActive;
    private boolean editExpanded = true;

    @Resource
    private IEventCenter eventCenter;

    public ShrinkGUIManager() {
        jtbShrinkerActive.setSelectedIcon(SeeMeResourceGrabber.getPropertyIcon("ShrinkIconActive"));
        jtbShrinkerActive.setToolTipText(SeeMeResourceGrabber.getText("shrink.active"));
        jtbShrinkerActive.setFocusable(false);
        jtbShrinkerActive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleShrinkerActive(false);
            }
        });
        shrinkToolbar.add(jtbShrinkerActive);
        shrinkToolbar.add(SeeMeActions.getSeeMeAction("action.shrinkinit").createButton());

        editCheckBox.setFocusable(false);
        editCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setEditExpanded(editCheckBox.isSelected());
            }
        });
        editToolbar.add(editCheckBox);
        editToolbar.add(SeeMeActions.getSeeMeAction("action.Hide").createButton());
        editToolbar.add(SeeMeActions.getSeeMeAction("action.ShowAll").createButton());
        updateEditCheckbox();
    }

    @PostConstruct
    private void registerFocusTracer() {
        eventCenter.addModelFocusListener(new FocusTracer(new FocusTracer.TracingModelChangeListener() {
            public void modelChanged(ModelEvent event) {
                if (shrinkerActive && SeeMeFrame.isPresentationModeActive()) {
                    shrink(event.getModel());
                }
            }
        }));
    }

    public JToolBar getShrinkToolbar() {
        return shrinkToolbar;
    }

    public JToolBar getEditToolbar() {
        return editToolbar;
    }

    public JToggleButton getJtbShrinkerActive() {
        return jtbShrinkerActive;
    }

    /** The check box shows whether the edit toolbar is expanded. */
    public void updateEditCheckbox() {
        editCheckBox.setSelected(editExpanded);
    }

    /** The shrinker switches (here and in the presentation menu bar) show its state. */
    public void updateShrinkerButtons() {
        jtbShrinkerActive.setSelected(shrinkerActive);
        SeeMeFrame frame = SeeMeContextFactory.getContext().getSeeMeFrame();
        if (frame.itsPresentationPerspective.jtb_ShrinkActive != null) {
            frame.itsPresentationPerspective.jtb_ShrinkActive.setSelected(shrinkerActive);
        }
    }

    public boolean isEditExpanded() {
        return editExpanded;
    }

    /** Shows or hides the edit tools after the check box. */
    public void setEditExpanded(boolean expanded) {
        editExpanded = expanded;
        for (int i = 1; i < editToolbar.getComponentCount(); i++) {
            editToolbar.getComponentAtIndex(i).setVisible(expanded);
        }
        updateEditCheckbox();
        editToolbar.revalidate();
    }

    /**
     * Switches the shrinker on or off; switched on in presentation mode it shrinks at once.
     *
     * @param fromPresentation whether the presentation menu bar's switch was used
     */
    public void toggleShrinkerActive(boolean fromPresentation) {
        shrinkerActive = !shrinkerActive;
        updateShrinkerButtons();
        Model model = SeeMeContextFactory.getContext().getController().getModel();
        if (shrinkerActive && (fromPresentation || SeeMeFrame.isPresentationModeActive()) && model != null) {
            shrink(model);
        }
    }

    /** Zooms the view to the visible elements of the model. */
    public void shrink(Model model) {
        Rectangle2D.Double bounds = null;
        for (Element element : model.getAllVisibleElements()) {
            if (bounds == null) {
                bounds = element.getBounds();
            } else {
                bounds.add(element.getBounds());
            }
        }
        if (bounds != null) {
            SeeMeContextFactory.getContext().getSeeMeFrame().setZoomToSelection(bounds);
        }
    }
}
