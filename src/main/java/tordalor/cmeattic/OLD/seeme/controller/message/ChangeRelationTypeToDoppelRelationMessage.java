/*
 * Sets one relation to the "STANDARDRELATION" type and marks both anchor points as heads, without
 * calling makeDirected; replay repeats this on the model's relation with the same ID.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import seeme.controller.message.Message;
import seeme.model.structure.Relation;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName="seeme-plugin-CMEAttic")
public class ChangeRelationTypeToDoppelRelationMessage extends Message {

	private static final long serialVersionUID = 9117386968080112542L;
	
	private Relation parent;
	
	public ChangeRelationTypeToDoppelRelationMessage(Relation r) {
		parent = r;
		setDescription(getResourceGrabber().getText("changeRelationTypeToDoppelRelation"));
	}

	public boolean execute() {
		parent.setType("STANDARDRELATION");
		// Both ends get a head here, while the Unspez message sets the same two flags to false.
		parent.getAnchorPoint1().setHead(true);
		parent.getAnchorPoint2().setHead(true);
		return true;
	}
	
	public void replay() {
		Relation oelement = parent;
		Long id = oelement.getID();
		parent = (Relation) model.getIdentifiable(id);
		execute();
		parent = oelement;
	}
	
	public void markEffectedElementsAsNormal() {
		parent.setTransparent(false);
	}
}
