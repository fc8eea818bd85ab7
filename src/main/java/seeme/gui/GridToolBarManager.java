/*
 * Toolbar with a grid toggle and a grid-size spinner that write straight into the canvas grid
 * controller. From widget to canvas, a click or spinner change calls applyGrid, which sets size
 * and on/off on the controller and repaints the main view. From canvas to widget, a model-focus
 * event schedules refresh, which copies the controller's state into the widgets. The updating flag
 * keeps those widget changes from coming back as edits.
 */
package seeme.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import seeme.canvas.event.GridController;
import seeme.commons.model.IModel;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.gui.event.IEventCenter;
import seeme.gui.event.ModelFocusListener;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * The grid toolbar (bean <code>gridToolBarManager</code>): grid on/off and the grid size in
 * document units. It follows the grid of the focused model.
 */
public class GridToolBarManager implements ModelFocusListener {

    private final JToolBar toolBar = GUIFactory.createToolBar();
    private final JToggleButton gridButton = new JToggleButton(SeeMeResourceGrabber.getAnyIcon(
            SeeMeResourceGrabber.getText("action.Grid.icon")));
    /**
     * Default 10, range 1 to 200, arrow step 1; values are held as doubles and read back with
     * getNumber().doubleValue().
     */
    private final SpinnerNumberModel gridSize = new SpinnerNumberModel(10.0, 1.0, 200.0, 1.0);
    /**
     * True only while refresh sets the widgets; applyGrid returns early then, so showing the
     * canvas grid does not write it back or repaint.
     */
    private boolean updating;

    @Resource
    private IEventCenter eventCenter;

    public GridToolBarManager() {
        gridButton.setToolTipText(SeeMeResourceGrabber.getText("action.Grid"));
        gridButton.setFocusable(false);
        gridButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyGrid();
            }
        });
        JSpinner spinner = new JSpinner(gridSize);
        spinner.setToolTipText(SeeMeResourceGrabber.getText("gridSize"));
        spinner.setMaximumSize(new Dimension(60, 26));
        spinner.setPreferredSize(new Dimension(60, 26));
        gridSize.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                applyGrid();
            }
        });
        toolBar.add(gridButton);
        toolBar.add(spinner);
    }

    public JToolBar getJToolbar() {
        return toolBar;
    }

    @PostConstruct
    private void registerFocusListener() {
        // Runs after injection, because eventCenter is not yet set while the constructor runs.
        eventCenter.addModelFocusListener(this);
    }

    /** The frame applies the model's grid on the same event, so the display follows later. */
    public void modelFocused(SeeMeModel next) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                refresh();
            }
        });
    }

    public void modelReplaced(SeeMeModel seeMeModel, IModel previous, boolean focussed) {
    }

    /** Shows the grid of the canvas. */
    private void refresh() {
        GridController grid = SeeMeContextFactory.getContext().getController().getGridController();
        updating = true;
        try {
            gridButton.setSelected(grid.isGridActive());
            // A grid of zero or less leaves the spinner at its previous value instead of showing a
            // size below its minimum.
            if (grid.getGrid() > 0) {
                gridSize.setValue(grid.getGrid());
            }
        } finally {
            updating = false;
        }
    }

    private void applyGrid() {
        if (updating) {
            return;
        }
        SeeMeContext ctx = SeeMeContextFactory.getContext();
        GridController grid = ctx.getController().getGridController();
        // Both values are read from the widgets, so a single button or spinner event sends the
        // full current state, size first and then on/off.
        grid.setGrid(gridSize.getNumber().doubleValue());
        grid.setGridActive(gridButton.isSelected());
        ctx.getMainView().repaint();
    }
}
