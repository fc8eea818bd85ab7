/*
 * Changes one relation to the "AGGREGATIONRELATION" type after passing it to makeDirected, and can
 * replay that change on the model's relation with the same ID.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import seeme.controller.message.Message;
import seeme.model.structure.Relation;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName="seeme-plugin-CMEAttic")
public class ChangeRelationTypeToAggregRelationMessage extends Message {

	private static final long serialVersionUID = 5645294532007131012L;
	
	private Relation parent;
	
	public ChangeRelationTypeToAggregRelationMessage(Relation r) {
		parent = r;
		setDescription(getResourceGrabber().getText("changeRelationTypeToAggregRelation"));
	}

	public boolean execute() {
		makeDirected(parent);
		parent.setType("AGGREGATIONRELATION");
		return true;
	}
	
	/**
	 * Runs execute on the relation that model holds under the same ID, then restores the stored
	 * reference so later calls act on it.
	 */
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
