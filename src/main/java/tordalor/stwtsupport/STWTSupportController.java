/*
 * Handles the inspector's actions by matching on the action command string. One command reads the
 * drag threshold from a text field, and another switches between edit and presentation mode.
 * "newZoomArea" installs a CreateRectangleTracker, and "clearZoomAreas" hides or shows the
 * VisibleLayer in turn.
 */
package tordalor.stwtsupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import plugins.STWTSupport;

import seeme.system.SeeMeContextFactory;

public class STWTSupportController implements ActionListener{

	/**
	 * True while the VisibleLayer is shown; it starts true because STWTSupport.init adds that
	 * layer.
	 */
	boolean check = true;

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getActionCommand().equals("changeTreshold"))
		{
			try
			{
				// Text that does not parse leaves the previous threshold unchanged.
				STWTSupport.getInstance().getManager().dragTreshold = Double.parseDouble(STWTSupport.getInstance().getInspector().tfTresholdValue.getText());
			}
			catch(NumberFormatException exc)
			{
				
			}
		}
		else if(e.getActionCommand().equals("changeLayer"))
		{
			STWTSupport.getInstance().changeLayer();
		}
		else if(e.getActionCommand().equals("newZoomArea"))
		{
			// The next press, drag and release on the canvas draw a new zoom area.
			SeeMeContextFactory.getContext().getController().setCurrentTracker(new CreateRectangleTracker(SeeMeContextFactory.getContext().getController()));
			SeeMeContextFactory.getContext().getController().setCanvasCursor(8);
		}
		else if(e.getActionCommand().equals("clearZoomAreas"))
		{
			// Schaltet die Sichtbarkeit des VisibleLayer um
			if(check)
			{
				SeeMeContextFactory.getContext().getLayerManager().removeLayer(STWTSupport.getInstance().getVisibleLayer());
			}
			else
			{
				SeeMeContextFactory.getContext().getLayerManager().addLayer(STWTSupport.getInstance().getVisibleLayer());
			}
			SeeMeContextFactory.getContext().getController().getView().repaint();
			// Flipped on every call, so the layer is removed and added again in turn; the zoom
			// areas in it are not deleted.
			check = !check;
		}
	}
}
