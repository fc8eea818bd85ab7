/*
 * Holds the state of a view that is never drawn on screen. Callers fill the model, transformation,
 * zoom, centre, visible rectangle and grid settings through the setters and read them back through
 * the getters, while the repaint requests that IView requires are accepted and ignored.
 */
package seeme.model.view;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

import seeme.canvas.tools.Transformation;
import seeme.commons.canvas.IView;
import seeme.commons.model.IModel;

public class OffscreenView implements IView
{
	/**
	 * No constructor sets any field, so each stays at 0, null or false until its matching setter
	 * runs.
	 */
	private int itsGrid;
	private IModel itsModel;
	private Transformation itsTransformation;
	private Point2D.Double itsViewCenter;
	private Rectangle itsVisibleRect;
	private double itsZoom;
	private boolean itsGridActive;

	public int getGrid()
	{
		return itsGrid;
	}

	public IModel getModel()
	{
		return itsModel;
	}

	public Transformation getTransformation()
	{
		return itsTransformation;
	}

	public Point2D.Double getViewCenter()
	{
		return itsViewCenter;
	}

	public Rectangle getVisibleRect()
	{
		return itsVisibleRect;
	}

	public double getZoom()
	{
		return itsZoom;
	}

	public boolean isGridActive()
	{
		return itsGridActive;
	}

	public void setModel(IModel aModel)
	{
		itsModel = aModel;
	}

	/**
	 * Keeps the caller's Point2D object itself, so changing that point later also moves this
	 * view's centre.
	 */
	public void setViewCenter(Point2D.Double aCenter)
	{
		itsViewCenter = aCenter;
	}

	public void setZoom(double aFactor)
	{
		itsZoom = aFactor;
	}

	public void setGrid(int aGrid)
	{
		itsGrid = aGrid;
	}

	public void setGridActive(boolean aGridActive)
	{
		itsGridActive = aGridActive;
	}

	public void setTransformation(Transformation aTransformation)
	{
		itsTransformation = aTransformation;
	}

	public void setVisibleRect(Rectangle aVisibleRect)
	{
		itsVisibleRect = aVisibleRect;
	}

	public void triggerRepaint(Rectangle aDirtyRectangle)
	{
		// nothing to repaint
	}

	@Override
	public void triggerRepaint()
	{
		// nothing to repaint
	}

}
