package tordalor.Indication.layers;

import java.awt.geom.Point2D;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.event.StandardRelationTracker;
import seeme.model.structure.Element;
import seeme.model.structure.Relation;
import seeme.system.SeeMeContextFactory;

import tordalor.Indication.filter.RelationTrackerFilter;

/**
 * A RelationIndicationLayer has a RelationTrackerFilter. The layer is used to draw an Indication while drawing Relations or sliding
 * Elements.
 * */
public class RelationIndicationLayer extends IndicationLayer
{

	public RelationIndicationLayer(IndicationLayerManager manager)
	{
		super(manager);
	}

	/**
	 * Checks if the mouse is over an Element and then draws an Indication around the Element. In the special case of Relations the Indication will also
	 * follow the Relation while drawing.
	 * */
	public void mouseDragged(IDocMouseEvent e)
	{
		if (!isVisible()) return;
		// A drag goes through the same base handling as a plain move.
		super.mouseMoved(e);
		boolean isBorderHit = false;
		Relation thisRelation = null;
		// Both handlers expect the current tracker to be a StandardRelationTracker and the filter
		// to be a RelationTrackerFilter; any other type makes the casts throw ClassCastException.
		boolean inProgress = false;
		// Get the current Relation and view it since it will be filtered later on.
		thisRelation = ((StandardRelationTracker) manager.getCurrentTracker()).getRelation();
		if (thisRelation != null)
		{
			inProgress = true;
		}

		// Check if the point is on a shape.
		element = null;
		// Set the current to the filter
		((RelationTrackerFilter) filter).setInProgress(inProgress);
		((RelationTrackerFilter) filter).setRelation(thisRelation);
		// With no elements, element stays null, so any old Indication is removed below.
		if (!elements.isEmpty())
		{
			// Use the first element the filter allows to be highlighted.
			for (Element elem : elements)
			{
				// Only the first allowed element in list order is used, and only that element is
				// tested for a border hit.
				if (filter.isHighlightingAllowed(elem))
				{
					element = elem;
					if (element.isBorderHit(new Point2D.Double(e.getX(), e.getY())))
					{
						isBorderHit = true;
					}
					break;
				}
			}
		}
		// Remove the old Indication from the model if the old element does not match the current element.
		if (mouseOver != null && element != mouseOver)
		{
			removeLayerComponent(mouseOverComponent);
			mouseOverComponent = null;
			mouseOver = null;
			// Repaints the old area before repaintArea is replaced, so the old Indication is
			// cleared from the screen.
			model.repaint(repaintArea);
		}
		// Draw new Indication
		if (element != null && element != mouseOver)
		{
			mouseOverComponent = getComponentToElement(element);
			mouseOver = element;
			if (!mouseOver.isDeleted())
			{
				addLayerComponent(mouseOverComponent);
				// The component bounds are mapped through the main view transformation and rounded
				// out to whole numbers for the repaint.
				repaintArea = SeeMeContextFactory.getContext().getMainView().getTransformation()
						.toDocument(mouseOverComponent.getBounds2D()).getBounds();
				model.repaint(repaintArea);
			}
		}
		// Figure out if the border is hit or not and draw the Indication accordingly.
		if (mouseOverComponent != null)
		{
			// Runs on every event, even when the element is unchanged, so the edge follows the
			// pointer onto or off the border.
			mouseOverComponent.needToPaintEdge(isBorderHit);
			model.repaint(repaintArea);
		}
		// Draw the relation
		if (thisRelation != null && inProgress)
		{
			// This asks the controller's tracker, not the manager's. If no relation is being
			// created, the relation repaint below is skipped.
			if (!((StandardRelationTracker) SeeMeContextFactory.getContext().getController().getCurrentTracker()).isCurrentlyCreatingRelation())
			{
				inProgress = false;
				thisRelation = null;
			}
		}

		if (thisRelation != null)
		{
			// Repaints the relation's bounds so the relation follows the pointer while it is
			// drawn.
			model.repaint(thisRelation.getBounds().getBounds());
		}
	}

	/**
	 * Checks if the mouse is over an Element and then draws an Indication around the Element. In the special case of Relations the Indication will also
	 * follow the Relation while drawing.
	 * */
	@Override
	public void mouseMoved(IDocMouseEvent e)
	{
		// Same steps as mouseDragged; a hidden layer ignores the event and keeps its current
		// Indication.
		if (!isVisible()) return;
		super.mouseMoved(e);
		boolean isBorderHit = false;
		Relation thisRelation = null;
		boolean inProgress = false;
		// Get the current Relation and view it since it will be filtered later on.
		thisRelation = ((StandardRelationTracker) manager.getCurrentTracker()).getRelation();
		if (thisRelation != null)
		{
			inProgress = true;
		}

		// Check if the point is on a shape.
		element = null;
		// Set the current to the filter
		((RelationTrackerFilter) filter).setInProgress(inProgress);
		((RelationTrackerFilter) filter).setRelation(thisRelation);
		if (!elements.isEmpty())
		{
			// Use the first element the filter allows to be highlighted.
			for (Element elem : elements)
			{
				if (filter.isHighlightingAllowed(elem))
				{
					element = elem;
					if (element.isBorderHit(new Point2D.Double(e.getX(), e.getY())))
					{
						isBorderHit = true;
					}
					break;
				}
			}
		}
		// Remove the old Indication from the model if the old element does not match the current element.
		if (mouseOver != null && element != mouseOver)
		{
			removeLayerComponent(mouseOverComponent);
			mouseOverComponent = null;
			mouseOver = null;
			model.repaint(repaintArea);
		}
		// Draw new Indication
		if (element != null && element != mouseOver)
		{
			mouseOverComponent = getComponentToElement(element);
			mouseOver = element;
			if (!mouseOver.isDeleted())
			{
				addLayerComponent(mouseOverComponent);
				repaintArea = SeeMeContextFactory.getContext().getMainView().getTransformation()
						.toDocument(mouseOverComponent.getBounds2D()).getBounds();
				model.repaint(repaintArea);
			}
		}
		// Figure out if the border is hit or not and draw the Indication accordingly.
		if (mouseOverComponent != null)
		{
			mouseOverComponent.needToPaintEdge(isBorderHit);
			model.repaint(repaintArea);
		}
		// Draw the relation
		if (thisRelation != null && inProgress)
		{
			if (!((StandardRelationTracker) SeeMeContextFactory.getContext().getController().getCurrentTracker()).isCurrentlyCreatingRelation())
			{
				inProgress = false;
				thisRelation = null;
			}
		}

		if (thisRelation != null)
		{
			model.repaint(thisRelation.getBounds().getBounds());
		}
	}

}
