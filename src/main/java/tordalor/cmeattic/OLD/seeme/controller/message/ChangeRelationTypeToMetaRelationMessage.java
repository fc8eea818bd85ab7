/*
 * Changes one relation to the "METARELATION" type after passing it to makeDirected; replay repeats
 * the change on the model's relation with the same ID.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import seeme.controller.message.Message;
import seeme.model.structure.Relation;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName="seeme-plugin-CMEAttic")
public class ChangeRelationTypeToMetaRelationMessage extends Message {

	private static final long serialVersionUID = 6561200621335455792L;
	
	private Relation parent;
	
	public ChangeRelationTypeToMetaRelationMessage(Relation r) {
		parent = r;
		setDescription(getResourceGrabber().getText("changeRelationTypeToMetaRelation"));
	}

	public boolean execute() {
		makeDirected(parent);
		parent.setType("METARELATION");
		return true;
	}
	
	/**
	 * The swap to the looked-up relation lasts only for this execute call, and parent is restored
	 * afterwards, so markEffectedElementsAsNormal still targets the stored relation.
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
