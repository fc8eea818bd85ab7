package seeme.controller.message;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.List;

import seeme.commons.message.IMessage;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;

/**
 * A change of a model, run through the model's message controller (which sets the model) or
 * executed directly.
 */
public abstract class Message implements IMessage, Serializable {
	private static final long serialVersionUID = -2201536102961466286L;

	private static final SeeMeResourceGrabber RESOURCE_GRABBER = new SeeMeResourceGrabber();

	protected transient Model model;
	private String description = "";
	private boolean shallBeRecorded = true;

	public abstract boolean execute();

	/** Runs the message again on its model. */
	public void replay() {
		execute();
	}

	/** Takes back the faded look of the elements this message touched. */
	public void markEffectedElementsAsNormal() {
	}

	protected void markAsNormal(List<Element> elements) {
		for (Element e : elements) {
			if (e != null) {
				e.setTransparent(false);
			}
		}
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public SeeMeResourceGrabber getResourceGrabber() {
		return RESOURCE_GRABBER;
	}

	/** Puts an arrow head on anchor point 2 only. */
	protected void makeDirected(Relation relation) {
		relation.getAnchorPoint1().setHead(false);
		relation.getAnchorPoint2().setHead(true);
	}

	/** Applies a copied text format; null changes nothing. */
	protected void applyFormat(TextContainer tc, TextFormatValue tfv) {
		if (tfv != null && tc != null) {
			tfv.applyTo(tc);
		}
	}

	public boolean shallBeRecorded() {
		return shallBeRecorded;
	}

	public void setShallBeRecorded(boolean shallBeRecorded) {
		this.shallBeRecorded = shallBeRecorded;
	}

	/** @return the area to repaint, null for everything */
	public Rectangle2D.Double getClipRect() {
		return null;
	}

	public Model getModel() {
		return model;
	}

	/** Set by the message controller before execute. */
	public void setModel(Model model) {
		this.model = model;
	}
}
