/*
 * Sets one relation to the "STANDARDRELATION" type and clears the head flag on both anchor points,
 * without calling makeDirected; replay repeats this on the model's relation with the same ID.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import seeme.controller.message.Message;
import seeme.model.structure.Relation;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName="seeme-plugin-CMEAttic")
public class ChangeRelationTypeToUnspezRelationMessage extends Message {

	private static final long serialVersionUID = -5038911738966392760L;
	
	private Relation parent;
	
	public ChangeRelationTypeToUnspezRelationMessage(Relation r) {
		parent = r;
		setDescription(getResourceGrabber().getText("changeRelationTypeToUnspezRelation"));
	}

	public boolean execute() {
		parent.setType("STANDARDRELATION");
		// Both flags are set explicitly, so the result does not depend on any heads the relation
		// had before.
		parent.getAnchorPoint1().setHead(false);
		parent.getAnchorPoint2().setHead(false);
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
